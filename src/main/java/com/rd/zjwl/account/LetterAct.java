/*
 * Shows the server's list of in-app letters, page by page, in a pull-to-refresh list, and lets the
 * user open a letter, mark all letters read or go to the compose screen. onResume and a pull-down
 * set page to 1 and call request, while a pull-up raises page first. request sends the token, uid
 * and page and hands the parsed rows to setData, which replaces the list on page 1 and appends on
 * later pages. The shared page field is stepped back whenever a reply brings no rows or fails.
 * markAllRead reloads from page 1 after the server accepts it.
 */
package com.rd.zjwl.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.adapter.AnnouncementAdapter;
import com.rd.zjwl.centent.AnnouncementContentAct;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.more.LetterFaSongAct;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.AnnouncementParam;
import com.rd.zjwl.vo.BaseParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class LetterAct extends MyActivity {

    private static final String TAG = "AnnouncementAct";
    private TextView title, tv_left;
    private ImageView iv_left;
    private PullToRefreshListView listView;
    private AnnouncementAdapter listViewAdapter;
    private List<AnnouncementParam> listItems;
    private LinearLayout re_left;
    private Context context = this;
    /**
     * One-based page number sent with each list request; every step back goes through Math.max, so
     * it never drops below 1.
     */
    private int page = 1;
    private ImageView include_iv_right, include_iv_lefta;
    private TextView include_tv_right, include_tv_yd;
    private boolean shang = true;
    /**
     * Kept so the token-expiry dialog from res_code 4 outlives the callback that shows it.
     */
    protected Dialog overdueDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_announcement);
        initBarView();
        // No letters are requested here: the first load comes from onResume, which runs after
        // onCreate.
        initList();
    }

    private void initBarView() {
        re_left = (LinearLayout) findViewById(R.id.include_re_left);
        re_left.setOnClickListener(new MyOnClickListener());
        include_tv_right = (TextView) findViewById(R.id.include_tv_right);
        include_tv_right.setText("发送私信");
        include_tv_right.setVisibility(View.VISIBLE);
        include_tv_right.setOnClickListener(new MyOnClickListener());
        include_iv_right = (ImageView) findViewById(R.id.include_iv_right);
        include_iv_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.ul));
        include_iv_right.setVisibility(View.GONE);
        include_iv_right.setOnClickListener(new MyOnClickListener());
        title = (TextView) findViewById(R.id.include_tv_title);
        title.setText("站内信");
        include_tv_yd = (TextView) findViewById(R.id.include_tv_yd);
        include_tv_yd.setVisibility(View.VISIBLE);
        include_tv_yd.setOnClickListener(new MyOnClickListener());
    }

    private void initList() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listItems = new ArrayList<AnnouncementParam>();
        // The adapter is given listItems itself, so setData changes that list in place and then
        // calls notifyDataSetChanged to redraw it.
        listViewAdapter = new AnnouncementAdapter(this, listItems, true);
        // BOTH turns on pull-down and pull-up, which drive the two methods of the refresh listener
        // below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The activity's own launching intent is reused, so any
                // extras it arrived with are passed on too.
                Intent intent = getIntent();
                // The pull-to-refresh list puts a header view at position 0, so rows are shifted
                // by one: tapping the first letter gives position 1 and index 0.
                intent.putExtra("content", listItems.get(position - 1).getContent()); 
                // The id is turned into a String by concatenating it with an empty string.
                intent.putExtra("ac_id", listItems.get(position - 1).getId()+ "");
                intent.putExtra("title", "站内信");
                intent.setClass(LetterAct.this, AnnouncementContentAct.class);
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Page 1 makes setData clear the list, so a pull-down replaces what is shown.
                page = 1;
                request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is raised before the request; the callback takes it back if the reply
                // brings no letters.
                page++;
                request();
            }
        });
    }

    private void request() {
        // The progress dialog is built the first time it is needed and then reused, here and in
        // markAllRead.
        if (progressDialog == null) {
            progressDialog = dia.getLoginDialog(context, getString(R.string.dialog_msg));
        }
        progressDialog.show();
        initArray();
        // param and value are paired by index, so each name must be followed by its own value in
        // the same order.
        param.add("oauth_token");
        value.add(myApp.getLandParam().getOauth_token());
        param.add("uid");
        value.add(myApp.getLandParam().getUid());
        param.add("page");
        value.add(String.valueOf(page));
        HttpApi.generalRequest(BaseParam.URL_LETTER_LIST, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
            	System.out.println("站内信：   "+result);
                AppTools.debug("pepe", "AnnouncementAct--result:" + result);
                try {
                    // The spinner and the refresh header are closed before parsing, so even a
                    // reply that fails to parse leaves no loading state on screen.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (listView.isRefreshing()) {
                        listView.onRefreshComplete();
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    // res_code arrives as a string; a non-numeric value throws, and the catch
                    // below then steps the page back.
                    int resCode = Integer.valueOf(jsonObject.getString("res_code"));
                    if (resCode == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("msgList");
                        List<AnnouncementParam> params = new ArrayList<AnnouncementParam>();
                        // Each element of msgList is mapped to an AnnouncementParam through Gson,
                        // and the whole batch is passed to setData in a single call.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            AnnouncementParam param = gson.fromJson(object.toString(), AnnouncementParam.class);
                            params.add(param);
                        }
                        setData(params);
                    }
                    else if (resCode == 4) { // token 超时
                        overdueDialog = dia.getOverdueDialog(context, resCode);
                        overdueDialog.show();
                    }
                    else if (resCode == 0) {
                        String resMsg = jsonObject.getString("res_msg");
                        // An empty res_msg falls back to the generic HTTP error string.
                        if (resMsg == null || resMsg.equals(""))
                            Toast.makeText(context, context.getString(R.string.http_err), 3000).show();
                        else Toast.makeText(context, jsonObject.getString("res_msg"), 3000).show();
                    }
                    else if (resCode == 5) {
                        AppTools.getToast(context, "暂无内容");
                    }
                    // Only a page of letters moves the page on; any other answer gives a pull-up's
                    // page back, so the next pull-up asks for it again.
                    if (resCode != 1) {
                        page = Math.max(1, page - 1);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // A failed parse steps back like a non-1 code: page 3 becomes 2, and page 1
                    // stays 1.
                    page = Math.max(1, page - 1);
                }
            }

        }, param, value, true, false);
    }

    private void setData(List<AnnouncementParam> params) {
        // An empty reply on page 1 still clears the list below, so a pull-down that finds nothing
        // leaves the list empty.
        if (params.size() == 0) {
            AppTools.getToast(context, getString(R.string.no_data));
        }
        // Pages after the first are appended: after a pull-up to page 2, the list holds the rows
        // of page 1 followed by those of page 2.
        if (page == 1) {
            listItems.clear();
        }
        for (AnnouncementParam param : params)
            listItems.add(param);
        listViewAdapter.notifyDataSetChanged();
        // An empty page is past the end: a pull-up gives its page back.
        if (params.size() == 0) {
            page = Math.max(1, page - 1);
        }
    }
    /**
     * Asks the server to mark every letter read by sending type "1" with the token and uid. Only
     * res_code 1 is handled: it shows the server's message and reloads from page 1. Any other
     * reply only dismisses the dialog.
     */
    private void markAllRead() {
        if (progressDialog == null) {
            progressDialog = dia.getLoginDialog(context, getString(R.string.dialog_msg));
        }
        progressDialog.show();
        initArray();
        param.add("oauth_token");
        value.add(myApp.getLandParam().getOauth_token());
        param.add("uid");
        value.add(myApp.getLandParam().getUid());
        param.add("type");
        value.add("1");
        HttpApi.generalRequest(BaseParam.URL_READORNOT, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
            	System.out.println("sdasdas   "+result);
                AppTools.debug("pepe", "AnnouncementAct--result:" + result);
                try {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(result);
                    int resCode = Integer.valueOf(jsonObject.getString("res_code"));
                    if (resCode == 1) {
                    	Toast.makeText(LetterAct.this, jsonObject.getString("res_msg"), Toast.LENGTH_SHORT).show();
                    	// Resetting the page makes the reload replace the list instead of
                    	// appending a second copy of the letters.
                    	page = 1;
                    	request();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, param, value, true, false);
    }
    
    /**
     * One listener class serves all the bar views; each click is dispatched on the id of the view
     * that was clicked.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.include_re_left:
                    finish();
                    break;
                case R.id.include_tv_yd:
                	markAllRead();
                	// The list is reloaded from the first page once the mark-all request
                	// succeeds.
                	listViewAdapter.notifyDataSetChanged();
                    break;
                case R.id.include_tv_right:
                    // Opens the compose screen; when the user comes back, onResume reloads the
                    // list.
                    Intent i = new Intent(LetterAct.this, LetterFaSongAct.class);
                    startActivity(i);
                    break;
                // Builds a small popup that offers mark-all-read and compose.
                case R.id.include_iv_right: // 更多
                    LayoutInflater inflater = LayoutInflater.from(LetterAct.this);
                    View view = inflater.inflate(R.layout.letter_xuanze, null);
                    TextView leeter_xz_tv_qbyd = (TextView) view.findViewById(R.id.leeter_xz_tv_qbyd);
                    TextView leeter_xz_tv_fssx = (TextView) view.findViewById(R.id.leeter_xz_tv_fssx);
                    // The dialog takes its look from the make_task_dialog style and is placed at
                    // the top right of the screen.
                    final Dialog dialog = new Dialog(LetterAct.this, R.style.make_task_dialog);
                    dialog.setContentView(view);
                    leeter_xz_tv_qbyd.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                        	markAllRead();
                        	request();
                        	listViewAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    leeter_xz_tv_fssx.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent i = new Intent(LetterAct.this, LetterFaSongAct.class);
                            startActivity(i);
                            dialog.dismiss();
                        }
                    });

                    Window dialogWindow = dialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
                    // Because the gravity includes TOP, y is an offset down from the top edge of
                    // the window.
                    lp.y = 90; // 新位置Y坐标
                    dialogWindow.setAttributes(lp);

                    dialog.show();
                    break;
            }
        }
    }
     


    @Override
    protected void onResume() {
        super.onResume();
        // From the first page, which replaces the list instead of adding a shown page again.
        page = 1;
        // Every return to this screen reloads the list from page 1, for example after sending a
        // letter from the compose screen. This is also the first load, since onCreate makes no
        // request.
        request();
        

    }

}
