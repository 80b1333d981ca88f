/*
 * Lets the user submit a real name and ID card number, then steers them through the follow-up web
 * and dialog steps. MyListener checks both inputs with AppTools and asks for confirmation.
 * request() then posts them with the session token, uid and imei. On res_code 1, submitDate opens
 * WebViewAct under request code 1. onActivityResult reacts to the "setcode" and "code" extras that
 * come back: code 88 offers shouquan under request code 1 or bank-card binding under request code
 * 2. Each request resets and refills the inherited param/value lists through initArray, and
 * entries are matched by position.
 */
package com.rd.zjwl.more;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.act.WebViewAct;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.AccountSafeParam;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.InfoParam;
import com.rd.zjwl.vo.RealNameBean;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class RealNameAct extends MyActivity {

	private static final String TAG = "RealNameAct";

	/**
	 * Holds the activity itself, so the anonymous listeners and callbacks below can reach a
	 * Context for dialogs and toasts without writing RealNameAct.this.
	 */
	private Context context = this;
	private LinearLayout re_left;
	private TextView tv_title;
	private Button certification;
	private EditText etUserName, etNumber;// 真实姓名.身份证
	/**
	 * Filled from the whole successful real-name reply, just before the web page is opened.
	 */
	private InfoParam infoparam;
	/**
	 * Filled from the reply of shouquan when its res_code is 1.
	 */
	AccountSafeParam accountSafe;
	protected Dialog overdueDialog;
	/**
	 * Set in onCreate and sent later as the ackToken field, so request() must run after onCreate.
	 */
	private String imei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_real_name);
		// Both init methods call findViewById, so they have to come after setContentView or they
		// would get null views.
		initBarView();
		initView();
		imei = AppTools.imeiSave(this);
	}

	/**
	 * 
	 * @Title: initBarView
	 * @Description: 对顶部导航栏的初始化
	 */
	private void initBarView() {
		tv_title = (TextView) findViewById(R.id.include_tv_title);
		tv_title.setText(getString(R.string.real_name));
		tv_title.setVisibility(View.VISIBLE);

		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		re_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 
	 * @Title: initView
	 * @Description: 实例化每个组件
	 */
	private void initView() {
		certification = (Button) findViewById(R.id.real_btn_submit);
		etUserName = (EditText) findViewById(R.id.real_et_name);
		etNumber = (EditText) findViewById(R.id.real_et_cardid);

		// 设置按钮默认不可点
		certification.setClickable(false);
		certification.setOnClickListener(new MyListener());
	}

	/**
	 * Handles the submit button. The name is validated before the card number, and the first check
	 * that fails shows its hint and stops. With both fields invalid, only the name hint appears.
	 * The confirmation dialog is built only when both checks pass.
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.real_btn_submit:
				if (!AppTools
						.checkRealName(etUserName.getText().toString())) {
					// 校验用户真实名的合理性
					AppTools.getToast(context,
							getString(R.string.hint_input_real_name));
				} else if (!AppTools
						.checkIdCard(etNumber.getText().toString())) {
					// 校验用户身份证的合理性
					AppTools.getToast(context,
							getString(R.string.hint_input_real_card));
				} else {
					// The same dialog layout is reused in onActivityResult. It has one message
					// view (mlaa_tv) and an OK (mlaa_bt_ok) and cancel (mlaa_bt_qx) button, and
					// only the text and handlers change.
					View view = LayoutInflater.from(context).inflate(
							R.layout.dialog, null);
					TextView mlaa_tv = (TextView) view
							.findViewById(R.id.mlaa_tv);
					Button mlaa_bt_ok = (Button) view
							.findViewById(R.id.mlaa_bt_ok);
					Button mlaa_bt_qx = (Button) view
							.findViewById(R.id.mlaa_bt_qx);

					final Dialog dialog = new Dialog(context,
							R.style.make_task_dialog);
					dialog.setContentView(view);
					mlaa_tv.setText("是否确认进行实名认证？");
					mlaa_bt_ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// request shows its own progress dialog, so closing this confirmation
							// afterwards leaves just the progress dialog on screen.
							request();

							dialog.dismiss();
						}
					});
					mlaa_bt_qx.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					Window dialogWindow = dialog.getWindow();
					WindowManager m = getWindowManager();
					Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度

					WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

					// Sizes come from the current display before show(). On a 1080x1920 screen:
					// height 1920*0.25 = 480, width 1080*0.7 = 756.
					p.height = (int) (d.getHeight() * 0.25); // 高度设置为屏幕的0.25

					p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7

					dialogWindow.setAttributes(p);

					dialog.show();

				}

			default:
				break;
			}
		}

	}

	/**
	 * 
	 * @Title: submitDate
	 * @Description: 打开开户网页
	 */
	private void submitDate() {
		// The RealNameBean is passed with no fields set, and AppTools.getWebUrl builds the page
		// address from the key and that bean. Request code 1 makes the page's result land in case
		// 1 of onActivityResult.
		RealNameBean sBean = new RealNameBean();
		Intent intent = new Intent(this, WebViewAct.class);
		intent.putExtra("title", "开户");
		intent.putExtra("url", AppTools.getWebUrl("bbbbbb", sBean));
		startActivityForResult(intent, 1);

	}

	/**
	 * 提交实名认证信息
	 */
	private void request() {

		// Without a connection, nothing is sent and only the network error toast is shown.
		if (AppTools.hasInternet(context)) {
			// initArray clears the shared param/value lists. Every add to param below is followed
			// by the matching add to value, so index i of both lists forms one field.
			initArray();
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			param.add("realname");
			value.add(etUserName.getText().toString());
			param.add("card_id");
			value.add(etNumber.getText().toString());
			param.add("ackToken");
			value.add(imei);
			param.add("ackAppkey");
			value.add("YOUR_ACK_APP_KEY");

			// Kept in the inherited progressDialog field so the callback can close it. The null
			// and isShowing check there covers replies that arrive after it was already closed.
			progressDialog = dia.getLoginDialog(context,
					getString(R.string.dialog_msg));
			progressDialog.show();
			HttpApi.generalRequest(BaseParam.URL_ADD_REAL_INFO,
					new HttpApi.HttpRequestListener<String>() {

						@Override
						public void requestListener(String result) {
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							System.out.println(result);
							try {
								JSONObject jsonObject = new JSONObject(result);
								// optInt yields 0 when res_code is missing or not numeric, so such
								// replies take the else branch. There, getString throws if res_msg
								// is absent, and the catch turns that into the http_err toast.
								int resCode = jsonObject.optInt("res_code");
								if (resCode == 1) {
									Gson gson = new Gson();
									// The whole reply is mapped onto InfoParam before submitDate
									// opens the web page.
									infoparam = gson.fromJson(
											jsonObject.toString(),
											InfoParam.class);

									submitDate();
								} else {
									AppTools.getToast(context,
											jsonObject.getString("res_msg"));
								}

							} catch (Exception e) {
								Toast.makeText(context,
										getString(R.string.http_err), 3000)
										.show();
								e.printStackTrace();
							}

						}
					}, param, value, true, false);
		} else {
			Toast.makeText(context, getString(R.string.network_err), 3000)
					.show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// getIntExtra returns -1 when "setcode" is absent. Only then is "code" read; any
			// result carrying a setcode is ignored here.
			int setcode = data.getIntExtra("setcode", -1);
			if (setcode == -1) {
				int code = data.getIntExtra("code", -1);
				// Code 88 asks whether to continue. Any other code, including a missing one (-1),
				// just shows the "message" extra.
				if (code == 88) {
					// 跳去授权
					View view = LayoutInflater.from(context).inflate(
							R.layout.dialog, null);
					TextView mlaa_tv = (TextView) view
							.findViewById(R.id.mlaa_tv);
					Button mlaa_bt_ok = (Button) view
							.findViewById(R.id.mlaa_bt_ok);
					Button mlaa_bt_qx = (Button) view
							.findViewById(R.id.mlaa_bt_qx);

					final Dialog dialog = new Dialog(context,
							R.style.make_task_dialog);
					dialog.setContentView(view);
					mlaa_tv.setText("是否去授权？");
					mlaa_bt_ok.setText("确定");
					mlaa_bt_qx.setText("取消");
					mlaa_bt_ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							shouquan();
							dialog.dismiss();

							// Both buttons finish the activity, so the screen closes whichever
							// choice is made: here shouquan does, at once offline, else on its reply once its dialog is gone.
						}
					});
					mlaa_bt_qx.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Cancelling also closes the screen, so the user leaves it whichever
							// button is pressed.
							finish();
						}
					});

					Window dialogWindow = dialog.getWindow();
					WindowManager m = getWindowManager();
					Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度

					WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
					p.height = (int) (d.getHeight() * 0.25); // 高度设置为屏幕的0.25
					p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
					dialogWindow.setAttributes(p);

					dialog.show();
				} else {
					AppTools.getToast(context, data.getStringExtra("message"));
				}
			}

			break;

		case 2:
			// Same handling as case 1, except that OK opens AddBankCardAct instead of calling
			// shouquan.
			int setcodes = data.getIntExtra("setcode", -1);
			
			if (setcodes == -1) {
				int code = data.getIntExtra("code", -1);
				if (code == 88) {
					// 跳去绑定银行卡
					View view = LayoutInflater.from(context).inflate(
							R.layout.dialog, null);
					TextView mlaa_tv = (TextView) view
							.findViewById(R.id.mlaa_tv);
					Button mlaa_bt_ok = (Button) view
							.findViewById(R.id.mlaa_bt_ok);
					Button mlaa_bt_qx = (Button) view
							.findViewById(R.id.mlaa_bt_qx);

					final Dialog dialog = new Dialog(context,
							R.style.make_task_dialog);
					dialog.setContentView(view);
					mlaa_tv.setText("是否去绑定银行卡？");
					mlaa_bt_ok.setText("确定");
					mlaa_bt_qx.setText("取消");
					mlaa_bt_ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							startActivity(new Intent(RealNameAct.this,
									AddBankCardAct.class));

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
					Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度

					WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
					p.height = (int) (d.getHeight() * 0.25); // 高度设置为屏幕的0.25
					p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
					dialogWindow.setAttributes(p);

					dialog.show();
				} else {
					AppTools.getToast(context, data.getStringExtra("message"));
				}
			}
			break;

		}

	}

	/**
	 * 
	 * @Title: shouquan
	 * @Description: 协议授权
	 */
	private void shouquan() {
		// Sends only the session token and uid, again through the shared param/value lists reset
		// by initArray.
		if (AppTools.hasInternet(context)) {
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
							
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							// The activity finishes as soon as any reply arrives, before res_code
							// is looked at. The toasts below are therefore raised while the screen
							// is already finishing.
							finish();
							try {
								JSONObject jsonObject = new JSONObject(result);
								// getString returns the value as text, so both 1 and "1" give 1. A
								// missing res_code throws JSONException, which is only printed.
								int resCode = Integer.parseInt(jsonObject
										.getString("res_code"));
								if (resCode == 1) {
									Gson gson = new Gson();
									accountSafe = gson.fromJson(result,
											AccountSafeParam.class);

									onAuthorized();
								} else if (resCode == 0) {
									Toast.makeText(RealNameAct.this,
											jsonObject.getString("res_msg"), Toast.LENGTH_LONG)
											.show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, param, value,true,false);
		} else {
			Toast.makeText(RealNameAct.this,
					getString(R.string.network_err), Toast.LENGTH_SHORT).show();
			// Offline, the screen also closes right after the toast, matching the closing
			// behaviour of the online path.
			finish();
		}

	}

	private void onAuthorized() {
	}

}
