/*
 * Shows the details of one investment item whose id arrives in the launching Intent, and sends the
 * user on to the buy, record, description, borrower and guarantee screens. Each onResume fetches
 * the item from BaseParam.URL_INVEST_INFO and its tender count from
 * BaseParam.URL_INVEST_TENDER_LIST. The detail response is mapped by Gson into a ProductVo, stored
 * in both vo and productVo, and drawn by setData. One listener class handles every click. Buying
 * needs a login and then a real-name check, cached in BaseParam.REALINFOPARAM, before BuyAct
 * opens. The calculator opens a dialog that recomputes projected earnings on every edit of the
 * amount.
 */
package com.rd.zjwl.invest;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.act.LoginAct;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.more.KaXingTianXiaAtc;
import com.rd.zjwl.more.ProductPresentationAct;
import com.rd.zjwl.more.TheBorrowerInformation;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.ProductVo;
import com.rd.zjwl.vo.RealInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资详情页面，包含图标、百分比进度等
 */
public class InvestDetailAct extends MyActivity {
    private TextView barTitleTv;
    private TextView timeTv, invest_info_tv_udittime;
    private ProgressBar progress;
    private TextView moneyTv;
    private TextView aprDgTv;
    private TextView wayTv;
    private EditText moneyEt;
    /**
     * The activity is itself a Context. Keeping it in a field lets the anonymous listeners and
     * callbacks reach it, since "this" inside them means the listener.
     */
    private Context context = this;
    private TextView interestTv;
    private LinearLayout re_left;
    private Button calculatorTv, buyTv;
    /**
     * Set from the detail response together with productVo, to the same object. The click branches
     * read vo, except the calculator, which reads productVo.
     */
    private ProductVo vo;
    private ProgressBar invest_detail_progress;
    private Dialog dialog, overdueDialog = null;
    private ImageView backDialogIv, act_iv_xinyong, act_iv_mima;
    private TextView act_tv_tittle, act_invest_tv_huankuanfangshi, act_invest_tv_xiangmuzonge, act_invest_tv_nianlilv, act_invest_tv_xiangmuqixian,
            act_invest_tv_jindu, act_invest_tv_shengyujine, act_invest_tv_zuixiaotouzi, act_invest_tv_qixifangshi, act_invest_tv_toubiaojiangli;
    private boolean isday;
    /**
     * Never changed in this class, so every request made from onResume or the calculator shows the
     * loading dialog.
     */
    private boolean isShow = true;
    private ProductVo productVo = null;
    /**
     * Boolean extra "type" from the launching Intent, false when absent. It is forwarded unchanged
     * to BuyAct.
     */
    private boolean type;
    /**
     * Item id from the launching Intent. It is sent as "id" in the detail request and as "bid" in
     * the record request, and passed on to BuyAct and BuyRecordAct.
     */
    private String id = null;
    /**
     * Holds total_number from the record response, shown as the count of investors.
     */
    private int number = 0;
    /**
     * First taken from the response's inner "content" string, then overwritten in setData by
     * vo.getContent().
     */
    private String content = null;
    private LinearLayout invest_details_ll_record;  //投资记录
    private LinearLayout invest_details_ll_chanpinjieshao;//产品介绍
    private LinearLayout invest_details_ll_jiekuanrenxinxi;//借款人信息
    private LinearLayout invest_details_ll_danbao;//担保

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invest_detailnew);
        final Intent intent = getIntent();
        // Stays null when the extra is missing; the null is then sent as the request value.
        id = intent.getStringExtra("id");

        type = intent.getBooleanExtra("type", false);
        AppTools.debug("$$", id);

        // Only finds views and attaches listeners here. onResume runs after onCreate, so the first
        // data load happens there.
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {


        barTitleTv = (TextView) findViewById(R.id.include_tv_title);
        re_left = (LinearLayout) findViewById(R.id.include_re_left);
        calculatorTv = (Button) findViewById(R.id.invest_tv_calculator);//计算器
        invest_info_tv_udittime = (TextView) findViewById(R.id.invest_info_tv_udittime);//投资人数
        buyTv = (Button) findViewById(R.id.invest_detail_tv_buy);   //立即投资
        progress = (ProgressBar) findViewById(R.id.invest_detail_progress);
        invest_details_ll_record = (LinearLayout) findViewById(R.id.invest_details_ll_record);
        invest_details_ll_chanpinjieshao = (LinearLayout) findViewById(R.id.invest_details_ll_chanpinjieshao);
        invest_details_ll_jiekuanrenxinxi = (LinearLayout) findViewById(R.id.invest_details_ll_jiekuanrenxinxi);
        invest_details_ll_danbao = (LinearLayout) findViewById(R.id.invest_details_ll_danbao);
        act_iv_xinyong = (ImageView) findViewById(R.id.act_iv_xinyong);
        act_iv_mima = (ImageView) findViewById(R.id.act_iv_mima);
        act_tv_tittle = (TextView) findViewById(R.id.act_tv_tittle);
        act_invest_tv_xiangmuzonge = (TextView) findViewById(R.id.act_invest_tv_xiangmuzonge);//项目总额
        act_invest_tv_nianlilv = (TextView) findViewById(R.id.act_invest_tv_nianlilv);//年利率
        act_invest_tv_xiangmuqixian = (TextView) findViewById(R.id.act_invest_tv_xiangmuqixian);//项目期限
        invest_detail_progress = (ProgressBar) findViewById(R.id.invest_detail_progress);
        act_invest_tv_jindu = (TextView) findViewById(R.id.act_invest_tv_jindu);
        act_invest_tv_shengyujine = (TextView) findViewById(R.id.act_invest_tv_shengyujine);
        act_invest_tv_zuixiaotouzi = (TextView) findViewById(R.id.act_invest_tv_zuixiaotouzi);
        act_invest_tv_huankuanfangshi = (TextView) findViewById(R.id.act_invest_tv_huankuanfangshi);
        act_invest_tv_toubiaojiangli = (TextView) findViewById(R.id.act_invest_tv_toubiaojiangli);
        act_invest_tv_qixifangshi = (TextView) findViewById(R.id.act_invest_tv_qixifangshi);

//添加监听
        re_left.setOnClickListener(new MyListener());
        // Each view gets its own MyListener instance. The listener keeps no state of its own and
        // dispatches on the clicked view id, so each instance behaves the same.
        invest_details_ll_record.setOnClickListener(new MyListener());
        buyTv.setOnClickListener(new MyListener());
        calculatorTv.setOnClickListener(new MyListener());
        invest_details_ll_chanpinjieshao.setOnClickListener(new MyListener());
        invest_details_ll_jiekuanrenxinxi.setOnClickListener(new MyListener());//借款人
        invest_details_ll_danbao.setOnClickListener(new MyListener());//担保
    }


    /**
     * 与服务器交互
     *
     * @param mainLoading 是否显示loading 加载框
     */
    private void request(boolean mainLoading) {
        // The param and value lists are matched by position, so each name must be added just
        // before its value.
        initArray();
        param.add("id");
        value.add(id);
        // When true, the loading dialog is kept in progressDialog so the callback can dismiss it.
        if (mainLoading) {
            progressDialog = dia.getLoginDialog(context, getString(R.string.dialog_msg));
            progressDialog.show();
        }

        HttpApi.generalRequest(BaseParam.URL_INVEST_INFO, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                System.out.println(result);
                // The dialog is dismissed before parsing, so it closes even when the response
                // fails to parse.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // When BaseParam.localData is set, the network result is replaced by the
                    // bundled asset file. The network call is still made and only its body is
                    // ignored.
                    if (BaseParam.localData) {
                        result = getFromAssets("local_invest_list_info.json");
                    }
                    JSONObject json = new JSONObject(result);
                    // Expects an outer object whose "content" member is an object. That inner
                    // object supplies both the content string and every field Gson maps into
                    // ProductVo.
                    json = json.getJSONObject("content");
                    content = json.getString("content");
                    Gson gson = new Gson();
                    vo = gson.fromJson(json.toString(), ProductVo.class);
                    // productVo is assigned before setData runs. If setData then throws, both
                    // fields still hold the item, so the click branches work with a partly drawn
                    // screen.
                    productVo = vo;
                    setData(vo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, param, value, true, false);
    }

    /**
     * 显示投资详情内容
     *
     * @param vo
     */
    @SuppressLint("NewApi")
    private void setData(ProductVo vo) {

        // The title appears both in the bar, at a smaller 14sp size, and on the card below.
        barTitleTv.setText(vo.getTitle());//投资名称
        barTitleTv.setTextSize(14);//设置字体大小

        content = vo.getContent();
        act_iv_xinyong.setVisibility(View.VISIBLE);
        act_tv_tittle.setText(vo.getTitle());//设置标题
        act_invest_tv_xiangmuzonge.setText(vo.getAccount());//设置项目总额；
        act_invest_tv_nianlilv.setText(vo.getApr() + "%");//设置利率；
        // "0" gives a month unit and any other value gives a period unit. A null value throws,
        // which the caller's catch swallows.
        if (vo.getIsAssignment().equals("0")) {
            act_invest_tv_xiangmuqixian.setText(vo.getTime_limit() + "月");
        } else {
            act_invest_tv_xiangmuqixian.setText(vo.getTime_limit() + "期");
        }


        // The scale string is parsed as a double and truncated for the bar, while the label shows
        // the raw text. For example, "99.8" draws 99 on the bar and shows "99.8%" beside it.
        // Non-numeric text throws and stops the fields below from being set.
        invest_detail_progress.setProgress((int) Double.parseDouble(vo.getScale()));//设置百分比数；
        act_invest_tv_jindu.setText(vo.getScale() + "%");
        act_invest_tv_shengyujine.setText("" + vo.getOther());//剩余金额
        act_invest_tv_zuixiaotouzi.setText("" + vo.getLowest_account());//最小投资金额
        act_invest_tv_qixifangshi.setText("T (成交日)+1");//起息方式；
        if (vo.getIs_mb() == 1) {
            act_iv_mima.setVisibility(View.VISIBLE);//判断该项目是否 是密保项目
        } else {
            act_iv_mima.setVisibility(View.GONE);
        }
        //判断还款是什么方式
        switch (vo.getInvest_type()) {
            case 1:
                act_invest_tv_huankuanfangshi.setText("一次性还本付息");
                break;
            case 2:
                act_invest_tv_huankuanfangshi.setText("满标自动还款");
                break;
            case 3:
                act_invest_tv_huankuanfangshi.setText("按月分期还款");
                break;
            case 4:
                act_invest_tv_huankuanfangshi.setText("按月还息到期还本");
                break;
            case 5:
                act_invest_tv_huankuanfangshi.setText("一次性还本付息");
                break;
            case 6:
                act_invest_tv_huankuanfangshi.setText("等本等息还款");
                break;
            default:
                break;
        }


        //判断奖励类型： 百分比或者金额
        if (vo.getAward().equals("bl")) {
            act_invest_tv_toubiaojiangli.setText(vo.getAward_account() + "%" + "奖励");//奖励百分比
        } else if (vo.getAward().equals("gd")) {
            act_invest_tv_toubiaojiangli.setText("￥" + vo.getAward_account() + "元" + "奖励");//奖励金额
        } else {
            act_invest_tv_toubiaojiangli.setText("无奖励");//无奖励
        }

        //判断是什么类型的项目
        switch (vo.getBiao_type()) {
            case 1:
                //信用标
                act_iv_xinyong.setImageResource(R.drawable.xinyong_big);
                break;
            case 2:
                //流转
                act_iv_xinyong.setImageResource(R.drawable.ll_big);
                break;
            case 3:
                act_iv_xinyong.setImageResource(R.drawable.xm_big);
                break;
            case 4:
                act_iv_xinyong.setImageResource(R.drawable.zc_big);
                break;
            case 5:
                act_iv_xinyong.setImageResource(R.drawable.jz_big);
                break;
        }

        //判断该项目 是否是 转让；
        if (vo.getIsAssignment().equals("1")) {
            switch (vo.getStatus()) {
                case 1:
                    // Compared as strings, so "1000" and "1000.00" do not count as fully
                    // subscribed.
                    if (vo.getAccount().equals(vo.getAccountYes())) {
                        buyTv.setText("等待复审");
                        // Only the text and background change. The click listener stays attached,
                        // so a tap on a grey button still runs the buy branch.
                        buyTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_btn_false));
                    } else {
                        buyTv.setText("立即投资");
                        buyTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_ada_lijitouzi));
                    }
                    break;
                case 6:
                case 7:
                    //这个项目，正在转让中，
                    buyTv.setText("转让中");
                    buyTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_btn_false));
                    break;
                case 8:
                    //这个项目被转走这，
                    buyTv.setText("已转让");
                    buyTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_btn_false));
                    break;
            }
        } else {
            switch (vo.getStatus()) {
                case 1:
                    if (vo.getAccount().equals(vo.getAccountYes())) {
                        buyTv.setText("等待复审");
                        buyTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_btn_false));
                    } else {
                        buyTv.setText("立即投资");
                        buyTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_ada_lijitouzi));
                    }
                    break;
                case 3:
                case 6:
                case 7:
                    buyTv.setText("还款中");
                    buyTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_btn_false));
                    break;
                case 8:
                    buyTv.setText("已还款");
                    buyTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_btn_false));
                    break;
            }
        }
    }

    /**
     * Fetches the tender list for this item without a loading dialog. It only reads the total
     * number of investors and shows it next to the "人" unit. A res_code other than 1 leaves the
     * text unchanged.
     */
    private void requestRecord() {
        initArray();
        param.add("bid");
        value.add(id);

        HttpApi.generalRequest(BaseParam.URL_INVEST_TENDER_LIST, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                System.out.println("记录" + result);
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    if (json.optInt("res_code") == 1) {
                        // The cast needs total_number to arrive as a JSON integer. Any other type
                        // throws ClassCastException, which the catch below turns into the network
                        // error toast.
                        number = (Integer) json.get("total_number");
                        invest_info_tv_udittime.setText(number + "人");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getString(R.string.http_err), Toast.LENGTH_SHORT).show();
                }
            }
        }, param, value, true, false);
    }

    /**
     * 查询用户是否实名认证
     */
    public void requestRealInfo() {

        // Reads the token and uid from myApp.getLandParam(). The buy branch calls this only after
        // checking that the login param is non-null.
        initArray();
        param.add("oauth_token");
        value.add(myApp.getLandParam().getOauth_token());
        param.add("uid");
        value.add(myApp.getLandParam().getUid());
        progressDialog = dia.getLoginDialog(context, getString(R.string.dialog_msg));
        progressDialog.show();
        HttpApi.generalRequest(BaseParam.URL_REAL_INFO, new HttpApi.HttpRequestListener<String>() {
            @Override
            public void requestListener(String result) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                System.out.println(result);
                JSONObject jsonobj;
                try {
                    jsonobj = new JSONObject(result);
                    // Code 1 caches real_info in BaseParam.REALINFOPARAM, so later buy taps skip
                    // this request, and then continues to openBuy. Code 3 shows the overdue
                    // dialog, 4 asks the user to log in again, and 0 shows the server's res_msg.
                    // Other codes do nothing beyond closing the loading dialog.
                    int resCode = jsonobj.optInt("res_code");
                    if (resCode == 1) {
                        JSONObject jsonData = (JSONObject) jsonobj.get("real_info");
                        Gson gson = new Gson();
                        RealInfoParam realInfoParam = gson.fromJson(jsonData.toString(), RealInfoParam.class);
                        BaseParam.REALINFOPARAM = realInfoParam;
                        openBuy();
                    } else if (resCode == 3) {
                        overdueDialog = dia.getOverdueDialog(context, resCode);
                        overdueDialog.show();
                    } else if (resCode == 4) {
                        overdueDialog = dia.getHintDialog(context, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // Logs the user out before opening LoginAct. It drops the
                                // in-memory login and blanks the stored token fields.
                                myApp.setLandParam(null);
                                SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("oauth_token", "");
                                editor.putString("refresh_oken", "");
                                editor.putString("expires_in", "");
                                editor.putString("uid", "");
                                // The key is built from BaseParam.uid before that field is blanked
                                // below; reversing the order would target the wrong key. Putting
                                // null removes the key from the preferences.
                                editor.putString("lock_key_" + BaseParam.uid, null);
                                // commit writes synchronously, so the cleared values are stored
                                // before LoginAct starts.
                                editor.commit();
                                BaseParam.uid = "";
                                Intent intent = new Intent(getApplicationContext(), LoginAct.class);
                                startActivity(intent);
                                // finish removes this screen, so going back from login does not
                                // return to it.
                                finish();//授权过期与未登陆  提示
                            }

                        }, getString(R.string.login_overdue), false);
                        overdueDialog.show();
                    } else if (resCode == 0) {
                        AppTools.getToast(context, jsonobj.getString("res_msg"));
                    }
                } catch (JSONException e) {
                    AppTools.getToast(context, getString(R.string.network_err));
                }
            }
        }, param, value, true, false);
    }

    //如果 该用户 已经 实名认证 过了

    private void openBuy() {
        // Requires BaseParam.REALINFOPARAM to be non-null. Both callers ensure this: one right
        // after caching it, the other after checking it.
        RealInfoParam realInfo = BaseParam.REALINFOPARAM;
        Intent intent = new Intent();
        //如果 实名认证成功
        if (realInfo.getName_status() == 1) {
            intent.setClass(context, BuyAct.class);
            intent.putExtra("type", type);
            intent.putExtra("id", id);
            startActivity(intent);
        } else {
            AppTools.getToast(context, "请先去账户认证！");
        }
    }

    @Override
    protected void onResume() {
        // Runs on first display and on every return, for example from BuyAct. This refreshes the
        // progress, the remaining amount and the investor count after a purchase.
        super.onResume();
        request(isShow);//投资
        requestRecord();//投资记录；
    }

    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent();
            // Every branch except back reads vo or productVo, which request fills in. Before a
            // response has parsed they are null: those branches then do nothing, and the calculator
            // asks for the details again.
            switch (arg0.getId()) {
                case R.id.invest_details_ll_chanpinjieshao: //点击产品介绍
                    if (vo == null) {
                        break;
                    }
                    intent.setClass(context, ProductPresentationAct.class);
                    intent.putExtra("getBorrowDesc", vo.getContent());
                    intent.putExtra("img_array", vo.getImg_array());
                    startActivity(intent);

                    break;
                case R.id.include_re_left:
                    finish();
                    break;
                case R.id.invest_details_ll_record:   //点击投资纪录的详情；
                    if (vo == null) {
                        break;
                    }

                    // tender_times arrives as a string and is parsed here. Zero shows a toast
                    // instead of opening the record list.
                    if (Integer.parseInt(vo.getTender_times()) == 0) {
                        AppTools.getToast(context, "无投标记录");
                    } else {
                        intent.setClass(context, BuyRecordAct.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }

                    break;
                case R.id.invest_details_ll_jiekuanrenxinxi:
                    if (vo == null) {
                        break;
                    }
                    intent.setClass(context, TheBorrowerInformation.class);
                    // The borrower screen gets the item's own id from the response, not the id
                    // extra this screen received.
                    intent.putExtra("biaoID", vo.getId());

                    startActivity(intent);
                    break;

                case R.id.invest_details_ll_danbao:
                    // Needs no item data, so this branch works before the detail response has
                    // arrived.
                    Intent intent1 = new Intent(InvestDetailAct.this, KaXingTianXiaAtc.class);
                    startActivity(intent1);
                    break;
                case R.id.invest_tv_calculator://计算器
                    if (productVo == null) {
                        request(isShow);
                        break;
                    }
                    // Each tap builds a new dialog and a new text watcher. The dialog view fields
                    // then point at the latest dialog.
                    dialog = new Dialog(context, R.style.dialogStyle);
                    dialog.setContentView(R.layout.dialog_calculator);
                    Window dialogWindow = dialog.getWindow();
                    dialogWindow.setGravity(Gravity.CENTER);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = BaseParam.mWinwidth;
                    dialog.show();
                    moneyEt = (EditText) dialog.findViewById(R.id.calculator_et_money);
                    moneyTv = (TextView) dialog.findViewById(R.id.caulator_tv_earnings);
                    aprDgTv = (TextView) dialog.findViewById(R.id.caulator_tv_apr);
                    wayTv = (TextView) dialog.findViewById(R.id.caulator_tv_way);
                    timeTv = (TextView) dialog.findViewById(R.id.caulator_tv_time);
                    backDialogIv = (ImageView) dialog.findViewById(R.id.calculator_iv_close);


                    aprDgTv.setText("利率:" + productVo.getApr() + "%");//年利率
                    // The repayment_type array is indexed directly by invest_type. It needs an
                    // entry at every index the server can send.
                    wayTv.setText(getResources().getStringArray(R.array.repayment_type)[productVo.getInvest_type()]);//还款方式

                    // An isday of 1 means the term is counted in days from time_limit_day.
                    // Otherwise it is counted in months from time_limit.
                    if (productVo.getIsday() == 1) {
                        timeTv.setText("借款期限:" + productVo.getTime_limit_day() + getString(R.string.unit_day));//以 天计息
                        isday = true;
                    } else {
                        timeTv.setText("借款期限:" + productVo.getTime_limit() + getString(R.string.unit_month));//以 月计息
                        isday = false;
                    }

                    //输入金额后按还款方式计算收益
                    moneyEt.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            // This local type hides the activity's type field. Invest types map to
                            // calculation modes: 1, 2 and 5 give 3; 3 gives 0; 4, 7, 8 and 9 give
                            // 2; 6 gives 1. Any other value falls through as 0, so it is
                            // calculated like type 3. For example, invest_type 5 passes 3 to
                            // AppTools.calculate.
                            int type = 0;
                            String time;
                            boolean isDay;
                            if (productVo.getIsday() == 1) {
                                time = String.valueOf(productVo.getTime_limit_day());
                                isDay = true;
                            } else {
                                time = String.valueOf(productVo.getTime_limit());
                                isDay = false;
                            }
                            if ((productVo.getInvest_type() == 1)
                                    || (productVo.getInvest_type() == 2)
                                    || (productVo.getInvest_type() == 5)) {
                                type = 3;
                            } else if ((productVo.getInvest_type() == 3)) {
                                type = 0;
                            } else if ((productVo.getInvest_type() == 4)
                                    || (productVo.getInvest_type() == 9)
                                    || (productVo.getInvest_type() == 7)
                                    || (productVo.getInvest_type() == 8)) {
                                type = 2;
                            } else if ((productVo.getInvest_type() == 6)) {

                                type = 1;
                            }
                            // Empty input shows "0元" without calling the calculator. Otherwise the
                            // raw text is passed through, and award is fixed at 0, so the
                            // projected earnings leave out any reward.
                            if (!s.toString().equals("")) {
                                String money = moneyEt.getText().toString();
                                double award = 0;
                                moneyTv.setText(AppTools.calculate(String.valueOf(productVo.getApr()), time, money, type, isDay, award) + getString(R.string.unit_yuan));//投资收益
                            } else {
                                moneyTv.setText("0" + getString(R.string.unit_yuan));
                            }

                        }
                    });


                    // Closing only dismisses the dialog. The amount is lost, because the next tap
                    // builds a new dialog.
                    backDialogIv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();

                        }
                    });

                    break;
                case R.id.invest_detail_tv_buy:   //点击立即投资
                    // A null login param sends the user to LoginAct with the extra "mian" set to
                    // true. When logged in, a missing real-name cache triggers the network check,
                    // and a cached one goes straight to openBuy.
                    if (myApp.getLandParam() == null) {
                        intent.setClass(context, LoginAct.class);
                        intent.putExtra("mian", true);
                        startActivity(intent);
                    } else {
                        if (BaseParam.REALINFOPARAM == null) {
                            requestRealInfo();//查询用户是否实名认证
                        } else {
                            openBuy();
                        }
                    }


                    break;

            }
        }
    }

}
