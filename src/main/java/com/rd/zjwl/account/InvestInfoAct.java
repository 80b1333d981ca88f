/*
 * Shows the details of one investment, identified by the "borrowid" extra of the launching intent.
 * onCreate reads that id and a "type" flag, binds the views and sends the detail request, whose
 * callback maps the whole response onto InvestInfoVo for setData to display. MyListener finishes
 * on the back area and opens InvestInfoRecordAct with the same borrowid from the progress row.
 * getPDF downloads a URL into a file from FileCache and opens it in a PDF viewer, passing the
 * result through the file field and dismissing the progressDialog created in initView.
 */
package com.rd.zjwl.account;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.FileCache;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.InvestInfoVo;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 我的投资详情页面
 */
public class InvestInfoAct extends MyActivity {
	// 标题栏
	private TextView titleTv;
	// 标题栏返回按钮
	private LinearLayout re_left;
	// 基本信息界面id
	private TextView tv_title, tv_lixi, tv_money, tv_time, tv_number, tv_state, tv_next, tv_periods, tv_full;
	// 标的类型图标
	private ImageView im_type;
	// 查看投资记录按钮
	private RelativeLayout rl_progress;

	private TextView tv_right;
	private Button protocol;

	private TextView account;
	private TextView interest;
	private TextView timerapay;

	private LinearLayout ll_full;
	private LinearLayout ii_jkbh;

	// 传递过来的标的id
	private String borrowid;
	private Context context = this;
	private int type;

