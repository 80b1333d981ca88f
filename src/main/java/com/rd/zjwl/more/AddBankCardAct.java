/*
 * Lets the user add a bank card by choosing a bank, typing the card number twice and picking a
 * province, city and optional area, then posting these with the login token and uid. onCreate
 * builds the views and both bottom dialogs before requestBank, because the bank-list callback
 * fills listItems through the adapter that initList creates. The area picker shares the fields
 * type, pro_code, city_code, area_code and bank_nid with requestArea and the submit check. The
 * step button runs the checks in MyListener and, if they pass, calls requestAdd. On success it
 * offers a jump to RechargeAct, and either choice then finishes this screen.
 */
package com.rd.zjwl.more;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.account.RechargeAct;
import com.rd.zjwl.adapter.DialogListAdapter;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BankParam;
import com.rd.zjwl.vo.BaseParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行卡界面
 *
 */
@SuppressLint("ShowToast")
public class AddBankCardAct extends MyActivity {
    /**
     * Values sent as the "type" parameter to common/arealist.html to ask for the province, city or
     * area level.
     */
    private static final String REQUEST_TYPE_AREA = "a";
    private static final String REQUEST_TYPE_CITY = "c";
    private static final String REQUEST_TYPE_PROVINCE = "p";
    private Context context = this;
    private Dialog dialog;
    /**
     * Holds the dialog from dia.getOverdueDialog, shown when the server answers with res_code 3 or
     * 4.
     */
    private Dialog overdueDialog = null;
    /**
     * The three-column region picker built in initAreaList and shown from the address row.
     */
    private Dialog pDialog = null;
    private LinearLayout dialogBtn;
    private ListView listView;
    private LinearLayout re_left, bank_ll_place;
    private TextView title, bank, bank_tv_place;
    private Button step;
    private EditText cardId, cardIdagain;
    // 银行名称（填加银行卡使用）
    private String bankName;
    // 银行编号（填加银行卡使用）
    private String code;
    /**
     * Backs the bank dialog's DialogListAdapter, and setData refills this same list so the adapter
     * sees the new items.
     */
    private List<BankParam> listItems;
    private DialogListAdapter listViewAdapter;
    /**
     * An empty string means that level is not chosen yet, and the submit check tests pro_code and
     * city_code for that. bankid holds the trimmed card number at submit time. bank_nid comes from
     * the chosen city and is sent as the id when asking for its areas.
     */
    private String pro_code = "", city_code = "", area_code = "", pro = "", city = "", area = "", bankid = "", bank_nid = "";
    /**
     * Picks the level requestArea asks for: 0 province, 1 city, 2 area. It is set before each call
     * and read again in the callback.
     */
    private int type = 0;
    private boolean isRequestArea = false, isRequest = false;
    private ListView pListView, cListView, aListView;
    private BaseAdapter pAdapter, cAdapter, aAdapter;
    /**
     * Each list is shared by reference with its AreaAdapter, so the code clears and refills it in
     * place rather than replacing it.
     */
    private List<BankParam> provinceList = new ArrayList<BankParam>();
    private List<BankParam> cityList = new ArrayList<BankParam>();
    private List<BankParam> areaList = new ArrayList<BankParam>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: requestBank's callback uses listItems and listViewAdapter, which
        // only exist after initList has run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_bank_card);
        initView();
        initList();
        initAreaList();
        requestBank();
    }

    /**
     * Finds the views and sets a MyListener on each clickable one, and MyListener then tells them
     * apart by view id.
     */
    private void initView() {
        dialogBtn = (LinearLayout) findViewById(R.id.bank_ll_dialog_btn);
        re_left = (LinearLayout) findViewById(R.id.include_re_left);
        title = (TextView) findViewById(R.id.include_tv_title);
        cardId = (EditText) findViewById(R.id.bank_et_card_id);
        bank = (TextView) findViewById(R.id.bank_ll_bankname);
        step = (Button) findViewById(R.id.bank_btn_step);
        bank_ll_place = (LinearLayout) findViewById(R.id.bank_ll_place);
        bank_tv_place = (TextView) findViewById(R.id.bank_tv_place);
        cardIdagain = (EditText) findViewById(R.id.bank_et_card_again);
        title.setText(getString(R.string.add_bank_card));
        step.setOnClickListener(new MyListener());
        dialogBtn.setOnClickListener(new MyListener());
        re_left.setOnClickListener(new MyListener());
        bank_ll_place.setOnClickListener(new MyListener());
    }

    /**
     * Builds the bottom-anchored region dialog with one ListView per level. Picking a row at one
     * level clears every lower level and its codes, then fetches the next level.
     */
    private void initAreaList() {
        pDialog = new Dialog(context, R.style.dialogStyle);
        pDialog.setContentView(R.layout.dialog_area);
        Window dialogWindow = pDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.popup_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sets the window attributes to full width and two fifths of the window height, e.g. 1920
        // * 2 / 5 = 768 pixels.
        lp.width = BaseParam.mWinwidth;
        lp.height = BaseParam.mWinheight * 2 / 5;
        pListView = (ListView) pDialog.findViewById(R.id.ls_provice);
        cListView = (ListView) pDialog.findViewById(R.id.ls_city);
        aListView = (ListView) pDialog.findViewById(R.id.ls_area);
        TextView dialogP_tv_ok = (TextView) pDialog.findViewById(R.id.dialogP_tv_ok);
        dialogP_tv_ok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discards every loaded list so the next opening starts again from a province
                // fetch. The codes already chosen and the address text are kept.
                provinceList.clear();
                cityList.clear();
                areaList.clear();
                pAdapter.notifyDataSetChanged();
                cAdapter.notifyDataSetChanged();
                aAdapter.notifyDataSetChanged();
                pDialog.dismiss();

            }
        });
        pAdapter = new AreaAdapter(provinceList);
        pListView.setAdapter(pAdapter);
        cAdapter = new AreaAdapter(cityList);
        cListView.setAdapter(cAdapter);
        aAdapter = new AreaAdapter(areaList);
        aListView.setAdapter(aAdapter);
        pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Shows the province alone in the address row and keeps its id as pro_code, which
                // the city request sends.
                pro = provinceList.get(position).getName();
                bank_tv_place.setText(pro);
                pro_code = provinceList.get(position).getId();
                cityList.clear();
                areaList.clear();
                cAdapter.notifyDataSetChanged();
                aAdapter.notifyDataSetChanged();
                city = "";
                area = "";
                // The old city's and area's codes go with them, so the address check asks again.
                city_code = "";
                area_code = "";
                // With type 1, requestArea sends pro_code as the id and its callback fills
                // cityList.
                type = 1;
                requestArea();

            }
        });
        cListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                city = cityList.get(position).getName();
                bank_tv_place.setText(pro + city);
                // Stores the city's id as city_code, which submission needs.
                city_code = cityList.get(position).getId();
                // The area request sends this bank_nid, not city_code, as its id.
                bank_nid = cityList.get(position).getBank_nid();
                areaList.clear();
                aAdapter.notifyDataSetChanged();
                area = "";
                area_code = "";
                // With type 2, requestArea sends bank_nid as the id and its callback fills
                // areaList.
                type = 2;
                requestArea();
            }
        });
        aListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An area pick completes the address. All three lists are then emptied, and the
                // dialog stays open until OK is tapped.
                area = areaList.get(position).getName();
                bank_tv_place.setText(pro + city + area);
                area_code = areaList.get(position).getId();
                provinceList.clear();
                cityList.clear();
                areaList.clear();
                pAdapter.notifyDataSetChanged();
                cAdapter.notifyDataSetChanged();
                aAdapter.notifyDataSetChanged();
            }
        });

    }

    private void requestArea() {
        // The parameter lists are filled after initArray() and handed to the request below.
        initArray();
        if (type == 0) {
            param.add("type");
            value.add(REQUEST_TYPE_PROVINCE);
        } else if (type == 1) {
            param.add("type");
            value.add(REQUEST_TYPE_CITY);
            param.add("id");
            value.add(pro_code);
        } else if (type == 2) {
            param.add("type");
            value.add(REQUEST_TYPE_AREA);
            param.add("id");
            value.add(bank_nid);
        }
        HttpApi.generalRequest("common/arealist.html", new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                AppTools.debug("TAG", "result AREALIST" + result);
                try {
                    JSONObject rootObject = new JSONObject(result);
                    Gson gson = new Gson();
                    isRequestArea = true;
                    // The branch follows type as it stands when the response arrives, and that
                    // decides which JSON key is read and which list is filled.
                    if (type == 0) {
                        JSONArray array = rootObject.getJSONArray("province_list");
                        // A province reload empties the city and area columns too, so no stale
                        // lower levels stay visible.
                        provinceList.clear();
                        cityList.clear();
                        areaList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            // Each array element is read as a JSON string and mapped by Gson onto
                            // a BankParam.
                            BankParam vo = gson.fromJson(array.getString(i), BankParam.class);
                            provinceList.add(vo);
                        }
                        pAdapter.notifyDataSetChanged();
                        cAdapter.notifyDataSetChanged();
                        aAdapter.notifyDataSetChanged();
                    } else if (type == 1) {
                        JSONArray array = rootObject.getJSONArray("city_list");
                        cityList.clear();
                        areaList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            BankParam vo = gson.fromJson(array.getString(i), BankParam.class);
                            cityList.add(vo);
                        }
                        cAdapter.notifyDataSetChanged();
                        aAdapter.notifyDataSetChanged();
                    } else {
                        JSONArray array = rootObject.getJSONArray("area_list");
                        areaList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            BankParam vo = gson.fromJson(array.getString(i), BankParam.class);
                            areaList.add(vo);
                        }
                        aAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    // A missing key or bad JSON leaves the lists as they were and only shows the
                    // network error toast.
                    Toast.makeText(context, getString(R.string.network_err), 3000).show();
                }
            }
        }, param, value, true, false);

    }

    /**
     * Builds the bottom bank-choice dialog, sized like the region dialog, and its list starts
     * empty until requestBank fills it.
     */
    private void initList() {
        dialog = new Dialog(context, R.style.dialogStyle);
        dialog.setContentView(R.layout.dialog_bank);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.popup_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = BaseParam.mWinwidth;
        lp.height = BaseParam.mWinheight * 2 / 5;
        listView = (ListView) dialog.findViewById(R.id.listview);
        listItems = new ArrayList<BankParam>();
        listViewAdapter = new DialogListAdapter(context, listItems);
        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The chosen bank's id goes into code, and the submit check needs code to be
                // non-null.
                bankName = listItems.get(position).getName();
                bank.setText(bankName);
                bank.setTextColor(getResources().getColor(R.color.app_text_black));
                code = listItems.get(position).getId();
                // cancel closes the dialog.
                dialog.cancel();
            }
        });
    }

    private void requestBank() {
        // Without a connection only a toast is shown, and the list stays empty.
        if (!AppTools.hasInternet(context)) {
            Toast.makeText(context, getString(R.string.network_err), 3000).show();
        } else {
            initArray();
            param.add("oauth_token");
            value.add(myApp.getLandParam().getOauth_token());
            param.add("uid");
            value.add(myApp.getLandParam().getUid());
            HttpApi.generalRequest(BaseParam.URL_INIT_ADD_BANK, new HttpApi.HttpRequestListener<String>() {

                @Override
                public void requestListener(String result) {
                    System.out.println(result + "银行列表");
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt yields 0 when res_code is absent, which leads to the res_msg
                        // branch. If res_msg is also missing, getString throws and the catch shows
                        // http_err.
                        int resCode = jsonObject.optInt("res_code");
                        // Code 1 fills the bank list, 3 and 4 show the overdue dialog, 0 shows the
                        // server message, and any other code does nothing.
                        if (resCode == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("bank_list");
                            List<BankParam> params = new ArrayList<BankParam>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                // Each bank object is re-serialised and mapped by Gson onto a
                                // BankParam.
                                BankParam param = gson.fromJson(object.toString(), BankParam.class);
                                params.add(param);
                            }
                            isRequest = true;
                            setData(params);
                        } else if (resCode == 3) {
                            overdueDialog = dia.getOverdueDialog(context, resCode);
                            overdueDialog.show();
                        } else if (resCode == 4) {
                            overdueDialog = dia.getOverdueDialog(context, resCode);
                            overdueDialog.show();
                        } else if (resCode == 0) {
                            Toast.makeText(context, jsonObject.getString("res_msg"), 3000).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, getString(R.string.http_err), 3000).show();
                    }
                }
            }, param, value, true, false);
        }
    }

    private void setData(List<BankParam> params) {
        // Copies into the existing list instead of assigning a new one, because the adapter holds
        // a reference to listItems.
        listItems.clear();
        for (BankParam param : params) {
            listItems.add(param);
        }
        listViewAdapter.notifyDataSetChanged();
    }

    /**
     * 添加银行卡
     */
    private void requestAdd() {
        // Sends the bank id, card number and region codes with the login token and uid. area_code
        // may be empty here, because the submit check does not require it.
        if (!AppTools.hasInternet(context)) {
            Toast.makeText(context, getString(R.string.network_err), 3000).show();
        } else {
            initArray();
            param.add("oauth_token");
            value.add(myApp.getLandParam().getOauth_token());
            param.add("uid");
            value.add(myApp.getLandParam().getUid());
            param.add("bank_id");
            value.add(code);
            param.add("bank_account");
            value.add(bankid);
            param.add("pro_code");
            value.add(pro_code);
            param.add("city_code");
            value.add(city_code);
            param.add("area_code");
            value.add(area_code);
            // The progress dialog is shown before the request and dismissed first thing in the
            // callback, whatever the result.
            progressDialog = dia.getLoginDialog(context, getString(R.string.dialog_msg));
            progressDialog.show();
            HttpApi.generalRequest(BaseParam.URL_ADD_BANK, new HttpApi.HttpRequestListener<String>() {
                @SuppressWarnings("deprecation")
                @Override
                public void requestListener(String result) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    System.out.println(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int resCode = jsonObject.optInt("res_code");
                        // On success the user gets a toast and a confirm dialog, and both of its
                        // buttons finish this activity.
                        if (resCode == 1) {
                            AppTools.getToast(context, "添加银行卡成功！");
                            View view = LayoutInflater.from(context).inflate(R.layout.dialog, null);
                            final TextView mlaa_tv = (TextView) view.findViewById(R.id.mlaa_tv);
                            final Button mlaa_bt_ok = (Button) view.findViewById(R.id.mlaa_bt_ok);
                            final Button mlaa_bt_qx = (Button) view.findViewById(R.id.mlaa_bt_qx);
                            final Dialog dialog = new Dialog(context, R.style.make_task_dialog);
                            dialog.setContentView(view);
                            mlaa_tv.setText("是否去充值？");
                            mlaa_bt_ok.setText("确定");
                            mlaa_bt_qx.setText("取消");
                            mlaa_bt_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Starts RechargeAct before finishing, so the recharge screen
                                    // replaces this one.
                                    startActivity(new Intent(AddBankCardAct.this, RechargeAct.class));
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            mlaa_bt_qx.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            Window dialogWindow = dialog.getWindow();
                            WindowManager m = getWindowManager();
                            Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
                            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                            // Sizes the dialog from the display, e.g. a 1080x1920 screen gives a
                            // 480 px tall, 756 px wide dialog.
                            lp.height = (int) (d.getHeight() * 0.25); // 高度设置为屏幕的0.25
                            lp.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
                            dialogWindow.setAttributes(lp);
                            dialog.show();// 显示对话框
                        } else if (resCode == 3) {
                            overdueDialog = dia.getOverdueDialog(context, resCode);
                            overdueDialog.show();
                        } else if (resCode == 4) {
                            overdueDialog = dia.getOverdueDialog(context, resCode);
                            overdueDialog.show();
                        } else {

                            AppTools.getToast(context, jsonObject.getString("res_msg"));
                        }
                    } catch (Exception e) {
                        // Bad JSON, or a missing res_msg in the branch above, ends up here as a
                        // network error toast.
                        AppTools.getToast(context, getString(R.string.network_err));
                    }
                }

            }, param, value, true, false);
        }
    }

    /**
     * Handles every click registered in initView and tells the views apart by their ids.
     */
    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bank_ll_dialog_btn:
                    dialog.show();

                    break;
                case R.id.include_re_left:
                    finish();
                    break;
                case R.id.bank_ll_place:
                    // Resets to the province level and fetches it. The dialog is shown at once,
                    // and its list fills when the response arrives.
                    type = 0;
                    requestArea();
                    pDialog.show();
                    break;
                case R.id.bank_btn_step:

                    // The checks run in order, and the first one that fails shows a toast and
                    // breaks, so the user sees one message at a time.
                    bankid = cardId.getText().toString().trim();
                    String again = cardIdagain.getText().toString().trim();// 再次输入的银行账号
                    // Only 16 to 19 characters pass: an 18-digit number goes on, while 15 or 20
                    // digits stop here.
                    if (bankid.length() < 16 || bankid.length() > 19) {
                        AppTools.getToast(context, "请输入正确的银行卡号！");
                        break;
                    }
                    if (code == null) {
                        AppTools.getToast(context, getString(R.string.hint_add_deposit_bank));
                        break;
                    }
                    if (!AppTools.checkStringNoNull(bankid)) {

                        AppTools.getToast(context, "银行卡号不能为空");
                        break;
                    }
                    // The second entry must match exactly after trimming. For example, a trailing
                    // space is ignored, but one different digit fails.
                    if (!again.equals(bankid)) {
                        AppTools.getToast(context, "两次输入银行卡账号不一样！ ");
                        break;
                    }
                    // Province and city are required, while the area is optional.
                    if (city_code.equals("") || pro_code.equals("")) {
                        AppTools.getToast(context, "请填写完整的卡户地址");
                        break;
                    }

                    requestAdd();

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 监听银行卡编辑框的值，判断是否可用
     */


    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only lengths of exactly 16 or 19 enable the button and turn its text white. Any
            // other length, 17 and 18 included, makes it unclickable with dark green text.
            if (s.toString().length() == 16 || s.toString().length() == 19) {

                step.setOnClickListener(new MyListener());
                step.setTextColor(getResources().getColor(R.color.app_white));
                step.setClickable(true);
            } else {
                step.setClickable(false);
                step.setTextColor(getResources().getColor(R.color.btn_font_dark_green));
            }
        }
    }

    /**
     * Caches the row's views in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_name;
        LinearLayout ll_item;
    }

    /**
     * Displays one region level from a list held by reference, so calling notifyDataSetChanged
     * after the owner changes the list is enough to refresh it.
     */
    protected class AreaAdapter extends BaseAdapter {
        protected List<BankParam> list;

        private AreaAdapter(List<BankParam> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates and tags a new row only when no recycled view is passed in.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listitem_area, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.itemlist_area_tv);
                holder.ll_item = (LinearLayout) convertView.findViewById(R.id.itemlist_area_ll);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are bound only while the list has items.
            if (list.size() > 0) {
                holder.tv_name.setText(list.get(position).getName());
                // Items whose status is 1 get the gray background and all others the app
                // background.
                if (list.get(position).getStatus() == 1) {
                    holder.ll_item.setBackgroundColor(getResources().getColor(R.color.account_text_gray1));
                } else {
                    holder.ll_item.setBackgroundColor(getResources().getColor(R.color.app_bg));
                }
            }
            return convertView;
        }

    }

}
