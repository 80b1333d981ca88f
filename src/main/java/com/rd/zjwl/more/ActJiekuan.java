/*
 * Lists the user's loans for one of five statuses, fetched page by page from the server. The user
 * switches status through a row of three tabs that two arrow buttons slide across the five status
 * names, or through a popup of five entries. Each switch sets the status index it, the endpoint
 * url and the title, resets page to 1 and calls requestListTransfer. Its callback parses the reply
 * into JieKuanParam items and hands them to setData, which fills the shared list and rebuilds the
 * adapter. Pull-down and pull-up reload or extend the same url, and tapping a row opens repayment
 * details only while the repaying status is shown.
 */
package com.rd.zjwl.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.adapter.JieKuanAdapter;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.JieKuanParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActJiekuan extends MyActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout include_re_left;
    private ImageView include_iv_btn;
    private TextView include_tv_title;
    private PopupWindow popup;
    private View view;
    private TextView pop_tv_one, pop_tv_two, pop_tv_three, pop_tv_four, pop_tv_five;
    private TextView tv_jiekuan_one, tv_jiekuan_two, tv_jiekuan_three;
    private ImageView iv_jiekuan_zuo, iv_jiekuan_you;
    private PullToRefreshListView jk_listview;
    private View view_xian;
    private JieKuanAdapter ada;
    /**
     * Rows currently shown. setData clears it for page 1 and appends to it otherwise, and
     * onItemClick reads from it by position.
     */
    private List<JieKuanParam> list;
    /**
     * Passed to every requestListTransfer call, and nothing in the class changes it, so each
     * request shows the progress dialog.
     */
    private boolean isShow = true;
    /**
     * Page sent with each request. Pull-down resets it to 1, pull-up advances it, and setData
     * appends unless it is 1. Choosing a status, from a tab or the popup, resets it to 1 as well.
     */
    private int page = 1;
    /**
     * Endpoint for the current status. Pull-to-refresh reuses it, and each status switch replaces
     * it before the new request is sent.
     */
    private String url = BaseParam.URL_REPAYING;
    /**
     * Current status as a 1-based position in listStr: 1 not yet published, 2 repaying, 3 in
     * bidding, 4 withdrawn, 5 repaid. It is passed to JieKuanAdapter and decides in onItemClick
     * whether rows open details. It starts at 2 to match the default url and title.
     */
    private int it = 2;
    /**
     * The five status names, where index it - 1 names the current status; the tabs show three
     * consecutive names from this list, and the title is set from it.
     */
    private List<String> listStr = new ArrayList<String>();
    /**
     * Window position of the tab row, from 1 to 3: the tabs show listStr[tv_one - 1] through
     * listStr[tv_one + 1]. The arrows move it by one and hide themselves at the ends.
     */
    private int tv_one = 1;
    /**
     * Which of the three tabs is highlighted, from 0 to 2, computed as it - tv_one. For example,
     * tv_one 2 with it 4 gives 2, the right-hand tab.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_jiakuan);
        // initView must run first because it inflates the popup layout that pop wraps, and
        // initListview creates the list that the first reply's setData fills. The first load uses
        // the defaults, which are the repaying status at page 1.
        initView();
        pop();
        initListview();
        requestListTransfer(isShow, url);
    }

    /**
     * 初始化
     */
    private void initView() {
        include_re_left = (LinearLayout) findViewById(R.id.include_re_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        jk_listview = (PullToRefreshListView) findViewById(R.id.jk_listview);
        view_xian = (View) findViewById(R.id.view_xian);
        // The title starts on the repaying status, matching the initial url and it = 2. The arrow
        // handlers in onClick compare the tab texts against this title to place the highlight.
        include_tv_title.setText("正在还款的借款");
        include_tv_title.setOnClickListener(this);
        include_re_left.setOnClickListener(this);
        include_iv_btn = (ImageView) findViewById(R.id.include_iv_btn);
        include_iv_btn.setVisibility(View.GONE);
        // The popup content is inflated here rather than in pop, which is why pop must be called
        // after initView.
        view = LayoutInflater.from(this).inflate(R.layout.popup, null);
        pop_tv_one = (TextView) view.findViewById(R.id.pop_tv_one);
        pop_tv_two = (TextView) view.findViewById(R.id.pop_tv_two);
        pop_tv_three = (TextView) view.findViewById(R.id.pop_tv_three);
        pop_tv_four = (TextView) view.findViewById(R.id.pop_tv_four);
        pop_tv_five = (TextView) view.findViewById(R.id.pop_tv_five);
        tv_jiekuan_one = (TextView) findViewById(R.id.tv_jiekuan_one);
        tv_jiekuan_two = (TextView) findViewById(R.id.tv_jiekuan_two);
        tv_jiekuan_three = (TextView) findViewById(R.id.tv_jiekuan_three);
        iv_jiekuan_zuo = (ImageView) findViewById(R.id.iv_jiekuan_zuo);
        iv_jiekuan_you = (ImageView) findViewById(R.id.iv_jiekuan_you);
        tv_jiekuan_one.setOnClickListener(this);
        tv_jiekuan_two.setOnClickListener(this);
        tv_jiekuan_three.setOnClickListener(this);
        iv_jiekuan_zuo.setOnClickListener(this);
        iv_jiekuan_you.setOnClickListener(this);
        jk_listview.setOnItemClickListener(this);
        // Order matters: index i holds the status that it = i + 1 selects, and both the tab window
        // and the tab handlers index into this list.
        listStr.add("尚未发布的借款");
        listStr.add("正在还款的借款");
        listStr.add("正在招标的借款");
        listStr.add("撤回的借款");
        listStr.add("已经还款的借款");
    }

    private void initListview() {
        // 初始化list
        list = new ArrayList<JieKuanParam>();
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        jk_listview.setMode(PullToRefreshBase.Mode.BOTH);
        jk_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                page = 1;
                requestListTransfer(isShow, url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page of the same status, and setData appends the rows
                // because page is now above 1.
                page++;
                requestListTransfer(isShow, url);
            }
        });
    }

    /**
     * Dispatches every click: back, the three tabs, the two arrows and the five popup entries. A
     * tab at position n (0-based) in window tv_one selects it = tv_one + n. For example, the
     * middle tab with tv_one 3 gives it 4, the withdrawn loans.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_re_left:
                finish();
                break;
            // The left tab selects it = tv_one, so type works out to 0 in every case.
            case R.id.tv_jiekuan_one:
                switch (tv_one) {
                    case 1:
                        it = 1;
                        type = it - 1;
                        url = BaseParam.URL_UNPUBLISH;
                        // page is reset before the request so the reply replaces the list instead
                        // of appending to the previous status's rows.
                        page = 1;
                        requestListTransfer(isShow, url);
                        changeBackgroud(type);
                        include_tv_title.setText(listStr.get(0));
                        break;
                    case 2:
                        it = 2;
                        type = it - 2;
                        url = BaseParam.URL_REPAYING;
                        page = 1;
                        requestListTransfer(isShow, url);
                        changeBackgroud(type);
                        include_tv_title.setText(listStr.get(1));
                        break;
                    case 3:
                        it = 3;
                        type = it - 3;
                        url = BaseParam.URL_BORROWING;
                        page = 1;
                        requestListTransfer(isShow, url);
                        changeBackgroud(type);
                        include_tv_title.setText(listStr.get(2));
                        break;
                    default:
                        break;
                }

                break;
            // The middle tab selects it = tv_one + 1, so type works out to 1 in every case.
            case R.id.tv_jiekuan_two:
                switch (tv_one) {
                    case 1:
                        it = 2;
                        type = it - 1;
                        url = BaseParam.URL_REPAYING;
                        page = 1;
                        requestListTransfer(isShow, url);
                        changeBackgroud(type);
                        include_tv_title.setText(listStr.get(1));
                        break;
                    case 2:
                        it = 3;
                        type = it - 2;
                        url = BaseParam.URL_BORROWING;
                        page = 1;
                        requestListTransfer(isShow, url);
                        changeBackgroud(type);
                        include_tv_title.setText(listStr.get(2));
                        break;
                    case 3:
                        it = 4;
                        type = it - 3;
                        url = BaseParam.URL_CANCELBORROWS;
                        page = 1;
                        requestListTransfer(isShow, url);
                        changeBackgroud(type);
                        include_tv_title.setText(listStr.get(3));
                        break;
                    default:
                        break;
                }

                break;
            // The right tab selects it = tv_one + 2, so type works out to 2 in every case.
            case R.id.tv_jiekuan_three:
                switch (tv_one) {
                    case 1:
                        it = 3;
                        type = it - 1;
                        url = BaseParam.URL_BORROWING;
                        page = 1;
                        requestListTransfer(isShow, url);
                        changeBackgroud(type);
                        include_tv_title.setText(listStr.get(2));
                        break;
                    case 2:
                        it = 4;
                        type = it - 2;
                        url = BaseParam.URL_CANCELBORROWS;
                        page = 1;
                        requestListTransfer(isShow, url);
                        changeBackgroud(type);
                        include_tv_title.setText(listStr.get(3));
                        break;
                    case 3:
                        it = 5;
                        type = it - 3;
                        url = BaseParam.URL_REPAID;
                        page = 1;
                        requestListTransfer(isShow, url);
                        changeBackgroud(type);
                        include_tv_title.setText(listStr.get(4));
                        break;
                    default:
                        break;
                }

                break;
            // The left arrow slides the window back one status without loading anything. Only the
            // tab texts and the highlight change; the shown rows, url and it stay as they were.
            case R.id.iv_jiekuan_zuo:
                switch (tv_one) {
                    case 2:
                        tv_one--;
                        // In window 1 the first status is already visible, so the left arrow is
                        // hidden.
                        iv_jiekuan_zuo.setVisibility(View.GONE);
                        tv_jiekuan_one.setText(listStr.get(0));
                        tv_jiekuan_two.setText(listStr.get(1));
                        tv_jiekuan_three.setText(listStr.get(2));
                        // The highlight is recomputed by matching the title against the new tab
                        // texts. If the current status slid out of view, changeBackgroud(3) leaves
                        // all tabs plain.
                        if (include_tv_title.getText().equals(tv_jiekuan_one.getText())) {
                            changeBackgroud(0);
                        } else if (include_tv_title.getText().equals(tv_jiekuan_two.getText())) {
                            changeBackgroud(1);
                        } else if (include_tv_title.getText().equals(tv_jiekuan_three.getText())) {
                            changeBackgroud(2);
                        } else {
                            changeBackgroud(3);
                        }
                        break;
                    // Example: with the title on repaid (index 4), moving from window 3 to 2 shows
                    // indexes 1 to 3, nothing matches, and no tab is highlighted.
                    case 3:
                        tv_one--;
                        // Leaving window 3 makes the right arrow visible again.
                        iv_jiekuan_you.setVisibility(View.VISIBLE);
                        tv_jiekuan_one.setText(listStr.get(1));
                        tv_jiekuan_two.setText(listStr.get(2));
                        tv_jiekuan_three.setText(listStr.get(3));
                        changeBackgroud(type - 1);
                        if (include_tv_title.getText().equals(tv_jiekuan_one.getText())) {
                            changeBackgroud(0);
                        } else if (include_tv_title.getText().equals(tv_jiekuan_two.getText())) {
                            changeBackgroud(1);
                        } else if (include_tv_title.getText().equals(tv_jiekuan_three.getText())) {
                            changeBackgroud(2);
                        } else {
                            changeBackgroud(3);
                        }
                        break;
                    default:
                        break;
                }

                break;
            // This mirrors the left arrow, sliding the window forward one status without loading
            // anything.
            case R.id.iv_jiekuan_you:
                switch (tv_one) {
                    case 1:
                        tv_one++;
                        // Leaving window 1 makes the left arrow visible again.
                        iv_jiekuan_zuo.setVisibility(View.VISIBLE);
                        tv_jiekuan_one.setText(listStr.get(1));
                        tv_jiekuan_two.setText(listStr.get(2));
                        tv_jiekuan_three.setText(listStr.get(3));
                        changeBackgroud(type + 1);
                        if (include_tv_title.getText().equals(tv_jiekuan_one.getText())) {
                            changeBackgroud(0);
                        } else if (include_tv_title.getText().equals(tv_jiekuan_two.getText())) {
                            changeBackgroud(1);
                        } else if (include_tv_title.getText().equals(tv_jiekuan_three.getText())) {
                            changeBackgroud(2);
                        } else {
                            changeBackgroud(3);
                        }
                        break;
                    case 2:
                        tv_one++;
                        // In window 3 the last status, repaid, is the right tab, so the right
                        // arrow is hidden.
                        iv_jiekuan_you.setVisibility(View.GONE);
                        tv_jiekuan_one.setText(listStr.get(2));
                        tv_jiekuan_two.setText(listStr.get(3));
                        tv_jiekuan_three.setText(listStr.get(4));
                        changeBackgroud(type + 1);
                        if (include_tv_title.getText().equals(tv_jiekuan_one.getText())) {
                            changeBackgroud(0);
                        } else if (include_tv_title.getText().equals(tv_jiekuan_two.getText())) {
                            changeBackgroud(1);
                        } else if (include_tv_title.getText().equals(tv_jiekuan_three.getText())) {
                            changeBackgroud(2);
                        } else {
                            changeBackgroud(3);
                        }
                        break;
                    default:
                        break;
                }

                break;
            // Popup entries select a status directly by its full index and take the title from the
            // entry's own text. Unlike the tabs, they leave tv_one and the tab highlight
            // unchanged.
            case R.id.pop_tv_one:
                it = 1;
                include_tv_title.setText(pop_tv_one.getText().toString());
                // Dismissing the popup fires pop's listener, which resets the arrow image.
                popup.dismiss();
                url = BaseParam.URL_UNPUBLISH;
                page = 1;
                requestListTransfer(isShow, url);
                break;
            case R.id.pop_tv_two:
                it = 2;
                include_tv_title.setText(pop_tv_two.getText().toString());
                popup.dismiss();
                url = BaseParam.URL_REPAYING;
                page = 1;
                requestListTransfer(isShow, url);
                break;
            case R.id.pop_tv_three:
                it = 3;
                include_tv_title.setText(pop_tv_three.getText().toString());
                popup.dismiss();
                url = BaseParam.URL_BORROWING;
                page = 1;
                requestListTransfer(isShow, url);
                break;
            case R.id.pop_tv_four:
                it = 4;
                include_tv_title.setText(pop_tv_four.getText().toString());
                popup.dismiss();
                url = BaseParam.URL_CANCELBORROWS;
                page = 1;
                requestListTransfer(isShow, url);
                break;
            case R.id.pop_tv_five:
                it = 5;
                include_tv_title.setText(pop_tv_five.getText().toString());
                popup.dismiss();
                url = BaseParam.URL_REPAID;
                page = 1;
                requestListTransfer(isShow, url);
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the tab at position type (0 to 2): that tab gets a filled background and white
     * text, and the other two get no background and theme-coloured text. Position 0 uses the
     * left-edge shape, while 1 and 2 both use the middle shape. Any other value, such as 3 from
     * the arrow handlers, leaves all three plain. The parameter hides the type field, so calls
     * like changeBackgroud(type + 1) do not store their value.
     */
    private void changeBackgroud(int type) {
        if (type == 0) {
            tv_jiekuan_one.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_theme_left));
            tv_jiekuan_two.setBackgroundDrawable(null);
            tv_jiekuan_three.setBackgroundDrawable(null);
            tv_jiekuan_one.setTextColor(getResources().getColor(R.color.app_white));
            tv_jiekuan_two.setTextColor(getResources().getColor(R.color.app_theme));
            tv_jiekuan_three.setTextColor(getResources().getColor(R.color.app_theme));
        } else if (type == 1) {
            tv_jiekuan_one.setBackgroundDrawable(null);
            tv_jiekuan_two.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_theme_mid));
            tv_jiekuan_three.setBackgroundDrawable(null);

            tv_jiekuan_one.setTextColor(getResources().getColor(R.color.app_theme));
            tv_jiekuan_two.setTextColor(getResources().getColor(R.color.app_white));
            tv_jiekuan_three.setTextColor(getResources().getColor(R.color.app_theme));
        } else if (type == 2) {
            tv_jiekuan_one.setBackgroundDrawable(null);
            tv_jiekuan_two.setBackgroundDrawable(null);
            tv_jiekuan_three.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_theme_mid));

            tv_jiekuan_one.setTextColor(getResources().getColor(R.color.app_theme));
            tv_jiekuan_two.setTextColor(getResources().getColor(R.color.app_theme));
            tv_jiekuan_three.setTextColor(getResources().getColor(R.color.app_white));
        } else {
            tv_jiekuan_one.setBackgroundDrawable(null);
            tv_jiekuan_two.setBackgroundDrawable(null);
            tv_jiekuan_three.setBackgroundDrawable(null);

            tv_jiekuan_one.setTextColor(getResources().getColor(R.color.app_theme));
            tv_jiekuan_two.setTextColor(getResources().getColor(R.color.app_theme));
            tv_jiekuan_three.setTextColor(getResources().getColor(R.color.app_theme));
        }

    }

    /**
     * Wraps the view inflated in initView, so initView must run first. The window spans the full
     * width and is as tall as its content.
     */
    private void pop() {
        popup = new PopupWindow(view);
        popup.setFocusable(true);
        // 设置背景后点击其他视图可以使pop消失
        popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_black));
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(R.style.popup_anim_style);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Each dismissal, whether by a selection or an outside tap, restores the
                // down-arrow image on the title button.
                include_iv_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.log_bar_arrow_down));
            }
        });
    }

    /**
     * @param isShow
     * @param requestUrl
     * @功能 标的请求
     */
    private void requestListTransfer(boolean isShow, String requestUrl) {
        // The isShow parameter hides the field of the same name, and every caller passes the
        // field.
        if (isShow) {
            progressDialog = dia.getLoginDialog(this,
                    getString(R.string.dialog_msg));
            progressDialog.show();
        }
        // After initArray, the token, the user id and the current page are added in step as
        // matching name/value pairs, so page must be set before this method is called.
        initArray();
        param.add("oauth_token");
        value.add(myApp.getLandParam().getOauth_token());
        param.add("uid");
        value.add(myApp.getLandParam().getUid());
        param.add("page");
        value.add(String.valueOf(page));
        HttpApi.generalRequest(requestUrl,
                new HttpApi.HttpRequestListener<String>() {

                    @Override
                    public void requestListener(String result) {
                        // The dialog and the refresh indicator are closed before parsing, so they
                        // close even when parsing throws.
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        if (jk_listview.isRefreshing())
                            jk_listview.onRefreshComplete();
                        System.out.println("借款记录： " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optInt yields 0 for a missing or non-numeric res_code, which leads
                            // into the res_code 0 branch.
                            int resCode = jsonObject.optInt("res_code");

                            if (resCode == 1) {// 获取成功
                                System.out.println("借款记录列表----" + result);
                                Gson gson = new Gson();
                                // Each element is turned back into a JSON string so Gson can map
                                // it to JieKuanParam. A missing list makes getJSONArray throw, and
                                // the rows shown stay as they were.
                                JSONArray jsonArray = jsonObject
                                        .getJSONArray("list");
                                List<JieKuanParam> vos = new ArrayList<JieKuanParam>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject mObject = jsonArray
                                            .getJSONObject(i);
                                    JieKuanParam jiekuan = gson.fromJson(
                                            mObject.toString(),
                                            JieKuanParam.class);
                                    vos.add(jiekuan);
                                }
                                setData(vos);
                            } else if (resCode == 3 || resCode == 4) {
                                overdueDialog = dia.getOverdueDialog(ActJiekuan.this, resCode);
                                overdueDialog.show();
                            } else if (resCode == 0) {// 获取失败
                                Toast.makeText(ActJiekuan.this,
                                        jsonObject.getString("res_msg"),
                                        Toast.LENGTH_SHORT).show();
                            } else if (resCode == 5) {
                                Toast.makeText(ActJiekuan.this, "暂无数据",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Parse failures are printed and dropped, and the list keeps its
                            // previous rows.
                            e.printStackTrace();
                        }
                    }

                }, param, value, true, false);
    }

    /**
     * Page 1 replaces the list and later pages append to it. For example, with 10 rows shown, page
     * 2 returning 10 more leaves 20. An empty page still shows the no-data toast, and on page 1 it
     * also empties the list.
     */
    private void setData(List<JieKuanParam> vos) {
        if (vos.size() == 0) {
            AppTools.getToast(this, getString(R.string.no_data));
        }
        if (page == 1)
            list.clear();
        for (JieKuanParam vo : vos) {
            list.add(vo);
        }
        // A new JieKuanAdapter is built on every call so it receives the current it along with the
        // list.
        ada = new JieKuanAdapter(this, list, it);
        jk_listview.setAdapter(ada);
        ada.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only the repaying status (it == 2) opens a detail screen; clicks on rows in other
        // statuses do nothing.
        if (it == 2) {
            Intent intent = new Intent(this, ReimbursementListAct.class);
            // position counts the list view's header row, so position - 1 is the index into list.
            // ReimbursementListAct receives that loan's bid.
            intent.putExtra("bid", list.get(position - 1).getBid());
            startActivity(intent);
        }
    }
}
