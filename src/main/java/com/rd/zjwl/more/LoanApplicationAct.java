/*
 * Loan application screen: it shows the borrower's name and phone fetched from the server, takes
 * an amount and a purpose, lets the user pick a term in days or months and a province, city and
 * district from list dialogs, and posts everything to invest/borrowintent.html. The region pickers
 * form a chain. Each pick stores the bank_nid that the next level's request sends as its id, and
 * clears the ids of the levels below it. regionList is shared by the term dialog and all three
 * region dialogs, and it is rebuilt before each of them opens. Every request fills the inherited
 * param and value lists in matching order before it calls HttpApi.generalRequest.
 */
package com.rd.zjwl.more;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rd.zjwl.R;
import com.rd.zjwl.adapter.Dialog_list_ada;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.RealInfoParam;
import com.rd.zjwl.vo.RegionParam;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 借款申请
 * 
 */
public class LoanApplicationAct extends MyActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	private LinearLayout include_re_left;
	private TextView include_tv_title, ala_tv_name, ala_tv_phone, ala_tv_type;
	private Button ala_btn_time, ala_btn_sheng, ala_btn_shi, ala_btn_qu,
			ala_btn_ok;
	private CheckBox ada_check_day;
	private EditText ala_et_rmb, ala_edt_kahangxitongName, ala_edt_yongtu;
	/**
	 * Region level for the next area request: "p" province, "c" city, "a" district; ShengShiQu
	 * also reads it to pick the response array and the picker dialog.
	 */
	private String type = "p";// 获取省市区的类型
	/**
	 * Loan type label from the "biao_type" extra; it is shown in ala_tv_type and mapped to
	 * intentType on submit.
	 */
	private String biao_type;// 标的类型
	/**
	 * bank_nid values sent as the id when a level's list is requested; a province pick sets
	 * bank_nid_shi and a city pick sets bank_nid_qu.
	 */
	private String bank_nid_sheng = "", bank_nid_shi = "", bank_nid_qu = "";
	/**
	 * Ids of the chosen province, city and district; all three must be non-empty before the form
	 * is submitted.
	 */
	private String sheng_id = "", shi_id = "", qu_id = "";
	private Dialog_list_ada list_ada;
	/**
	 * Rows of whichever list dialog was opened last: either term numbers or server regions.
	 */
	private List<RegionParam> regionList;
	private Context context;
	private PullToRefreshScrollView loan_scroll;
	/**
	 * Form values copied from the views on submit; intentTimeLimit is set by the term dialog
	 * instead.
	 */
	private String intentAccount = "", remark = "", intentTimeLimit = "";
	/**
	 * isDay is "1" when the term is counted in days and "0" when it is counted in months;
	 * intentType is the numeric code for the loan type label.
	 */
	private String isDay = "0", intentType = "", memo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_loan_application);
		// Read before initView, which shows it in the type label.
		this.biao_type = this.getIntent().getStringExtra("biao_type");
		context = this;
		initView();
		// Loads the borrower's name and phone, with a progress dialog.
		requestRealInfo(true);
	}

	private void initView() {
		loan_scroll = (PullToRefreshScrollView) this
				.findViewById(R.id.loan_scroll);
		include_re_left = (LinearLayout) this
				.findViewById(R.id.include_re_left);
		include_tv_title = (TextView) this.findViewById(R.id.include_tv_title);
		include_tv_title.setText("借款申请");
		ala_tv_name = (TextView) this.findViewById(R.id.ala_tv_name);
		ala_tv_phone = (TextView) this.findViewById(R.id.ala_tv_phone);
		ala_tv_type = (TextView) this.findViewById(R.id.ala_tv_type);
		ala_tv_type.setText(this.biao_type);
		ala_et_rmb = (EditText) this.findViewById(R.id.ala_et_rmb);
		ala_btn_time = (Button) this.findViewById(R.id.ala_btn_time);
		ada_check_day = (CheckBox) this.findViewById(R.id.ada_check_day);
		ala_btn_sheng = (Button) this.findViewById(R.id.ala_btn_sheng);
		ala_btn_shi = (Button) this.findViewById(R.id.ala_btn_shi);
		ala_btn_qu = (Button) this.findViewById(R.id.ala_btn_qu);
		ala_edt_kahangxitongName = (EditText) this
				.findViewById(R.id.ala_edt_kahangxitongName);// 开户银行系统名
		ala_edt_yongtu = (EditText) this.findViewById(R.id.ala_edt_yongtu);
		ala_btn_ok = (Button) this.findViewById(R.id.ala_btn_ok);
		click();
	}

	private void click() {
		include_re_left.setOnClickListener(this);
		ala_btn_time.setOnClickListener(this);// 借款期限
		ala_btn_sheng.setOnClickListener(this);// 所在省
		ala_btn_shi.setOnClickListener(this);// 所在市
		ala_btn_qu.setOnClickListener(this);// 所在区
		ala_btn_ok.setOnClickListener(this);
		ada_check_day.setOnCheckedChangeListener(this);
		// Pulling the scroll view reloads the borrower info; requestRealInfo ends the refresh once
		// the reply parses.
		loan_scroll
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						requestRealInfo(true);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_re_left:
			finish();
			break;
		case R.id.ala_btn_time:// 借款期限
			// The term list depends on the unit: 60 entries for days, 12 for months; dialog()
			// tells the two apart by this size.
			regionList = new ArrayList<RegionParam>();
			if (ada_check_day.isChecked()) {// 天
				for (int i = 1; i <= 60; i++) {
					regionList.add(new RegionParam(i + ""));
				}
			} else {// 月
				for (int i = 1; i <= 12; i++) {
					regionList.add(new RegionParam(i + ""));
				}
			}
			dialog();
			break;
		case R.id.ala_btn_sheng:// 省市区
			// type must be set before ShengShiQu runs, because ShengShiQu reads it when it builds
			// the request and again when the reply arrives.
			type = "p";
			ShengShiQu();
			break;
		case R.id.ala_btn_shi:
			type = "c";
			ShengShiQu();
			break;
		case R.id.ala_btn_qu:
			type = "a";
			ShengShiQu();
			break;
		case R.id.ala_btn_ok:
			// Submit copies the form, maps the label to intentType, then checks the required
			// fields in order and shows a toast for the first one missing.
			intentAccount = ala_et_rmb.getText().toString();
			memo = ala_edt_kahangxitongName.getText().toString();
			// A label that matches none of the four leaves intentType at its previous value.
			if (ala_tv_type.getText().toString().equals("信用贷")) {
				intentType = "1";
			} else if (ala_tv_type.getText().toString().equals("流量贷")) {
				intentType = "2";
			} else if (ala_tv_type.getText().toString().equals("项目贷")) {
				intentType = "3";
			} else if (ala_tv_type.getText().toString().equals("资产贷")) {
				intentType = "4";
			}
			remark = ala_edt_yongtu.getText().toString();
			if (intentAccount.equals("")) {
				Toast.makeText(this, "借款金额不能为空！", Toast.LENGTH_SHORT).show();
			} else if (intentTimeLimit.equals("")) {
				Toast.makeText(this, "请选择借款期限！", Toast.LENGTH_SHORT).show();
			} else if (sheng_id.equals("") || shi_id.equals("")
					|| qu_id.equals("")) {
				// A region counts as chosen only by its id; picking a new province or city clears
				// the ids below it.
				Toast.makeText(this, "请选择所在枢纽！", Toast.LENGTH_SHORT).show();
			} else if (remark.equals("")) {
				Toast.makeText(this, "借款说明不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				ok();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 借款期限
	 */
	private void dialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_list,
				null);
		ListView dialog_lv = (ListView) view.findViewById(R.id.dialog_lv);

		list_ada = new Dialog_list_ada(this, regionList, true);
		dialog_lv.setAdapter(list_ada);
		final Dialog dialog = new Dialog(this, R.style.dialog_style);
		dialog.setContentView(view);
		dialog_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The unit comes from the list size. Example: with the box unchecked the list has
				// 12 rows, so tapping row 2 shows "3月" and stores intentTimeLimit "3".
				if (regionList.size() == 12) {
					ala_btn_time.setText(regionList.get(position).getName()
							+ "月");
				} else {
					ala_btn_time.setText(regionList.get(position).getName()
							+ "天");
				}
				dialog.dismiss();
				intentTimeLimit = regionList.get(position).getName();
			}
		});
		dialog.show();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Switching the unit makes the shown term invalid, so the button goes back to 请选择 and
		// isDay follows the box.
		if (isChecked) {
			ada_check_day.setBackgroundResource(R.drawable.img_50);
			ala_btn_time.setText("请选择");
			isDay = "1";
		} else {
			ada_check_day.setBackgroundResource(R.drawable.img_49);
			ala_btn_time.setText("请选择");
			isDay = "0";
		}
		// The stored term is cleared too, so submitting asks for a term in the new unit.
		intentTimeLimit = "";
	}

	/**
	 * 借款人信息
	 */
	private void requestRealInfo(boolean isShow) {
		if (!AppTools.hasInternet(context)) {
			Toast.makeText(context, getString(R.string.network_err), 3000)
					.show();
		} else {
			// param and value are parallel lists: each name added is followed by its value, so
			// they pair up by index.
			initArray();
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			// isShow decides only whether a progress dialog appears; the callback dismisses it if
			// it is showing.
			if (isShow) {
				progressDialog = dia.getLoginDialog(context,
						getString(R.string.dialog_msg));
				progressDialog.show();
			}
			HttpApi.generalRequest(BaseParam.URL_REAL_INFO,
					new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							System.out
									.println(getString(R.string.personal_center)
											+ result);
							try {
								// The reply must hold a real_info object, which Gson maps onto
								// RealInfoParam; a reply without it throws JSONException and
								// leaves the labels unchanged.
								JSONObject jsonObject = new JSONObject(result);
								JSONObject realInfoObject = (JSONObject) jsonObject
										.get("real_info");
								Gson gson = new Gson();
								RealInfoParam param = gson.fromJson(
										realInfoObject.toString(),
										RealInfoParam.class);
								ala_tv_name.setText(param.getRealname());
								// Prefixing "" makes the argument a String whatever type getPhone
								// returns.
								ala_tv_phone.setText("" + param.getPhone());
								// Ends the pull-to-refresh started by the listener set in click();
								// this line runs only after a successful parse.
								loan_scroll.onRefreshComplete();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, param, value, true, false);
		}
	}

	/**
	 * 请求省市区
	 */
	private void ShengShiQu() {
		if (!AppTools.hasInternet(context)) {
			Toast.makeText(context, getString(R.string.network_err), 3000)
					.show();
		} else {
			initArray();
			// For cities the id sent is the bank_nid saved when a province was picked, and for
			// districts it is the one saved when a city was picked.
			if (type.equals("p")) {
				param.add("id");
				value.add(bank_nid_sheng);
			} else if (type.equals("c")) {
				param.add("id");
				value.add(bank_nid_shi);
			} else if (type.equals("a")) {
				param.add("id");
				value.add(bank_nid_qu);
			}
			param.add("type");
			value.add(type);

			progressDialog = dia.getLoginDialog(context,
					getString(R.string.dialog_msg));
			progressDialog.show();
			HttpApi.generalRequest("common/arealist.html",
					new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							System.out
									.println(getString(R.string.personal_center)
											+ result);
							// The list is replaced before parsing, so a failed reply leaves it
							// empty rather than holding old rows.
							regionList = new ArrayList<RegionParam>();
							try {
								JSONObject jsonObject = new JSONObject(result);
								// Only res_code "1" builds the list and opens a picker; any other
								// code shows nothing.
								if (jsonObject.getString("res_code").equals("1")) {
									JSONArray jsonArray = null;
									if (type.equals("p")) {
										jsonArray = jsonObject
												.getJSONArray("province_list");
									} else if (type.equals("c")) {
										jsonArray = jsonObject
												.getJSONArray("city_list");
									} else if (type.equals("a")) {
										jsonArray = jsonObject
												.getJSONArray("area_list");
									}
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject mObject = jsonArray
												.getJSONObject(i);
										// Each row keeps bank_nid for the next level's request, id
										// for submit, and name for display.
										regionList
												.add(new RegionParam(
														mObject.getString("bank_nid"),
														mObject.getString("id"),
														mObject.getString("name")));
									}
									if (type.equals("p")) {
										dataSheng();
									} else if (type.equals("c")) {
										dataShi();
									} else if (type.equals("a")) {
										dataQu();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, param, value, true, false);
		}
	}

	/**
	 * 省
	 */
	private void dataSheng() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_list,
				null);
		ListView dialog_lv = (ListView) view.findViewById(R.id.dialog_lv);

		list_ada = new Dialog_list_ada(this, regionList, false);
		dialog_lv.setAdapter(list_ada);
		final Dialog dialog = new Dialog(this, R.style.dialog_style);
		dialog.setContentView(view);
		dialog_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The province's bank_nid becomes the id for the later city request.
				bank_nid_shi = regionList.get(position).getBank_nid();
				ala_btn_sheng.setText(regionList.get(position).getName());
				// Resetting the lower buttons to 请选择 makes dataQu refuse to open until a city is
				// picked again.
				ala_btn_shi.setText("请选择");
				ala_btn_qu.setText("请选择");
				// 换省后市、区需重新选择
				shi_id = "";
				qu_id = "";
				sheng_id = regionList.get(position).getId();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 市
	 */
	private void dataShi() {
		// The city list has already been fetched; this check only keeps the picker closed until a
		// province name is shown.
		if (ala_btn_sheng.getText().equals("请选择")) {
			Toast.makeText(this, "请选择所在省！", Toast.LENGTH_SHORT).show();
		} else {
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_list,
					null);

			ListView dialog_lv = (ListView) view.findViewById(R.id.dialog_lv);
			list_ada = new Dialog_list_ada(this, regionList, false);
			dialog_lv.setAdapter(list_ada);
			final Dialog dialog = new Dialog(this, R.style.dialog_style);
			dialog.setContentView(view);
			dialog_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The city's bank_nid becomes the id for the later district request.
					bank_nid_qu = regionList.get(position).getBank_nid();
					ala_btn_shi.setText(regionList.get(position).getName());
					ala_btn_qu.setText("请选择 ");
					// 换市后区需重新选择
					qu_id = "";
					shi_id = regionList.get(position).getId();
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * 区
	 */
	private void dataQu() {
		// Same guard as in dataShi, keyed on the city button's text.
		if (ala_btn_shi.getText().equals("请选择")) {
			Toast.makeText(this, "请选择所在省市！", Toast.LENGTH_SHORT).show();
		} else {
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_list,
					null);

			ListView dialog_lv = (ListView) view.findViewById(R.id.dialog_lv);
			list_ada = new Dialog_list_ada(this, regionList, false);
			dialog_lv.setAdapter(list_ada);
			final Dialog dialog = new Dialog(this, R.style.dialog_style);
			dialog.setContentView(view);
			dialog_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ala_btn_qu.setText(regionList.get(position).getName());
					// The district is the last level, so only its id and name are stored.
					qu_id = regionList.get(position).getId();
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Runs CaptchaImageTask on a fixed image address.
	 */
	private void yzm() {
		new CaptchaImageTask().execute("http://203.0.113.10:80/validimg.html");
	}

	private void ok() {
		if (!AppTools.hasInternet(context)) {
			Toast.makeText(context, getString(R.string.network_err), Toast.LENGTH_SHORT).show();
		} else {
			// Sends the form fields under the server's names; sheng_id, shi_id and qu_id go as
			// province, city and area.
			initArray();
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			param.add("province");
			value.add(sheng_id);
			param.add("city");
			value.add(shi_id);
			param.add("area");
			value.add(qu_id);
			param.add("intentAccount");
			value.add(intentAccount);
			param.add("remark");
			value.add(remark);
			param.add("intentTimeLimit");
			value.add(intentTimeLimit);
			param.add("isDay");
			value.add(isDay);
			param.add("intentType");
			value.add(intentType);
			param.add("memo");
			value.add(memo);
			progressDialog = dia.getLoginDialog(context,
					getString(R.string.dialog_msg));
			progressDialog.show();
			HttpApi.generalRequest("invest/borrowintent.html",// 借款申请
					new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							System.out
									.println(getString(R.string.personal_center)
											+ result);
							try {
								JSONObject jsonObject = new JSONObject(result);
								// res_code "1" means the request was accepted: show the server
								// message and close the screen. "0" shows the message and keeps
								// the form open, and any other code shows nothing.
								if (jsonObject.getString("res_code").equals("1")) {
									Toast.makeText(LoanApplicationAct.this,
											jsonObject.getString("res_msg"), Toast.LENGTH_SHORT)
											.show();
									finish();
								} else if (jsonObject.getString("res_code")
										.equals("0")) {
									Toast.makeText(LoanApplicationAct.this,
											jsonObject.getString("res_msg"), Toast.LENGTH_SHORT)
											.show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, param, value, true, false);
		}
	}

	/**
	 * Downloads an image off the main thread.
	 */
	private class CaptchaImageTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			InputStream is = null;
			Bitmap bitmap = null;
			// Returns the decoded bitmap, or null if the URL is malformed, the connection fails or
			// the data can't be decoded; the finally block closes the stream either way.
			try {
				URL url = new URL(params[0]);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
		}
	}
}
