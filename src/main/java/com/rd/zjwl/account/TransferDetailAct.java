/*
 * Shows one investment's transfer detail and submits a request to put it up for transfer. Each
 * onResume fetches the detail for the tender id and type passed in the Intent. A successful reply
 * is parsed into transferDetailvo and shown by setData. The click listener keeps awardType in step
 * with the three award buttons, checks the title, the optional trade password and the award value
 * against limits taken from transferDetailvo, and then calls requestTransfer. Both requests fill
 * the inherited param and value lists pair by pair and go through HttpApi.generalRequest with a
 * callback that first dismisses the progress dialog.
 */
package com.rd.zjwl.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rd.zjwl.R;
import com.rd.zjwl.adapter.TransferAdapter;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.TransferDetailVo;
import com.rd.zjwl.vo.TransferVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TransferDetailAct extends MyActivity {
	/** 返回键 */
	private LinearLayout re_left;
	/** title */
	private TextView tv_title;
	/** 上下文对象 */
	private Context context = this;
	/** 页码，默认第一页 */
	private int page = 1;
	/** 列表控件 */
	private PullToRefreshListView listview;
	/** 列表适配器 */
	private TransferAdapter adapter;
	/** 数据集合 */
	private List<TransferVo> list = new ArrayList<TransferVo>();
	/** 登录过期对话框 */
	private Dialog overdueDialog;
	/***** 控件 *******/
	/** 交易密码复选框 */
	private CheckBox transfer_dt_check;
	/** 交易密码输入框 */
	private EditText buy_et_dxpwd;
	/** 交易密码字符串 */
	private String pwd = "";
	/** 标名改变 */
	private EditText transfer_ed_name;
	/** 标题 */
	private TextView transfer_dt_title;
	/** 可转让余额 */
	private TextView transfer_dt_money;
	/** 年利率 */
	private TextView transfer_dt_scale;
	/** 待收总额 */
	private TextView transfer_dt_wait;
	/** 提交 */
	private Button transfer_dt_commit;
	/** 不给予奖励 */
	private Button buy_award_no;
	/** 手动输入奖励本金比例 */
	private Button buy_award_type1;
	/** 输入奖励金额 */
	private Button buy_award_type2;
	/** 输入的金额 */
	private EditText transfer_award_ed;
	/** 选择的类型 */
	private int awardType = 0;
	/** 投资记录ID */
	private int id;
	/** 转让标识 */
	private int type;
	/** 项目名称 */
	private String name;
	/** 奖励金额 */
	private String award;
	/**项目详情 */
	private TransferDetailVo transferDetailvo;
	/**可转比例	 */
	private String scale;
	/**
	 * 创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_transfer_detail);
		Intent intent=getIntent();
		// Missing extras fall back to 0 for both id and type; id is sent as tenderId in both
		// requests and type only in the detail request.
		id=intent.getIntExtra("id", 0);
		type=intent.getIntExtra("type", 0);
		
		initBarView();
		initView();
	}
	
	private void initView(){
		transfer_dt_title=(TextView) findViewById(R.id.transfer_dt_title);
		transfer_dt_money=(TextView) findViewById(R.id.transfer_dt_money);
		transfer_dt_scale=(TextView) findViewById(R.id.transfer_dt_scale);
		transfer_dt_wait=(TextView) findViewById(R.id.transfer_dt_wait);
		transfer_dt_check=(CheckBox) findViewById(R.id.transfer_dt_check);
		buy_et_dxpwd=(EditText) findViewById(R.id.buy_et_dxpwd);
		transfer_dt_commit=(Button) findViewById(R.id.transfer_dt_commit);
		transfer_ed_name=(EditText) findViewById(R.id.transfer_ed_name);
		buy_award_no=(Button) findViewById(R.id.buy_award_no);
		buy_award_type1=(Button) findViewById(R.id.buy_award_type1);
		buy_award_type2=(Button) findViewById(R.id.buy_award_type2);
		transfer_award_ed=(EditText) findViewById(R.id.transfer_award_ed);
		
		// One listener class serves the submit button and the three award buttons here, and the
		// back bar in initBarView, switching on the view id.
		transfer_dt_commit.setOnClickListener(new MyOnClickListener());
		buy_award_no.setOnClickListener(new MyOnClickListener());
		buy_award_type1.setOnClickListener(new MyOnClickListener());
		buy_award_type2.setOnClickListener(new MyOnClickListener());
		
		/**
		 * 点击复选框，显示和隐藏
		 */
		transfer_dt_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The password box is visible only while the box is checked; submit reads and
				// checks the password only in that state and otherwise leaves pwd as it last was.
				if(isChecked){
					buy_et_dxpwd.setVisibility(View.VISIBLE);
				}else{
					buy_et_dxpwd.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 标题栏和返回
	 */
	private void initBarView() {
		tv_title = (TextView) findViewById(R.id.include_tv_title);
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		tv_title.setText("债权转让");
		tv_title.setVisibility(View.VISIBLE);
		re_left.setOnClickListener(new MyOnClickListener());
	}

	/**
	 * 返回、提交和奖励方式选择
	 */
	private class MyOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.include_re_left:
				finish();
				break;
			case R.id.transfer_dt_commit://提交
				// Submitting needs the detail's borrowId and limits, so a tap before the detail
				// arrives, or after its request failed, does nothing.
				if(transferDetailvo==null){
					break;
				}
				//项目名称
				name = transfer_ed_name.getText().toString().trim();
				if(name.equals("")){
					AppTools.getToast(context, "标题不能为空");
					break;
				}
				//交易密码
				if(transfer_dt_check.isChecked()){
					// pwd is refreshed only here, and requestTransfer sends it whenever it is
					// non-empty.
					pwd = buy_et_dxpwd.getText().toString().trim();
					if(!AppTools.checkDxPWd(pwd)){
						AppTools.getToast(context,"密码格式为字母加数字");
						break;
					}
				}
				//奖励
				if(awardType==1){
					award=transfer_award_ed.getText().toString().trim();
					if(award.equals("")){
						AppTools.getToast(context, "奖励值不能为空");
						break;
					}
					if(Double.valueOf(AppTools.piontTo0(award))>transferDetailvo.getPartAccount_limit()||Double.valueOf(AppTools.piontTo0(award))<0.1){
						AppTools.getToast(context, "奖励设置范围：0.1%~"+transferDetailvo.getPartAccount_limit()+"%");
						break;
					}
				}
				// Type 2 is an amount in yuan between 5 and 2% of getAccount(): for an account of
				// 10000 the accepted range is 5 to 200.
				if(awardType==2){
					award=transfer_award_ed.getText().toString().trim();
					if(award.equals("")){
						AppTools.getToast(context, "奖励值不能为空");
						break;
					}
					if(Double.valueOf(AppTools.piontTo0(award))>transferDetailvo.getAccount()*0.02||Double.valueOf(AppTools.piontTo0(award))<5){
						AppTools.getToast(context, "不能低于5元,不能高于总标的金额的2%");
						break;
					}
				}
				// Reached only once every check above passes; with awardType 0 the award checks
				// are skipped and award is not read.
				requestTransfer(true);
				break;
			case R.id.buy_award_no:
				// Choosing no award hides the amount box; a value typed earlier stays in it but is
				// not read while awardType is 0.
				awardType=0;
				transfer_award_ed.setVisibility(View.GONE);
				// restBg resets all three buttons to the unselected shape first, so only the
				// tapped button ends up marked with the sec drawable.
				restBg();
				buy_award_no.setBackgroundDrawable(getResources().getDrawable(R.drawable.sec));
				break;
			case R.id.buy_award_type1:
				// The mode can be chosen once the detail, whose limit the hint shows, has arrived.
				if(transferDetailvo==null){
					break;
				}
				awardType=1;
				transfer_award_ed.setVisibility(View.VISIBLE);
				transfer_award_ed.setHint("奖励设置范围：0.1%~"+transferDetailvo.getPartAccount_limit()+"%");
				restBg();
				buy_award_type1.setBackgroundDrawable(getResources().getDrawable(R.drawable.sec));
				break;
			case R.id.buy_award_type2:
				// Unlike type 1, this needs no detail for its fixed hint, though submit still
				// waits for the detail.
				awardType=2;
				transfer_award_ed.setVisibility(View.VISIBLE);
				transfer_award_ed.setHint("不能低于5元,不能高于总标的金额的2%");
				restBg();
				buy_award_type2.setBackgroundDrawable(getResources().getDrawable(R.drawable.sec));
				break;
			}
		}
	}
	/**
	 * 置空选择背景
	 */
	private void restBg() {
		buy_award_no.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_transfer_hint));
		buy_award_type1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_transfer_hint));
		buy_award_type2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_transfer_hint));
	}
	
	/**
	 * 提交转让债权
	 * @param isShow
	 */
	private void requestTransfer(boolean isShow) {
		if(isShow){
			progressDialog = dia.getLoginDialog(context,
					getString(R.string.dialog_msg));
			progressDialog.show();
		}
		
		// Parameters go in as name/value pairs: param gets each key and value gets its entry at
		// the same index, so the two lists must be added to together.
		initArray();
		param.add("oauth_token");
		value.add(myApp.getLandParam().getOauth_token());
		param.add("uid");
		value.add(myApp.getLandParam().getUid());
		param.add("tenderId");
		value.add(String.valueOf(id));
		param.add("borrowId");
		// borrowId comes from the fetched detail; the submit path only calls here once
		// transferDetailvo is non-null.
		value.add(String.valueOf(transferDetailvo.getBorrowId()));
		param.add("title");
		value.add(name);
		param.add("award");
		// award carries the mode number 0, 1 or 2; the entered value itself goes under partAccount
		// for mode 1 or funds for mode 2.
		value.add(String.valueOf(awardType));
		if(!pwd.equals("")&&pwd!=null){
			param.add("pwd");
			value.add(pwd);
		}
		if(awardType==1){
			param.add("partAccount");
			value.add(award);
		}
		if(awardType==2){
			param.add("funds");
			value.add(award);
		}
		
		HttpApi.generalRequest(BaseParam.URL_TRANSFER_ADD,
				new HttpApi.HttpRequestListener<String>() {
					public void requestListener(String result) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						try {
							JSONObject jsonObject = new JSONObject(result);
							int resCode = jsonObject.optInt("res_code");
							// On success myApp.delete() is called, the page closes and the server
							// message is toasted; any other code except 3 and 4 toasts res_msg and
							// leaves the page open for another try.
							if(resCode==1){
								//清空缓存数据
								myApp.delete();
								//结束当前页面
								finish();
								//提示成功
								AppTools.getToast(context, jsonObject.getString("res_msg"));
							}else if (resCode == 3) {
								// Codes 3 and 4 both open the overdue dialog, with the code passed
								// through to it.
								overdueDialog = dia.getOverdueDialog(context,
										resCode);
								overdueDialog.show();
							} else if (resCode == 4) {
								overdueDialog = dia.getOverdueDialog(context,
										resCode);
								overdueDialog.show();
							}else{
								//失败，提示具体失败原因
								AppTools.getToast(context, jsonObject.getString("res_msg"));
							}
						} catch (Exception e) {
							// A reply that is not JSON, or that lacks res_msg where it is read,
							// only prints the stack trace; the progress dialog was already
							// dismissed above.
							e.printStackTrace();
						}
					}
				}, param, value, true, false);
	}
	
	/**
	 * 获取转让详情
	 */
	private void requestTransferDetail(boolean isShow) {
		if(isShow){
			progressDialog = dia.getLoginDialog(context,
					getString(R.string.dialog_msg));
			progressDialog.show();
		}
		
		initArray();
		param.add("oauth_token");
		value.add(myApp.getLandParam().getOauth_token());
		param.add("uid");
		value.add(myApp.getLandParam().getUid());
		param.add("tenderId");
		value.add(String.valueOf(id));
		param.add("type");
		value.add(String.valueOf(type));
		
		HttpApi.generalRequest(BaseParam.URL_TRANSFER_DETAIL,
				new HttpApi.HttpRequestListener<String>() {
					public void requestListener(String result) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						try {
							JSONObject jsonObject = new JSONObject(result);
							int resCode = jsonObject.optInt("res_code");
							if(resCode==1){
								//解析数据
								Gson gson=new Gson();
								// The whole response object is mapped onto TransferDetailVo, so
								// its fields are read from the top level of the JSON, beside
								// res_code.
								transferDetailvo = gson.fromJson(jsonObject.toString(), TransferDetailVo.class);
								//显示数据
								setData(transferDetailvo);
							}else if (resCode == 3) {
								overdueDialog = dia.getOverdueDialog(context,
										resCode);
								overdueDialog.show();
							} else if (resCode == 4) {
								overdueDialog = dia.getOverdueDialog(context,
										resCode);
								overdueDialog.show();
							}else if(resCode==0){
								// Codes other than 0, 1, 3 and 4 leave the page unchanged, with no
								// message.
								Toast.makeText(context, jsonObject.getString("res_msg"), 3000).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, param, value, true, false);
	}

	protected void setData(TransferDetailVo vos) {
		// The title comes from the Intent extra put by the list screen, not from the detail reply;
		// both amount rows show getWaitAccount().
		transfer_dt_title.setText(getIntent().getStringExtra("title"));
		transfer_dt_money.setText("￥"+AppTools.MoneyChange(String.valueOf(vos.getWaitAccount())));
		transfer_dt_scale.setText(vos.getApr()+"%");
		transfer_dt_wait.setText("待收总额: ￥"+AppTools.MoneyChange(String.valueOf(vos.getWaitAccount())));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and on every return to the page. transferDetailvo stays null until
		// the first successful reply and is then refreshed each time, with the progress dialog
		// shown every time.
		requestTransferDetail(true);
	}
}
