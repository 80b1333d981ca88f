/*
 * Lets the user verify a phone number with an SMS code, or shows the number already on file when
 * BaseParam.REALINFOPARAM reports it verified. Tapping the time label checks the typed number,
 * starts a 60-second countdown and requests a code. A Timer thread and the iniTime handler share
 * the time and isTimerRun fields to drive that countdown. A successful code request enables the
 * finish button, which sends the code with the login token and uid for checking. Both requests
 * reuse the param and value lists, the progress dialog and the dia helper inherited from
 * MyActivity.
 */
package com.rd.zjwl.more;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.CommonParam;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PhoneAct extends MyActivity {
	private Context context = this;
	private LinearLayout re_left;
	private TextView tv_title;
	private TextView tv_phone;
	private LinearLayout ll_certified;
	private LinearLayout ll_input_code;
	private EditText et_phone;
	private EditText et_code;
	private TextView tv_time;
	private Button btn_finsh;
	/**
	 * Set only when the code button is tapped, so the check request sends the number used for the
	 * last code request rather than the field's current text.
	 */
	public String phone;
	private String phoneCode;
	/**
	 * Created on the main thread, so the countdown label is updated there; the Timer thread only
	 * decrements time and posts an empty message.
	 */
	Handler iniTime = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setLavetime(time);

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_phone);
		initBarView();
		initView();

	}

	private void initBarView() {
		tv_title = (TextView) findViewById(R.id.include_tv_title);
		tv_title.setText(getString(R.string.accountsafe_phone));
		tv_title.setVisibility(View.VISIBLE);
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		re_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		ll_certified=(LinearLayout) findViewById(R.id.phone_ll_certified);
		ll_input_code=(LinearLayout) findViewById(R.id.phone_ll_input_code);
		tv_phone = (TextView) findViewById(R.id.phone_tv_phone);
		et_phone = (EditText) findViewById(R.id.phone_et_phone);
		et_code = (EditText) findViewById(R.id.phone_et_code);
        // A status of 1 shows the stored number; any other value shows the input form.
        if(BaseParam.REALINFOPARAM.getPhone_status()==1){//已认证
			ll_certified.setVisibility(View.VISIBLE);
			ll_input_code.setVisibility(View.GONE);
			tv_phone.setText(BaseParam.REALINFOPARAM.getPhone());
		}else{
			ll_input_code.setVisibility(View.VISIBLE);
			ll_certified.setVisibility(View.GONE);
		}
		tv_time = (TextView) findViewById(R.id.phone_tv_time);
		tv_time.setText("获取验证码");
		tv_time.setOnClickListener(new MyOnClickListener());

		btn_finsh = (Button) findViewById(R.id.register_bnt_finsh);
		btn_finsh.setOnClickListener(new MyOnClickListener());
		// Must follow setOnClickListener, which makes the view clickable again; the button stays
		// disabled until a code request returns res_code 1.
		btn_finsh.setClickable(false);

	}

	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.phone_tv_time:
				phone = et_phone.getText().toString().trim();
					// Rejects an empty number or one that fails AppTools.chekPhone, before any
					// timer or request starts.
					if (!AppTools.checkStringNoNull(phone) || !AppTools.chekPhone(phone)) {
					Toast.makeText(context,
							getString(R.string.register_et_err_phone), 3000)
							.show();
				} else {
					// While a countdown runs, further taps send nothing.
					if (!isTimerRun) {
						// The countdown starts before the request, so it also runs when the
						// request fails.
						runTimer();
						requestGetCode();
					}

				}
				break;
			case R.id.register_bnt_finsh:
				phoneCode = et_code.getText().toString();
				if (!AppTools.checkStringNoNull(phoneCode)) {
					Toast.makeText(context,
							getString(R.string.register_et_err_code), 3000)
							.show();
				} else {
					requestCheckCode();
				}
				break;
			}

		}

	}

	  protected Dialog overdueDialog;
	private Timer timer = null;

	private boolean isTimerRun = false;
	private int time;
	/**
	 * Counts down from 60, with the first tick after 1000 ms and then one every 1000 ms; after one
	 * second the label reads 59 followed by the register_codeagain text.
	 */
	private void runTimer() {
		timer = new Timer();
		isTimerRun = true;
		time = 60;
		tv_time.setTextColor(getResources().getColor(R.color.app_text_gray1));
		setLavetime(time);
		timer.schedule(new TimerTask() {
			public void run() {
				time = time - 1;
				iniTime.sendEmptyMessage(0);

			}
		}, 1000, 1000);
	}

	/**
	 * The parameter shadows the field but receives its value from the handler; at 0 the timer is
	 * cancelled and nulled and isTimerRun is cleared, so the next tap can start a new countdown.
	 */
	private void setLavetime(int time) {
		if (time != 0) {
			tv_time.setText(time + getString(R.string.register_codeagain));
		} else {
			timer.cancel();
			timer = null;
			isTimerRun = false;
			tv_time.setTextColor(getResources()
					.getColor(R.color.app_text_black));
			tv_time.setText(getText(R.string.register_codeagain_down));

		}
	}
	private void requestGetCode() {
		if (!AppTools.hasInternet(context)) {
			Toast.makeText(context, getString(R.string.network_err), 3000)
					.show();
		} else {
			// Keys and values are appended in matching order, so the key at each index pairs with
			// the value at the same index.
			initArray();
			param.add("phone");
			value.add(phone);
			param.add("type");
			value.add("realphone");
			progressDialog = dia.getLoginDialog(context,
					getString(R.string.dialog_msg));
			progressDialog.show();
			HttpApi.generalRequest(BaseParam.URL_PHONE_CODE,
					new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							AppTools.debug("pepe", "获取验证码" + result);
							try {
								// A res_code of 1 means success and 4 shows the overdue dialog;
								// any other code shows the server's res_msg, and any parse
								// exception shows the network error toast.
								int resCode = new JSONObject(result)
										.optInt("res_code");
								Gson gson = new Gson();

								CommonParam json = gson.fromJson(
										result,
										CommonParam.class);
								if (resCode == 1) {
									tv_title.setText(getString(R.string.register_inputcode));
									btn_finsh.setClickable(true);
									// Restarts the countdown only if it already reached 0 before
									// the response arrived.
									if (!isTimerRun)
										runTimer();

								} else if (resCode == 4) {
									overdueDialog = dia.getOverdueDialog(context, resCode);
									overdueDialog.show();
								} else {
									AppTools.getToast(context, json.getRes_msg());
								}
							} catch (Exception e) {
								AppTools.getToast(context,
										getString(R.string.network_err));
							}
						}
					}, param, value, true, false);
		}
	}

	/**
	 * Sends the login token, uid, typed code and phone in that order.
	 */
	private void requestCheckCode() {
		if (!AppTools.hasInternet(context)) {
			Toast.makeText(context, getString(R.string.network_err), 3000)
					.show();
		} else {
			initArray();
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			param.add("phone_code");
			value.add(phoneCode);
			param.add("phone");
			value.add(phone);
			progressDialog = dia.getLoginDialog(context,
					getString(R.string.dialog_msg));
			progressDialog.show();
			HttpApi.generalRequest(BaseParam.URL_REAL_PHONE,
					new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							AppTools.debug("pepe", result);
							try {
								JSONObject rootJson = new JSONObject(result);
								int resCode = rootJson.optInt("res_code");
								// getString throws when res_msg is absent, so such a response
								// lands in the catch even when res_code is 1.
								String res_msg=rootJson.getString("res_msg");
								if (resCode == 1) {
									AppTools.getToast(context, "验证成功");
									// On success the activity closes and the user returns to the
									// previous screen.
									finish();
								} else if (resCode == 4) {
									overdueDialog = dia.getOverdueDialog(context, resCode);
									overdueDialog.show();
								} else {
									AppTools.getToast(context,res_msg);
								}
							} catch (Exception e) {
								AppTools.getToast(context,
										getString(R.string.network_err));
							}
						}
					}, param, value, true, false);
		}
	}

}