	/**
	 * Set by getPDF's background step and read in its onPostExecute.
	 */
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_invest_info);

		borrowid = getIntent().getStringExtra("borrowid");
		// Defaults to 0 when the extra is absent; only 1 reveals the full-time row below.
		type = getIntent().getIntExtra("type", 0);
		initView();
		// 发送请求
		request();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		titleTv = (TextView) findViewById(R.id.include_tv_title);
		re_left = (LinearLayout) findViewById(R.id.include_re_left);
		ii_jkbh = (LinearLayout) findViewById(R.id.ii_jkbh);

		tv_time = (TextView) findViewById(R.id.invest_info_time);
		tv_next = (TextView) findViewById(R.id.invest_info_next);
		tv_number = (TextView) findViewById(R.id.invest_info_number);
		tv_money = (TextView) findViewById(R.id.invest_info_money);
		tv_state = (TextView) findViewById(R.id.invest_info_state);
		tv_lixi = (TextView) findViewById(R.id.invest_info_lixi);
		im_type = (ImageView) findViewById(R.id.invest_info_im);
		tv_title = (TextView) findViewById(R.id.invest_info_title);
		rl_progress = (RelativeLayout) findViewById(R.id.invest_info_progress);
		tv_periods = (TextView) findViewById(R.id.invest_info_periods);
		tv_full = (TextView) findViewById(R.id.invest_info_full);
		ll_full = (LinearLayout) findViewById(R.id.invest_ll_full);

		titleTv.setText("投资详情");

		if (type == 1) {
			ll_full.setVisibility(View.VISIBLE);
		}

		re_left.setOnClickListener(new MyListener());
		rl_progress.setOnClickListener(new MyListener());

		// Built here but not shown by request; getPDF's onPostExecute dismisses it.
		progressDialog = dia.getLoginDialog(context, getString(R.string.dialog_msg));
	}

	/****************** 点击事件 *************************/
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Both views get their own MyListener, but it holds no state, so only the clicked id
			// matters.
			switch (v.getId()) {
			case R.id.include_re_left:
				finish();
				break;

			case R.id.invest_info_progress:
				Intent intent = new Intent();
				intent.putExtra("borrowid", borrowid);
				intent.setClass(context, InvestInfoRecordAct.class);
				startActivity(intent);
				break;
			}
		}

	}

	private void request() {
		if (!AppTools.hasInternet(context)) {
			Toast.makeText(context, getString(R.string.network_err), 3000).show();
		} else {
			// Fills the inherited parallel param/value lists; page is fixed to "1".
			initArray();
			// 添加参数
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			param.add("borrowid");
			value.add(borrowid);
			param.add("page");
			value.add("1");

			// 发送请求
			HttpApi.generalRequest(BaseParam.URL_INVEST_TENDER_DETAIL, new HttpApi.HttpRequestListener<String>() {

				@Override
				public void requestListener(String result) {
					try {
						// 解析数据
						AppTools.debug("invest_list", result);
						JSONObject jsonObject = new JSONObject(result);
						// optInt yields 0 when res_code is missing, which sends such a response
						// into the res_code 0 branch; there getString throws if res_msg is absent,
						// and the catch shows http_err.
						int resCode = jsonObject.optInt("res_code");
						if (resCode == 1) {
							Gson gson = new Gson();
							// The whole response is mapped, so InvestInfoVo reads its fields from
							// the top level of the JSON.
							InvestInfoVo vo = gson.fromJson(result, InvestInfoVo.class);
							// 设置数据
							setData(vo);
						} else if (resCode == 3) {
							// Codes 3 and 4 both show the overdue dialog, built for the specific
							// code.
							overdueDialog = dia.getOverdueDialog(context, resCode);
							overdueDialog.show();
						} else if (resCode == 4) {
							overdueDialog = dia.getOverdueDialog(context, resCode);
							overdueDialog.show();
						} else if (resCode == 5) {
							Toast.makeText(context, getString(R.string.no_data), 3000).show();
						} else if (resCode == 0) {
							Toast.makeText(context, jsonObject.getString("res_msg"), 3000).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, getString(R.string.http_err), 3000).show();
					}
				}
			}, param, value, true, false);
		}

	}

	/****************** 设置数据 *********************/
	private void setData(InvestInfoVo vo) {
		tv_title.setText(vo.getTitle());
		tv_lixi.setText("+" + vo.getInterest());
		// Two fixed decimals, e.g. 1234.5 becomes "1234.50" and 0.5 becomes "0.50".
		tv_money.setText(new DecimalFormat("0.00").format(vo.getAccount()));
		// Any exception thrown in setData reaches request's catch, so views after the failing line
		// stay unfilled and the http_err toast appears.
		tv_time.setText(AppTools.timestampToDate3(Long.valueOf(vo.getAddtime())));
		// Only an exactly empty number hides the row; a null value does not equal "" and leaves it
		// visible.
		if ("".equals(vo.getVerifyBorrowNo())) {
			ii_jkbh.setVisibility(View.GONE);
		} else {
			ii_jkbh.setVisibility(View.VISIBLE);
			tv_number.setText(vo.getVerifyBorrowNo());
		}
		// Shown as collected over total periods, e.g. "2/6".
		tv_periods.setText(vo.getCollectYes() + "/" + vo.getCollectTotal());
		tv_full.setText(AppTools.timestampToDate3(Long.valueOf(vo.getVerify_time())));
		// Only status 0 counts as unpaid; every other value shows as paid.
		if (vo.getStatus() == 0) {
			tv_state.setText("未还款");
		} else {
			tv_state.setText("已还款");
		}
		// isday 1 means the limit is in days; otherwise it is months, e.g. 3 shows "3月".
		if (vo.getIsday() == 1) {
			tv_next.setText(vo.getTime_limit() + "天");
		} else {
			tv_next.setText(vo.getTime_limit() + "月");
		}

		// 设置标的类型图标
		if (vo.getBiao_type() == 1) {
			im_type.setImageResource(R.drawable.rong);
		} else if (vo.getBiao_type() == 2) {
			im_type.setImageResource(R.drawable.zhai);
		} else if (vo.getBiao_type() == 3) {
			im_type.setImageResource(R.drawable.ji);
		} else if (vo.getBiao_type() == 4) {
			im_type.setImageResource(R.drawable.bao);
		}
	}

	/**
	 * 下载pdf
	 */
	public class getPDF extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... arg0) {
			// Uses 5-second connect and read timeouts; only an HTTP 200 response writes the file,
			// while any other code or an IOException returns false.
			try {
				URL url = new URL(arg0[0]);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.setDoOutput(false);
				conn.setUseCaches(false);
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				conn.connect();
				System.out.println("connection.getResponseCode()=" + conn.getResponseCode());
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream is = conn.getInputStream();
					// 逐字节读取响应内容
					byte[] arr = new byte[1];
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					BufferedOutputStream bfs = new BufferedOutputStream(bos);
					int numRead = is.read(arr);
					while (numRead > 0) {
						bfs.write(arr);
						numRead = is.read(arr);
					}
					bfs.close();
					// 创建文件对象
					FileCache cache = new FileCache(context);
					file = cache.getFile(arg0[0]);
					// 文件写入到本地
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(bos.toByteArray());
					fos.close();
					conn.disconnect();
					return true;
				}
			} catch (IOException e) {
				System.out.println(e.getMessage());
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The dialog is dismissed whatever the result, and on failure nothing else happens.
			progressDialog.dismiss();
			if (result) {
				progressDialog.dismiss();
				System.out.println("下载完成");
				// Opens the file with an ACTION_VIEW intent typed application/pdf; when no app can
				// handle it, the ActivityNotFoundException is only printed.
				if (file.exists()) {
					System.out.println("打开");
					Uri uri = Uri.fromFile(file);
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.setDataAndType(uri, "application/pdf");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						System.out.println("打开失败");
					}

				} else {
					AppTools.getToast(context, "打开失败");
				}

			}

		}
	}
}
