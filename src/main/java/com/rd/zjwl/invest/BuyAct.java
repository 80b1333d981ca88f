/*
 * Drives an investment screen for one product, identified by the "id" extra. On each resume it
 * fetches the product details and the user's tender balance, and setData stores the minimum,
 * maximum and remaining amounts that the submit click checks the typed amount against. The submit
 * path validates the amount, then an SMS code when the "type" extra is false, then a password for
 * is_mb products. It then opens WebViewAct with a URL built from a BuyBean and handles request
 * code 200, where a "code" of 88 closes the screen. Fields such as money, dxpwd, isMb and the
 * inherited progressDialog are shared between click handlers and network callbacks.
 */
package com.rd.zjwl.invest;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.account.ChooseHongbaoAct;
import com.rd.zjwl.account.RechargeAct;
import com.rd.zjwl.act.WebViewAct;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.AssetDetailsParam;
import com.rd.zjwl.vo.AuthorizeVo;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.BuyBean;
import com.rd.zjwl.vo.BuyVo;
import com.rd.zjwl.vo.ProductVo;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyAct extends MyActivity {
    /**
     * Kept as a field so the anonymous listeners and callbacks below can pass the activity
     * wherever a Context is needed.
     */
    private Context context = this;
    private String id = null;
    private TextView titelBarTv,userMoneyTv, realpayTv, lastMoneyTv;
    private LinearLayout re_left;
    private Button buyTv, buyallTV,buy_btn_yzm,buy_btn_recharge;
    private EditText moneyEt;
    private ProductVo productVo;
    private AuthorizeVo authorizevo;
    private BuyVo buyvo;
    private double tenderMoney;// 输入的投资金额
    private String earningMoney;// 收益金额
    private String pwd;
    private String imei , money;
    /**
     * Whole amounts in yuan taken from the product details; all three stay 0 until the details
     * response reaches setData. A maxMoney of 0 disables the upper-limit check on submit.
     */
    private int minMoney , maxMoney , lastMoney;
    private TextView titleTv, tv_time, minMoneyTv;
    private EditText buy_et_yzm;
    private LinearLayout buy_ll_yzm;
    private String dialogMoney = "";
    /**
     * Parsed from acc_tenderApiUseMoney in the balance response and compared at full double
     * precision on submit. It is 0 until that response arrives, so an early submit fails the
     * balance check.
     */
    private double userMoney;
    /**
     * True only until the first onPause, so only the first onResume shows the loading dialog and
     * the overdue dialogs for res_code 3 and 4.
     */
    private boolean isShow = true;
    private Dialog AuthorizeDialog, overdueDialog = null,isMbDialog = null ;
    /**
     * type comes from the intent; true hides the SMS-code row and skips the code check. isMb is
     * only ever set to true, by setData, when the product's is_mb is 1.
     */
    private boolean agreed = false, type , isMb = false, moneyCheck = false;
    private MyThread myThread;
    private MyHandle myHandle = new MyHandle();
    private EditText dialog_dxpwd;
    private TextView dialog_money;
    /**
     * Password typed into isMbDialog. It is cleared right after being placed in the BuyBean, so
     * each is_mb submit asks for it again.
     */
    private String dxpwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_buy);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        // Defaults to false, so a caller that omits the extra gets the SMS-code row and the code
        // check.
        type = intent.getBooleanExtra("type", false);
        initView();
        // The value saved here is sent later as ackToken, both in the BuyBean and in
        // requestTender.
        imei = AppTools.imeiSave(this);
    }

    private void initView() {
        titelBarTv = (TextView) findViewById(R.id.include_tv_title);
        re_left = (LinearLayout) findViewById(R.id.include_re_left);
        titleTv = (TextView) findViewById(R.id.buy_tv_title);
        tv_time = (TextView) findViewById(R.id.buy_tv_time);
        minMoneyTv = (TextView) findViewById(R.id.buy_tv_money);
        lastMoneyTv = (TextView) findViewById(R.id.buy_tv_last_money);
        userMoneyTv = (TextView) findViewById(R.id.buy_tv_lavemoney);
        buyTv = (Button) findViewById(R.id.buy_btn_next);
        buyallTV = (Button) findViewById(R.id.buy_btn_all);
        moneyEt = (EditText) findViewById(R.id.buy_et_money);
        realpayTv = (TextView) findViewById(R.id.buy_tv_realpay);
        buy_btn_recharge = (Button) findViewById(R.id.buy_btn_recharge);
        buy_et_yzm = (EditText) findViewById(R.id.buy_et_yzm);
        buy_btn_yzm = (Button) findViewById(R.id.buy_btn_yzm);
        buy_ll_yzm = (LinearLayout)findViewById(R.id.buy_ll_yzm);
        titelBarTv.setText("投标");
        // Only the visibility of the code row changes here; the matching validation on submit
        // reads the same flag.
        if (type){
            buy_ll_yzm.setVisibility(View.GONE);
        }else{
            buy_ll_yzm.setVisibility(View.VISIBLE);
        }

        re_left.setOnClickListener(new MyListener());
        buyallTV.setOnClickListener(new MyListener());
        buy_btn_yzm.setOnClickListener(new MyListener());
        buyTv.setOnClickListener(new MyListener());
        buy_btn_recharge.setOnClickListener(new MyListener());
        findViewById(R.id.choose_tv_hongbao).setOnClickListener(new MyListener());
        // Mirrors the typed text into the paid-amount label as-is, with no parsing, so an input
        // such as "12." is shown unchanged.
        moneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Trimming first means input made only of spaces shows as 0.
                if (moneyEt.getText().toString().trim().equals("")) {
                    realpayTv.setText("实付￥0");
                } else {
                    realpayTv.setText("实付￥" + moneyEt.getText().toString().trim());
                }
            }
        });
    }

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        // Builds the dialog that collects dxpwd for products whose is_mb flag is 1. A non-empty
        // dxpwd is the precondition for the submit that its button makes again.
        isMbDialog = new Dialog(context,R.style.dialog_style){
            // Inflated in the dialog's own onCreate, which the framework runs on the first show(),
            // not at construction.
            LinearLayout layout;
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                layout = (LinearLayout) ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_toinvest,null);
                dialog_dxpwd = (EditText) layout.findViewById(R.id.dialog_toinvest_et_dxpwd);
                dialog_money = (TextView) layout.findViewById(R.id.dialog_toinvest_tv_money);
                layout.findViewById(R.id.dialog_toinvest_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before validation. An empty password only shows a
                        // hint, so the user must press submit again, which reopens a new dialog.
                        isMbDialog.dismiss();
                        dxpwd = dialog_dxpwd.getText().toString().trim();
                        if (!AppTools.checkStringNoNull(dxpwd)) {
                            AppTools.getToast(context, getString(R.string.toinvest_dialog_dxpwd_hint));
                            return;
                        }
                        // Re-runs the full submit validation. With dxpwd now non-empty the is_mb
                        // gate passes, but the 5-second repeat-click guard in the same listener
                        // still applies.
                        buyTv.performClick();
                    }
                });
                setContentView(layout);
                // Called after setContentView so the window spans the full width and wraps its
                // content height.
                isMbDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

            @Override
            public void show() {
                super.show();
                // Set after super.show() because dialog_money is only assigned in onCreate, which
                // the first show() triggers; before that the field would be unset.
                dialog_money.setText(moneyEt.getText().toString().trim()+"元");
            }
        };

    }

    /**
     * Each setOnClickListener call gets its own instance, so lastClickTime is tracked per button;
     * only the submit branch reads it.
     */
    private class MyListener implements View.OnClickListener {
        private long lastClickTime = 0;
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.include_re_left:
                    finish();
                    break;
                case R.id.buy_btn_all:
                    // Fills in the product's remaining amount, not the user's balance, so the
                    // balance check can still reject it on submit.
                    moneyEt.setText(lastMoney + "");
                    break;
                case R.id.buy_btn_yzm:
                    requestyzm(true);
                    break;
                case R.id.choose_tv_hongbao:
                    // The hongbao result is handled in onActivityResult by its resultCode of 2,
                    // not by this request code.
                    startActivityForResult(new Intent(context, ChooseHongbaoAct.class).putExtra("borrow_id", id), 2);
                    break;
                case R.id.buy_btn_recharge:
                    Intent intent = new Intent();
                    intent.setClass(context,RechargeAct.class);
                    // Passes the balance last parsed from the balance response, as a double extra.
                    intent.putExtra("usemoney",userMoney);
                    startActivity(intent);
                    break;
                case R.id.buy_btn_next:
                    money = moneyEt.getText().toString();
                    // The empty and zero checks run before the format check; an input of 0 or 0.00
                    // is rejected here.
                    // A malformed amount such as "." is left to the format check.
                    if (!AppTools.checkStringNoNull(money) || AppTools.checkPoint(money) && Double.valueOf(money) == 0) {
                        AppTools.getToast(context,getString(R.string.hint_add_money));
                        return;
                    }
                    if (!AppTools.checkPoint(money)) {
                        AppTools.getToast(context,getString(R.string.hint_input_money_error));
                        return;
                    }
                    // Safe to parse here because checkPoint has already accepted the text and the
                    // zero case is excluded.
                    double inputMoney = Double.valueOf(money);
                    // This branch applies when the minimum equals what is left, including when
                    // setData lowered minMoney to lastMoney. Example: lastMoney 500, userMoney 300
                    // gives a toast saying 200.0 yuan is missing, the difference being a double.
                    if (minMoney == lastMoney) {
                        if (userMoney < lastMoney) {
                            AppTools.getToast(context, "可用余额还差" + (lastMoney - userMoney) + "元才可以投资该标");
                            return;
                        } else if (inputMoney > lastMoney) {
                            AppTools.getToast(context, "该标当前剩余可投"+lastMoney + "元");
                            return;
                        }
                    }

                    // Checked in order: balance, remaining amount, maximum, minimum. Example:
                    // minMoney 100, maxMoney 0, lastMoney 1000, userMoney 2000 and input 50 pass
                    // the first three checks and fail the minimum.
                    if (inputMoney > userMoney) {
                        AppTools.getToast(context, "账户余额不足,请充值");
                        return;
                    } else if (inputMoney > lastMoney) {
                        AppTools.getToast(context, "超出可投金额");
                        return;
                    } else if (maxMoney != 0 && inputMoney > maxMoney) {
                        AppTools.getToast(context, "超出最大可投标金额");
                        return;
                    } else if (inputMoney < minMoney) {
                        AppTools.getToast(context, "不得小于最小投资额");
                        return;
                    }

                    String yzm = buy_et_yzm.getText().toString();
                    // The text from an EditText is never null, so only the empty check matters;
                    // spaces are not trimmed and count as a code.
                    if (!type) {
                        if (yzm == null || "".equals(yzm)) {
                            AppTools.getToast(context, "请输入短信验证码");
                            return;
                        }
                    }
                    // An is_mb product first asks for its password in isMbDialog, whose button
                    // submits again with it.
                    if (isMb && !AppTools.checkStringNoNull(dxpwd)) {
                        initDialog();
                        isMbDialog.show();
                        return;
                    }
                    // A submit is accepted only if more than 5000 ms have passed since the last
                    // accepted one. Rejected clicks do not move the timestamp, so the window
                    // counts from the last accepted submit.
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime > 5 * 1000) {
                        lastClickTime = currentTime;
                        // The bean is handed to AppTools.getWebUrl with WEB_TO_INVEST to build the
                        // page URL; the amount is sent as the raw text typed, not the parsed
                        // double.
                        BuyBean sBean = new BuyBean();
                        sBean.setOauth_token(myApp.getLandParam().getOauth_token());
                        sBean.setUid(myApp.getLandParam().getUid());
                        sBean.setAckAppkey("YOUR_ACK_APPKEY");
                        sBean.setAckToken(imei);

                        sBean.setId(id);
                        sBean.setMoney(money);
                        sBean.setSmsCode(yzm);
                        sBean.setAppType("android");
                        if (isMb) {
                            sBean.setPwd(dxpwd);
                            // Clearing here forces the password dialog on the next submit of an
                            // is_mb product.
                            dxpwd = null;
                        }
                        Intent intent1 = new Intent(BuyAct.this ,WebViewAct.class);
                        intent1.putExtra("title" , "投标");
                        intent1.putExtra("url" , AppTools.getWebUrl(BaseParam.WEB_TO_INVEST,sBean));
                        // The page reports back under request code 200, handled in
                        // onActivityResult via its "code" and "message" extras.
                        startActivityForResult(intent1, 200);
                    } else {
                        AppTools.getToast(context,"请勿重复点击");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Counts from 60 down to 0, sending each value as the message's what about one second apart:
     * 61 messages in all. It runs off the main thread and leaves UI updates to myHandle.
     */
    private class MyThread extends Thread{
        int time = 60;
        @Override
        public void run() {
            super.run();
            // Sends 0 last, which is the message that re-enables the button.
            while(time>=0){//time不小于0时继续倒计时
                myHandle.sendEmptyMessage(time);//将time发送到Handle
                time-- ;
                // An interrupt is only logged; the loop keeps counting down.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Created in a field initializer during activity construction, so its messages run on the main
     * thread. A positive what shows the seconds left, and 0 restores the button.
     */
    private class MyHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what>0){
                buy_btn_yzm.setText(msg.what+"秒后重新获取");
            }else{
                buy_btn_yzm.setEnabled(true);
                buy_btn_yzm.setText("发送验证码");
            }
        }
    }

    /**
     * 请求验证码
     */
    private void requestyzm(boolean isShow){
        // Names and values are added in pairs so the two lists stay aligned by index for
        // HttpApi.generalRequest.
        initArray();
        param.add("oauth_token");
        value.add(myApp.getLandParam().getOauth_token());
        param.add("uid");
        value.add(myApp.getLandParam().getUid());
        if (isShow) {
            progressDialog = dia.getLoginDialog(context,
                    getString(R.string.dialog_msg));
            progressDialog.show();
        }
        HttpApi.generalRequest(BaseParam.URL_BUY_YZM,new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                System.out.println("发送验证码："+result);
                try {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // "result" true disables the button and starts a countdown; the "data" text is
                    // shown as a toast either way. Errors in parsing are only logged.
                    JSONObject rootJson = new JSONObject(result);
                    String object = rootJson.getString("data");
                    boolean isWin = rootJson.getBoolean("result");
                    if (isWin){
                        buy_btn_yzm.setEnabled(false);
                        // A new thread per successful request; the disabled button keeps another
                        // request from starting until the countdown reaches 0.
                        myThread = new MyThread();
                        myThread.start();
                    }
                    Toast.makeText(context,object,Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },param, value, true, false);
    }

    /**
     * 获取标详情
     *
     * @param isShow 是否显示加载框
     */

    private void request(boolean isShow) {
        initArray();

        param.add("id");
        value.add(id);

        if (isShow) {
            progressDialog = dia.getLoginDialog(context,
                    getString(R.string.dialog_msg));
            progressDialog.show();
        }
        HttpApi.generalRequest(BaseParam.URL_INVEST_INFO,
                new HttpApi.HttpRequestListener<String>() {
                    @Override
                    public void requestListener(String result) {
                        System.out.println("表详情" + result);
                        try {
                            // With localData set, the network response is replaced by the bundled
                            // asset file before parsing.
                            if (BaseParam.localData) {
                                result = getFromAssets("local_invest_list_info.json");
                            }
                            JSONObject rootObject = new JSONObject(result);
                            // Only the "content" object is mapped to ProductVo; it is stored in
                            // productVo before setData updates the fields and views.
                            JSONObject conObject = rootObject.getJSONObject("content");
                            Gson gson = new Gson();
                            ProductVo vo = gson.fromJson(conObject.toString(), ProductVo.class);
                            productVo = vo;
                            setData(vo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, param, value, true, false);
    }

    /**
     * 显示页面信息
     */
    private void setData(ProductVo vo) {
        titleTv.setText(vo.getTitle());

        // Period unit: isday 1 means days; otherwise an isAssignment of "1" means periods, and
        // anything else means months.
        if (vo.getIsday() == 1) {
            tv_time.setText("期限: " + vo.getTime_limit() + "天");
        } else {
            if(vo.getIsAssignment().equals("1")){
                tv_time.setText("期限: " + vo.getTime_limit() + "期");
            }else{
                tv_time.setText("期限: " + vo.getTime_limit() + "月");
            }
        }
        minMoney = vo.getLowest_account();
        if (minMoney == 0) {
            minMoneyTv.setText("起投金额: 无限制");
        } else {
            minMoneyTv.setText("起投金额: " + minMoney + "元");
        }
        maxMoney = vo.getMost_account();
        lastMoney = vo.getOther();
        lastMoneyTv.setText("剩余可投: " + lastMoney + "元");
        // Keeps the minimum reachable when less is left. Example: lowest_account 100 and other 60
        // make minMoney 60, which then equals lastMoney and triggers the special branch on submit.
        if (lastMoney < minMoney) {
            minMoney = lastMoney;
        }
        if (vo.getIs_mb() == 1){
            isMb = true;
        }
    }

    /**
     * 提交投标请求
     */
    private void requestTender() {
        // Same paired parameter lists as the other requests, adding product id, typed amount and
        // the ack fields, plus pwd for is_mb products.
        initArray();
        param.add("oauth_token");
        value.add(myApp.getLandParam().getOauth_token());
        param.add("uid");
        value.add(myApp.getLandParam().getUid());
        param.add("id");
        value.add(id);
        param.add("money");
        value.add(money);
        param.add("ackToken");
        value.add(imei);
        param.add("ackAppkey");
        value.add("YOUR_ACK_APPKEY");

        if (isMb){
            param.add("pwd");
            value.add(dxpwd);
        }
        // progressDialog must already exist here; in the shown flow it was created by
        // requestToAuthorize, which calls this method.
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
        HttpApi.generalRequest(BaseParam.WEB_TO_INVEST,
                new HttpApi.HttpRequestListener<String>() {
                    @Override
                    public void requestListener(String result) {
                        if (result != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        System.out.println("0000000000000000" + result);
                        try {
                            JSONObject rootObject = new JSONObject(result);
                            // res_code 1 maps the whole response to BuyVo and calls submitDate.
                            // Any other code shows res_msg and closes the screen when that message
                            // reports the maximum tender already reached.
                            if (rootObject.optInt("res_code") == 1) {
                                Gson gson = new Gson();
                                buyvo = gson.fromJson(rootObject.toString(),
                                        BuyVo.class);
                                submitDate();
                            } else {
                                AppTools.getToast(context, rootObject.getString("res_msg"));
                                if (rootObject.getString("res_msg").contains("投标金额已达到最大投标额,无法再次投标！")) {
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, param, value, true, false);


    }

    /**
     * 获取余额
     */
    private void requestUserMoney(final boolean isShow) {
        // isShow only decides whether overdue dialogs may appear; this request never opens a
        // loading dialog of its own.
        initArray();
        param.add("oauth_token");
        value.add(myApp.getLandParam().getOauth_token());
        param.add("uid");
        value.add(myApp.getLandParam().getUid());
        HttpApi.generalRequest(BaseParam.URL_BASIC,
                new HttpApi.HttpRequestListener<String>() {
                    @Override
                    public void requestListener(String result) {
                        System.out.println(getString(R.string.asset_details)
                                + result);
                        // Closes a loading dialog that request may have opened, whichever response
                        // arrives first.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        try {
                            if (BaseParam.localData) {
                                result = getFromAssets("account.json");
                            }
                            JSONObject jsonObject = new JSONObject(result);
                            int resCode = jsonObject.optInt("res_code");
                            if (resCode == 1) {
                                Gson gson = new Gson();
                                AssetDetailsParam assetDetailsParam = gson
                                        .fromJson(result, AssetDetailsParam.class);
                                // The balance is kept at full double precision for comparisons,
                                // while the label goes through a float with two decimals, e.g.
                                // "1234.5" is shown as "1234.50".
                                userMoney = Double.valueOf(assetDetailsParam.getAcc_tenderApiUseMoney());
                                DecimalFormat df = new DecimalFormat("#0.00");// 格式化小数
                                float money = Float.valueOf(assetDetailsParam.getAcc_tenderApiUseMoney());
                                userMoneyTv.setText("账户余额:" + df.format(money)+ getString(R.string.unit_yuan));
                            } else if (resCode == 3 && isShow) {
                                overdueDialog = dia.getOverdueDialog(context, resCode);
                                overdueDialog.show();
                            } else if (resCode == 4 && isShow){
                                overdueDialog = dia.getOverdueDialog(context, resCode);
                                overdueDialog.show();
                            } else if (resCode == 0) {
                                Toast.makeText(context,
                                        jsonObject.getString("res_msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, param, value, true, false);
    }

    /**
     * 获取双乾url--投标
     */
    private void requestToAuthorize() {
        // res_code 1 leads to the authorization hint dialog. res_code 0 goes to the password
        // dialog for is_mb products, or straight to requestTender otherwise.
        initArray();
        param.add("oauth_token");
        value.add(myApp.getLandParam().getOauth_token());
        param.add("uid");
        value.add(myApp.getLandParam().getUid());
        progressDialog = dia.getLoginDialog(context,
                getString(R.string.dialog_msg));
        progressDialog.show();
        HttpApi.generalRequest(BaseParam.Shuangqian_TO_INVEST,
                new HttpApi.HttpRequestListener<String>() {
                    @Override
                    public void requestListener(String result) {
                        System.out.println("授权" + result);

                        try {
                            JSONObject rootObject = new JSONObject(result);
                            int resCode = rootObject.optInt("res_code");
                            if (resCode == 1) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Gson gson = new Gson();
                                authorizevo = gson.fromJson(rootObject.toString(), AuthorizeVo.class);
                                showAuthorizeDialog();
                            } else if (resCode == 0) {
                                if (isMb) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    initDialog();
                                    isMbDialog.show();
                                } else {
                                    requestTender();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, param, value, true, false);

    }

    /**
     * 授权提示dialog
     */
    private void showAuthorizeDialog() {
        // The hint dialog's button runs Authorize() and then dismisses the dialog.
        AuthorizeDialog = dia.getHintDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Authorize();
                AuthorizeDialog.dismiss();
            }
        }, "需要进行授权", true);
        AuthorizeDialog.show();
    }

    /**
     * 双乾授权
     */
    private void Authorize() {

    }

   /**
    * Called after a successful requestTender response; its declared exception would be caught by
    * that callback's generic catch.
    */
   private void submitDate() throws UnsupportedEncodingException {

   }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without data, such as pressing back, skips both the hongbao label and the
        // result toasts. Otherwise a resultCode of 2 writes the chosen hongbao amount into the
        // label.
        if (data == null) {
            return;
        } else if (resultCode == 2) {
            ((TextView) findViewById(R.id.choose_tv_hongbao)).setText(getString(R.string.toinvest_hongbao) + " " + data.getIntExtra("hongbao", 0) + "元");
        }
        // Defaults to -1 when the extra is missing, and message may be null, so only a page that
        // returns code 88 counts as success.
        int code  =   data.getIntExtra("code",-1);
        String message = data.getStringExtra("message");
        // Only the WebViewAct launch uses 200. The hongbao result falls through to here but its
        // request code of 2 does not match.
        if (requestCode==200){
            if (code == 88){
                finish();
                AppTools.getToast(context,"投标成功");
            }else{
                AppTools.getToast(context,message);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so the balance and remaining amount are refreshed
        // after returning from recharge or the tender page.
        request(isShow);
        requestUserMoney(isShow);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From the first pause on, later resumes refresh silently without loading or overdue
        // dialogs.
        isShow = false;
    }

}
