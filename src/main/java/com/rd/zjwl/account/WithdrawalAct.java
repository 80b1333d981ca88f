/*
 * Runs a withdrawal screen: each time it resumes it fetches the user's balances, fee settings and
 * bank cards from BaseParam.URL_INITNEWCASH, fills the balance labels and a bottom bank-card
 * picker dialog, and preselects the first card. As the amount is typed or the fee option changes,
 * the fee and the amount received are recalculated from fee, fee_apr and min_cash_money. Pressing
 * the next-step button checks the amount against the available balance, blocks repeat presses for
 * five seconds, and opens WebViewAct on a URL built from a WithdrawalBean. The result that
 * activity returns decides whether to close, open WithdrawalSuccessAct or show a message. Request
 * parameters go into the param and value lists after initArray is called, and the HttpApi callback
 * reads the response.
 */
package com.rd.zjwl.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.act.WebViewAct;
import com.rd.zjwl.adapter.ChooseBankCard;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.more.WithdrawalSuccessAct;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BankListParam;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.WithdrawalBean;
import com.rd.zjwl.vo.WithdrawalVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现页面
 */
@SuppressLint("ShowToast")
public class WithdrawalAct extends MyActivity implements
        RadioGroup.OnCheckedChangeListener, TextWatcher {
    private static final String TAG = "WithdrawAct";

    private TextView tv_title; // 标题
    private TextView bankCard;  // 银行卡卡号
    private TextView tv_release; // 可用余额
    private int drawType;

    /**
     * The adapter is built over this exact list object, so refreshes clear and refill it in place
     * rather than assigning a new list; a new list would leave the adapter showing the old one.
     */
    private List<BankListParam> listItems; // 银行卡List
    private LinearLayout chooseBank;
    private LinearLayout re_left;
    private LinearLayout ll_bank;// 选择银行卡
    private Context context = this;
    private TextView withdraw_tv_tzh_release;
    private TextView withdraw_tv_rzh_release;

    private String tenderApiUseMoney;
    private String borrowApiUseMoney;
    private Button steps;// 下一步
    private ChooseBankCard listViewAdapter; // 选择银行卡适配器
    private ListView listView;
    private Dialog dialog;
    private EditText et_money;

    private TextView withdrawal_SXF;
    private TextView withdrawal_sj;
    private RadioGroup withdrawal_rg;
    private RadioButton withdrawal_rb_pt;

    private RadioGroup withdrawal_rg_type;
    private RadioButton withdrawal_rb_type_rz;
    private RadioButton withdrawal_rb_type_tz;
    private TextView fv_bfb;
    private TextView fl_zd;
    private Dialog overdueDialog = null; // 过期提示框
    /**
     * Raw use_money string from the last successful fetch; the next-step handler compares the
     * typed amount against it, and it stays null until that fetch succeeds.
     */
    private String usemoney;
    private Dialog hintDialog = null;
    /**
     * Trimmed amount captured when the next-step button is pressed; onCheckedChanged uses its own
     * local of the same name.
     */
    private String money;
    /**
     * fee, fee_apr and min_cash_money stay 0 until requestWithdrawalInfo first succeeds and fills
     * them in.
     */
    private double fee;//手续费 限制
    private double fee_apr;//手续费 百分比
    private double min_cash_money;//最低提现金额

    /**
     * Current card selection, filled by setData or by a tap in the picker; bankId stays 0 and the
     * names stay empty until either runs.
     */
    private int bankId = 0;
    private String bankName = "";
    private String bankNumber = "";

    protected WithdrawalVo withdrawalvo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withdrawal);
        initBarView();
        initView();
        initList();
        // Publishes this instance through a static field of BaseParam so other code can reach the
        // running screen.
        BaseParam.WITHDRAWALACT = this;
    }

    /**
     * 标题设置
     *
     * @Title: initBarView
     */
    private void initBarView() {
        tv_title = (TextView) findViewById(R.id.include_tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.withdrawal);
        re_left = (LinearLayout) findViewById(R.id.include_re_left);
        re_left.setOnClickListener(new MyListener());
    }

    /**
     * 控件初始化
     *
     * @Title: initView
     */
    private void initView() {
        tv_release = (TextView) findViewById(R.id.withdraw_tv_release);

        ll_bank = (LinearLayout) findViewById(R.id.withdraw_ll_bank);
        bankCard = (TextView) findViewById(R.id.withdraw_tv_bank);

        steps = (Button) findViewById(R.id.withdrawal_btn_steps);
        et_money = (EditText) findViewById(R.id.withdraw_et_money);
        withdrawal_SXF = (TextView) findViewById(R.id.withdrawal_SXF);
        withdrawal_sj = (TextView) findViewById(R.id.withdrawal_sj);
        withdrawal_rg = (RadioGroup) findViewById(R.id.withdrawal_rg);
        withdrawal_rb_pt = (RadioButton) findViewById(R.id.withdrawal_rb_pt);

        withdrawal_rg_type = (RadioGroup) findViewById(R.id.withdrawal_rg_type);
        withdrawal_rb_type_rz = (RadioButton) findViewById(R.id.withdrawal_rb_type_rz);
        withdrawal_rb_type_tz = (RadioButton) findViewById(R.id.withdrawal_rb_type_tz);

        fv_bfb = (TextView) findViewById(R.id.fv_bfb);
        fl_zd = (TextView) findViewById(R.id.fl_zd);

        withdraw_tv_tzh_release = (TextView) findViewById(R.id.withdraw_tv_tzh_release);
        withdraw_tv_rzh_release = (TextView) findViewById(R.id.withdraw_tv_rzh_release);
        et_money.addTextChangedListener(this);

        withdrawal_rg.setOnCheckedChangeListener(this);
        // Each setOnClickListener call gets its own MyListener, so the five-second lastClickTime
        // state belongs to the next-step button alone and is not shared with the back or bank
        // rows.
        steps.setOnClickListener(new MyListener());
        ll_bank.setOnClickListener(new MyListener());

        // 下一步按钮可点击
        steps.setClickable(true);
    }

    /**
     * 初始化银行卡List
     *
     * @Title: initList
     */
    private void initList() {
        // The picker dialog is built once here and reused by every tap on the bank row; its list
        // is refilled by requestWithdrawalInfo, not rebuilt.
        dialog = new Dialog(context, R.style.dialogStyle);
        dialog.setContentView(R.layout.dialog_bank);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.popup_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width comes from BaseParam.mWinwidth and height is a fixed 400 pixels on the window's
        // attribute object.
        lp.width = BaseParam.mWinwidth;
        lp.height = 400;

        listView = (ListView) dialog.findViewById(R.id.listview);
        listItems = new ArrayList<BankListParam>();// 银行卡List
        listViewAdapter = new ChooseBankCard(context, listItems);

        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // All three selection fields are taken from the tapped position of listItems, the
                // same list the adapter displays, so the position always matches the row shown.
                bankNumber = listItems.get(position).getBank_account();
                bankName = listItems.get(position).getBank_name();
                bankId = listItems.get(position).getId();
                System.out.println(bankId + "bankId");
                // Shows the bank name followed by the last four characters of the account, e.g. an
                // account ending in 5678 displays as the name plus "  尾号5678".
                bankCard.setText(bankName + "  尾号"
                        + bankNumber.substring(bankNumber.length() - 4));
                dialog.cancel();
            }
        });
    }

    /***********************************************************************
     * 自定义内部类
     *
     * @ClassName: MyListener
     */
    private class MyListener implements View.OnClickListener {
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.include_re_left:
                    finish();
                    break;
                // 点击选择银行卡
                case R.id.withdraw_ll_bank:
                    dialog.show();
                    break;
                // 点击下一步
                case R.id.withdrawal_btn_steps:
                    // Only the trimmed text is compared with the balance below; checkPoint
                    // receives the untrimmed field text.
                    money = et_money.getText().toString().trim();
                    // A format failure from AppTools.checkPoint shows the input hint and returns
                    // without touching the throttle timer, so a corrected amount can be sent at
                    // once.
                    if (!AppTools.checkPoint(et_money.getText().toString())) {
                        AppTools.getToast(context, context.getString(R.string.hint_input_money_error));
                        return;
                    } else if (!(Double.valueOf(AppTools.piontTo0(money)) > Double
                            .valueOf(AppTools.piontTo0(usemoney)))) {
                        // Trace: a first press at time T passes because lastClickTime starts at 0;
                        // a second press 3000 ms later gives 3000, which is not above 5000, so it
                        // only shows the repeat warning.
                        long currentTime = System.currentTimeMillis();
                        // 5 秒内不允许重复提交
                        if (currentTime - lastClickTime > 5000) {
                            lastClickTime = currentTime;

                            final WithdrawalBean sBean = new WithdrawalBean();
                            sBean.setOauth_token(myApp.getLandParam()
                                    .getOauth_token());
                            sBean.setUid(myApp.getLandParam().getUid());
                            sBean.setMoney(et_money.getText()
                                    .toString().trim());

                            // drawType is 0 when withdrawal_rb_pt is checked and 1 for any other
                            // choice in that group.
                            sBean.setDrawType(withdrawal_rb_pt.isChecked() ? 0 : 1);
                            // transTyp is 1 when withdrawal_rb_type_tz is checked and 2 otherwise;
                            // requestWithdrawal sends the same mapping.
                            sBean.setTransTyp(withdrawal_rb_type_tz.isChecked() ? 1 : 2);

                            Intent intent = new Intent(
                                    WithdrawalAct.this,
                                    WebViewAct.class);
                            intent.putExtra("title", "提现");
                            // The bean's token, uid, amount and type codes travel inside the URL
                            // built by AppTools.getWebUrl, and the withdrawal proceeds in the web
                            // page; request code 1 is not checked when the result comes back.
                            intent.putExtra("url", AppTools.getWebUrl(
                                    BaseParam.URL_INVEST_TONEWCASH, sBean));
                            startActivityForResult(intent, 1);

                        } else {
                            AppTools.getToast(context, "请勿重复点击");
                        }
                    } else {
                        Toast toast = Toast.makeText(context,
                                getString(R.string.toinvest_but_err), 3000);
                        toast.show();
                    }
                    break;
            }
        }
    }

    /**
     * 获取提现信息
     *
     * @Title: requestWithdrawalInfo
     */
    private void requestWithdrawalInfo(boolean isShow) {
        // Without a connection only a network_err toast is shown and all previously loaded values
        // stay as they were.
        if (AppTools.hasInternet(context)) {
            initArray();
            param.add("oauth_token");
            value.add(myApp.getLandParam().getOauth_token());
            param.add("uid");
            value.add(myApp.getLandParam().getUid());
            // onResume passes true, so each return to the screen shows the progress dialog until
            // the response arrives.
            if (isShow) {
                progressDialog = dia.getLoginDialog(context,
                        getString(R.string.dialog_msg));
                progressDialog.show();
            }
            HttpApi.generalRequest(BaseParam.URL_INITNEWCASH,
                    new HttpApi.HttpRequestListener<String>() {
                        @Override
                        public void requestListener(String result) {
                            // Dismissing before any parsing means every outcome, including an
                            // exception caught below, leaves no progress dialog on screen.
                            if (progressDialog != null
                                    && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            try {
                                System.out.println(result);
                                JSONObject jsonObject = new JSONObject(result);
                                int resCode = jsonObject.optInt("res_code");
                                // res_code 1 is success; 3 and 4 both open the dialog from
                                // getOverdueDialog with that code; 0 shows res_msg; any other code
                                // is ignored. optInt gives 0 when res_code is missing, and
                                // getString then throws if res_msg is missing too, ending in the
                                // http_err toast.
                                if (resCode == 1) {
                                    Gson gson = new Gson();
                                    JSONArray jsonArry = jsonObject
                                            .getJSONArray("banklist");
                                    // Cleared and refilled in place so the adapter keeps pointing
                                    // at the same list; each array entry is parsed on its own by
                                    // Gson into a BankListParam.
                                    listItems.clear();
                                    for (int i = 0; i < jsonArry.length(); i++) {
                                        BankListParam vo = gson.fromJson(
                                                jsonArry.getString(i),
                                                BankListParam.class);
                                        listItems.add(vo);
                                    }

                                    // getDouble throws if a field is absent, which jumps to the
                                    // catch; the bank list is already replaced by then, but the
                                    // fee fields and labels after the failing read keep their
                                    // earlier values.
                                    fee = jsonObject.getDouble("fee");
                                    fee_apr = jsonObject.getDouble("fee_apr");
                                    min_cash_money = jsonObject.getDouble("min_cash_money");
                                    // The rate is shown as a percentage by multiplying by 100,
                                    // e.g. fee_apr 0.25 displays "25.0%"; fee 2 displays
                                    // "2.0元/笔。".
                                    fv_bfb.setText(fee_apr * 100 + "%");
                                    fl_zd.setText(fee + "元/笔。");
                                    usemoney = jsonObject.getString("use_money");
                                    tv_release.setText(AppTools.textMoney(usemoney));

                                    tenderApiUseMoney = jsonObject.getString("tenderApiUseMoney");
                                    withdraw_tv_tzh_release.setText(tenderApiUseMoney);
                                    borrowApiUseMoney = jsonObject.getString("borrowApiUseMoney");
                                    withdraw_tv_rzh_release.setText(borrowApiUseMoney);

                                    // setData reads index 0, so it runs only when at least one
                                    // card came back; with an empty list the earlier selection
                                    // text stays on screen.
                                    if (listItems != null && listItems.size() > 0) {
                                        setData();
                                    }
                                } else if (resCode == 3) {
                                    overdueDialog = dia.getOverdueDialog(
                                            context, resCode);
                                    overdueDialog.show();
                                } else if (resCode == 4) {
                                    overdueDialog = dia.getOverdueDialog(
                                            context, resCode);
                                    overdueDialog.show();
                                } else if (resCode == 0) {
                                    Toast toast = Toast.makeText(context,
                                            jsonObject.getString("res_msg"),
                                            3000);
                                    toast.show();
                                }
                            } catch (Exception e) {
                                Toast toast = Toast.makeText(context,
                                        getString(R.string.http_err), 3000);
                                toast.show();
                            }
                        }
                    }, param, value, true, false);
        } else {
            Toast toast = Toast.makeText(context,
                    getString(R.string.network_err), 3000);
            toast.show();
        }
    }

    /**
     * 提现接口
     *
     * @Title: requestWithdrawal
     */
    private void requestWithdrawal(boolean isShow) {
        if (AppTools.hasInternet(context)) {
            initArray();
            param.add("oauth_token");
            value.add(myApp.getLandParam().getOauth_token());
            param.add("uid");
            value.add(myApp.getLandParam().getUid());
            param.add("money");
            value.add(et_money.getText().toString().trim());
            param.add("bank_id");
            value.add(String.valueOf(bankId));
            param.add("transTyp");
            if (withdrawal_rb_type_tz.isChecked()) {
                value.add("1");
            } else {
                value.add("2");
            }
            if (isShow) {
                progressDialog = dia.getLoginDialog(context,
                        getString(R.string.dialog_msg));
                progressDialog.show();
            }
            HttpApi.generalRequest(BaseParam.URL_INVEST_TONEWCASH,
                    new HttpApi.HttpRequestListener<String>() {
                        @Override
                        public void requestListener(String result) {
                            // Dismissed before parsing as in requestWithdrawalInfo, for the same
                            // reason.
                            if (progressDialog != null
                                    && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            try {
                                System.out.println("++++++++++++" + result);
                                JSONObject jsonObject = new JSONObject(result);
                                int resCode = jsonObject.optInt("res_code");
                                if (resCode == 1) {
                                    Gson gson = new Gson();
                                    withdrawalvo = gson.fromJson(
                                            jsonObject.toString(),
                                            WithdrawalVo.class);
                                    submitDate();

                                } else if (resCode == 3) {
                                    overdueDialog = dia.getOverdueDialog(
                                            context, resCode);
                                    overdueDialog.show();
                                } else if (resCode == 4) {
                                    overdueDialog = dia.getOverdueDialog(
                                            context, resCode);
                                    overdueDialog.show();
                                } else if (resCode == 0) {
                                    Toast toast = Toast.makeText(context,
                                            jsonObject.getString("res_msg"),
                                            3000);
                                    toast.show();
                                }
                            } catch (Exception e) {
                                Toast toast = Toast.makeText(context,
                                        getString(R.string.http_err), 3000);
                                toast.show();
                            }
                        }
                    }, param, value, true, false);
        } else {
            Toast toast = Toast.makeText(context,
                    getString(R.string.network_err), 3000);
            toast.show();
        }

    }

    /**
     * 数据初始化
     *
     * @Title: setData
     */
    private void setData() {
        // Runs after every successful fetch, and since onResume fetches again after returning from
        // another screen, a card the user picked earlier is replaced here by the first card in the
        // list.
        tv_release.setText(AppTools.textMoney(usemoney));
        // 刷新银行卡列表
        listViewAdapter.notifyDataSetChanged();

        // 默认显示第一行
        bankNumber = listItems.get(0).getBank_account();
        bankName = listItems.get(0).getBank_name();
        bankId = listItems.get(0).getId();
        bankCard.setText(bankName + "  尾号"
                + bankNumber.substring(bankNumber.length() - 4));
    }

    private void submitDate() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The outcome comes from the "code" extra rather than resultCode: 88 closes this screen,
        // 90 opens WithdrawalSuccessAct with the typed amount, and any other value, including -1
        // when the extra is absent, shows the "message" extra in a toast.
        int code = data.getIntExtra("code", -1);
        String message = data.getStringExtra("message");

        if (code == 88) {
            // 退出当前act
            finish();
        } else if (code == 90) {
            //跳转转账中页面
            Intent intent = new Intent(WithdrawalAct.this, WithdrawalSuccessAct.class);
            intent.putExtra("ws_money", et_money.getText().toString());// 金额
            startActivity(intent);
        } else {
            Toast.makeText(WithdrawalAct.this, message, 2000).show();
        }

    }

    @Override
    protected void onResume() {

        super.onResume();
        // Fetching in onResume rather than onCreate refreshes balances, fees and cards on first
        // display and every time the user comes back to this screen.
        requestWithdrawalInfo(true);
    }

    /**
     * 提现金额跳转 金额纯数字,包含小数点
     *
     * @param money
     */
    private void toMoney(String money) {
        // Below min_cash_money, or with empty or null text, both labels show 0. Before the first
        // successful fetch every limit is 0, so any amount yields a fee of 0 and a received amount
        // equal to the input.
        if (money != null && !"".equals(money) &&
                !(Double.parseDouble(AppTools.piontTo0(money)) < min_cash_money)) {

            double rmb = Double.parseDouble(AppTools.piontTo0(money));
            // The percentage fee is used unless it falls below fee, which then acts as the minimum
            // charge. Example with fee_apr 0.002 and fee 2: 500 gives r = 1, so the fee is 2 and
            // 498 is received; 2000 gives r = 4, so the fee is 4 and 1996 is received.
            double r = rmb * fee_apr;
            if (r < fee) {
                withdrawal_SXF.setText("提现手续费：" + AppTools.textMoneyTo(fee) + "元");
                withdrawal_sj.setText("实际到账：" + AppTools.textMoneyTo(rmb - fee) + "元");
            } else {
                withdrawal_SXF.setText("提现手续费：" + AppTools.textMoneyTo(r) + "元");
                withdrawal_sj.setText("实际到账：" + AppTools.textMoneyTo(rmb - r) + "元");
            }
        } else {
            withdrawal_SXF.setText("提现手续费：0元");
            withdrawal_sj.setText("实际到账：0元");
        }
    }

    /**
     * 提现金额跳转 金额纯数字,包含小数点,不收手续费
     *
     * @param money
     */
    private void toMoney1(String money) {
        withdrawal_SXF.setText("提现手续费：0元");
        // The typed text is echoed unchanged as the amount received, e.g. "100.5" shows
        // "实际到账：100.5元", while the fee label is always 0 for this option.
        if (money != null && !"".equals(money) && !(Double.parseDouble(AppTools.piontTo0(money)) < min_cash_money)) {
            withdrawal_sj.setText("实际到账：" + money + "元");
        } else {
            withdrawal_sj.setText("实际到账：0元");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only withdrawal_rg has this listener, so switching withdrawal_rg_type recalculates
        // nothing; its choice is read only when the next step is pressed.
        String money = et_money.getText().toString();
        // Any checked id other than the two handled cases leaves the labels unchanged.
        switch (checkedId) {
            case R.id.withdrawal_rb_pt:
                // 不收手续费
                toMoney1(money);
                break;
            case R.id.withdrawal_rb_js:
                // 按费率计算手续费
                toMoney(money);
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recalculates after every edit, choosing the formula from whichever fee option is checked
        // at that moment, so the labels always match the current text and option.
        if (withdrawal_rb_pt.isChecked()) {
            // 不收手续费
            toMoney1(s.toString());
        } else {
            // 按费率计算手续费
            toMoney(s.toString());
        }
    }

}
