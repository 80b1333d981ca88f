/*
 * Shows the signed-in user's account screen. On every resume it fetches asset totals and real-name
 * status from the server, fills the balance, record and card views, and loads the avatar. Taps on
 * rows open other screens, but several are gated on the static BaseParam.REALINFOPARAM and, for
 * withdrawal, on the card count from the last asset response. Changing the avatar is a chain of
 * activity results: pick from the gallery or shoot with the camera, pass the file path to
 * CropImageActivity, then upload the cropped file and show it locally on success. Each request
 * refills the inherited param and value lists after initArray.
 */
package com.rd.zjwl.more;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rd.zjwl.R;
import com.rd.zjwl.account.LetterAct;
import com.rd.zjwl.account.PersonalProjectAct;
import com.rd.zjwl.account.PersonalRecordAct;
import com.rd.zjwl.account.RechargeAct;
import com.rd.zjwl.account.WithdrawalAct;
import com.rd.zjwl.act.LoginAct;
import com.rd.zjwl.act.WebViewAct;
import com.rd.zjwl.crop.CropImageActivity;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.tools.ImageAsyncTask;
import com.rd.zjwl.view.RoundImageView;
import com.rd.zjwl.vo.AssetDetailsParam;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.RealInfoParam;
import com.rd.zjwl.vo.RealNameBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class mMoreAct extends MyActivity {
	private static final String TAG = "MoreAct";
	private RelativeLayout tv_account;
	/**
	 * Aliases the activity itself so anonymous listeners and callbacks can hand it to toasts,
	 * dialogs and intents.
	 */
	private Context context = this;
	private RoundImageView pic_head;
	private Dialog picChooseDialog;
	private PullToRefreshScrollView more_srcl;
	private TextView tv_username;
	private TextView include_tv_title;
	/**
	 * Set in onActivityResult from the crop result, then read by requestToImage both as the upload
	 * value and, on success, as the local file to decode.
	 */
	private String path;
	private LinearLayout include_re_left;
	/**
	 * Collects the avatar ImageAsyncTask started by each successful asset response, one task per
	 * response.
	 */
	private List<AsyncTask<Object[], Void, Bitmap>> listAsyncTask = new ArrayList<AsyncTask<Object[], Void, Bitmap>>();
	/* 请求码 */
	private static final int FLAG_CHOOSE_IMG = 5;
	/**
	 * Request codes for startActivityForResult, next to FLAG_CHOOSE_IMG for the gallery.
	 * onActivityResult dispatches on them, and the risk page uses the literal 1, so a new code
	 * must not reuse 1, 5, 6 or 7.
	 */
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	/**
	 * Static so the name chosen when the camera is launched is still there when onActivityResult
	 * rebuilds the same file under FILE_PIC_SCREENSHOT.
	 */
	private static String localTempImageFileName = "";
	/** 内存卡跟目录的位置 */
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	/** 应用程序信息文件的根目录 */
	public static final File FILE_LOCAL = new File(FILE_SDCARD,
			BaseParam.IMAGE_PATH);

	/** 图片截图的文件夹 */
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");
	/**
	 * This hint and the zl_iv_renzheng icon are only ever made visible, by requestAssetsInfo when
	 * the response's finishAttestation is not 1.
	 */
	private TextView zl_tv_youdaiwanshanxinxi;

	private ImageView zl_iv_renzheng;

	// 资金总额
	private TextView zl_tv_zhanghuzonge;
	private LinearLayout zl_ll_zhanghuzonge;
	// 冻结金额
	private TextView zl_tv_dongjiejine;
	private LinearLayout zl_ll_dongjiejine;
	// 待收金额
	private TextView zl_tv_daishoujine;
	private LinearLayout zl_ll_daishoujine;
	// 待还金额
	private TextView zl_tv_daihuanjine;
	private LinearLayout zl_ll_daihuanjine;
	// 我的银行卡
	private TextView zl_tv_yinhangka;
	private LinearLayout zl_ll_yinhangka;
	// 我的站内信息
	private TextView zl_tv_zhanneixinxi;
	private LinearLayout zl_ll_zhanneixinxi;
	// 借款服务
	private LinearLayout zl_ll_jiekuan;
	// 我的交易管理
	// 额度
	private LinearLayout zl_ll_edu;
	// 投资记录
	private TextView zl_tv_touzijilu;
	private LinearLayout zl_ll_touzijilu;
	// 借款记录
	private TextView zl_tv_jiekuanjilu;
	private LinearLayout zl_ll_jiekuanjilu;
	// 好友管理
	private LinearLayout zl_ll_haoyouguanli;
	// 风险测评
	private LinearLayout zl_ll_risk;
	private TextView zl_tv_risk;
	// 资金管理
	// 资金记录
	private LinearLayout zl_ll_zijinjilu;
	// 可用余额
	private TextView zl_bt_keyongyue;
	// 充值
	private TextView zl_bt_congzhi;
	// 提现
	private TextView zl_bt_tixian;
	// 转账
	private TextView zl_bt_zhuanzhang;
	/**
	 * Available balance parsed from acc_usemoney in the last successful asset response, forwarded
	 * as the "usemoney" extra to withdrawal and recharge.
	 */
	private double usemoney;
	/**
	 * Card count from the last asset response; withdrawal is refused while it is 0 or less, so
	 * until a response succeeds that button only shows the add-card hint.
	 */
	private int bankNum=0;
	/**
	 * Tick counter for timer(); the final tick of a countdown resets it to 0.
	 */
	private int time = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aact_more);
		// Only views and listeners are set up here; data loading happens in onResume, which runs
		// after onCreate and again each time the user returns from another screen.
		initView();
		initViewscr();
	}

	private void initView() {
		tv_account = (RelativeLayout) findViewById(R.id.more_tv_account);
		tv_username = (TextView) findViewById(R.id.more_tv_username);
		pic_head = (RoundImageView) findViewById(R.id.personal_iv_head);
		pic_head.outPad = 10;
		tv_account.setOnClickListener(new MyOnClickListener());
		pic_head.setOnClickListener(new MyOnClickListener());
		// The login-state name is shown at once; requestAssetsInfo later overwrites it with the
		// server's username.
		tv_username.setText(myApp.getLandParam().getUsername());
		include_tv_title = (TextView) findViewById(R.id.include_tv_title);
		include_tv_title.setText("示例理财");
		include_re_left = (LinearLayout) findViewById(R.id.include_re_left);


		zl_tv_youdaiwanshanxinxi = (TextView) findViewById(R.id.zl_tv_youdaiwanshanxinxi);
		zl_iv_renzheng = (ImageView) findViewById(R.id.zl_iv_renzheng);

		zl_tv_zhanghuzonge = (TextView) findViewById(R.id.zl_tv_zhanghuzonge);
		zl_ll_zhanghuzonge = (LinearLayout) findViewById(R.id.zl_ll_zhanghuzonge);
		zl_tv_dongjiejine = (TextView) findViewById(R.id.zl_tv_dongjiejine);
		zl_ll_dongjiejine = (LinearLayout) findViewById(R.id.zl_ll_dongjiejine);
		zl_tv_daishoujine = (TextView) findViewById(R.id.zl_tv_daishoujine);
		zl_ll_daishoujine = (LinearLayout) findViewById(R.id.zl_ll_daishoujine);
		zl_tv_daihuanjine = (TextView) findViewById(R.id.zl_tv_daihuanjine);
		zl_ll_daihuanjine = (LinearLayout) findViewById(R.id.zl_ll_daihuanjine);

		zl_tv_yinhangka = (TextView) findViewById(R.id.zl_tv_yinhangka);
		zl_ll_yinhangka = (LinearLayout) findViewById(R.id.zl_ll_yinhangka);

		zl_tv_zhanneixinxi = (TextView) findViewById(R.id.zl_tv_zhanneixinxi);
		zl_ll_zhanneixinxi = (LinearLayout) findViewById(R.id.zl_ll_zhanneixinxi);

		zl_ll_jiekuan = (LinearLayout) findViewById(R.id.zl_ll_jiekuan);

		zl_ll_edu = (LinearLayout) findViewById(R.id.zl_ll_edu);
		zl_tv_touzijilu = (TextView) findViewById(R.id.zl_tv_touzijilu);
		zl_ll_touzijilu = (LinearLayout) findViewById(R.id.zl_ll_touzijilu);
		zl_tv_jiekuanjilu = (TextView) findViewById(R.id.zl_tv_jiekuanjilu);
		zl_ll_jiekuanjilu = (LinearLayout) findViewById(R.id.zl_ll_jiekuanjilu);
		zl_ll_haoyouguanli = (LinearLayout) findViewById(R.id.zl_ll_haoyouguanli);
		zl_ll_risk = (LinearLayout) findViewById(R.id.zl_ll_risk);
		zl_tv_risk = (TextView) findViewById(R.id.zl_tv_risk);

		zl_ll_zijinjilu = (LinearLayout) findViewById(R.id.zl_ll_zijinjilu);
		zl_bt_keyongyue = (TextView) findViewById(R.id.zl_bt_keyongyue);
		zl_bt_zhuanzhang = (TextView) findViewById(R.id.zl_bt_zhuanzhang);
		zl_bt_tixian = (TextView) findViewById(R.id.zl_bt_tixian);
		zl_bt_congzhi = (TextView) findViewById(R.id.zl_bt_congzhi);
		// Must run after every lookup above, since click() dereferences each view field.
		click();
	}
	/**
	 * Each tappable row and button gets its own MyOnClickListener; onClick dispatches on view id,
	 * and each instance also owns its own Handler.
	 */
	private void click() {
		zl_ll_zhanghuzonge.setOnClickListener(new MyOnClickListener());
		zl_ll_dongjiejine.setOnClickListener(new MyOnClickListener());
		zl_ll_daishoujine.setOnClickListener(new MyOnClickListener());
		zl_ll_daihuanjine.setOnClickListener(new MyOnClickListener());
		zl_ll_yinhangka.setOnClickListener(new MyOnClickListener());
		zl_ll_zhanneixinxi.setOnClickListener(new MyOnClickListener());
		zl_ll_jiekuan.setOnClickListener(new MyOnClickListener());
		zl_ll_edu.setOnClickListener(new MyOnClickListener());
		zl_ll_touzijilu.setOnClickListener(new MyOnClickListener());
		zl_ll_jiekuanjilu.setOnClickListener(new MyOnClickListener());
		zl_ll_haoyouguanli.setOnClickListener(new MyOnClickListener());
		zl_ll_risk.setOnClickListener(new MyOnClickListener());
		zl_ll_zijinjilu.setOnClickListener(new MyOnClickListener());
		zl_bt_zhuanzhang.setOnClickListener(new MyOnClickListener());
		zl_bt_tixian.setOnClickListener(new MyOnClickListener());
		zl_bt_congzhi.setOnClickListener(new MyOnClickListener());
		include_re_left.setOnClickListener(new MyOnClickListener());
	}
	/* 头像修改接口 */
	private void requestToImage() {
		// Without a connection only a toast is shown and no upload is attempted.
		if (!AppTools.hasInternet(context)) {
			Toast.makeText(context, getString(R.string.network_err),
					Toast.LENGTH_SHORT).show();
		} else {
			/* 初始化两个参数数组 */
			initArray();
			// param and value are parallel lists: the key at index i pairs with the value at index
			// i, so entries must be added in pairs.
			param.add("oauth_token");
			value.add(myApp.getLandParam().getOauth_token());
			param.add("uid");
			value.add(myApp.getLandParam().getUid());
			param.add("photo");
			// The cropped file's path, set in onActivityResult by the FLAG_MODIFY_FINISH branch.
			value.add(path);
			HttpApi.generalRequestToImage("account/toimage.html",
					new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								/**修改头像成功*/
								if (jsonObject.optInt("res_code") == 1) {
									// On res_code 1 the avatar is refreshed from the local file
									// rather than downloaded again; the image drawable is cleared
									// so it does not cover the new background.
									Bitmap bitmap = BitmapFactory
											.decodeFile(mMoreAct.this.path);
									pic_head.setImageDrawable(null);
									pic_head.setBackgroundDrawable(new BitmapDrawable(
											bitmap));
								// 修改头像失败
								} else {
									// Any other res_code shows the server's res_msg; a malformed
									// body or missing res_msg lands in the catch and is only
									// printed.
									AppTools
											.getToast(context, jsonObject
													.getString("res_msg"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, param, value);
		}

	}

	/**
	 * 选择图片来源的对话框
	 * */
	private void showPicChooseDialog() {
		// A new Dialog is built on each tap, so the listeners below always dismiss the current
		// instance.
		picChooseDialog = new Dialog(mMoreAct.this,
				R.style.pic_choose_dialog_progress);
		/* 改对话框的属性 */
		View view = LayoutInflater.from(context).inflate(
				R.layout.pic_choose_dialog, null);
		Button mImg = (Button) view.findViewById(R.id.choose_img);

		mImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Gallery pick: the chosen image comes back to onActivityResult as a URI under
				// FLAG_CHOOSE_IMG.
				picChooseDialog.dismiss();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, FLAG_CHOOSE_IMG);
			}
		});
		Button mPhone = (Button) view.findViewById(R.id.choose_phone);

		mPhone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				picChooseDialog.dismiss();
				// The camera path runs only when external storage is mounted; otherwise the dialog
				// closes and nothing else happens.
				String status = Environment.getExternalStorageState();
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						// The file name is the current time in milliseconds plus ".png", so each
						// capture gets a fresh name.
						localTempImageFileName = String.valueOf((new Date())
								.getTime())
								+ ".png";
						File filePath = FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							// The directory is created on demand because the camera writes
							// straight into it.
							filePath.mkdirs();
						}
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						// EXTRA_OUTPUT makes the camera write the image to this file; the
						// FLAG_CHOOSE_PHONE branch reads it back by the same name instead of from
						// the returned intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(intent, FLAG_CHOOSE_PHONE);

					} catch (ActivityNotFoundException e) {
						// If no app handles the capture intent, the error is only printed and the
						// user sees nothing.
						e.printStackTrace();
					}
				}
			}
		});
		Button mCancel = (Button) view.findViewById(R.id.choose_cancel);

		mCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				picChooseDialog.dismiss();
			}
		});

		// 获取Dialog的window窗口对象
		Window window = picChooseDialog.getWindow();
		window.setContentView(view);

		// 设置窗口显示
		window.setGravity(Gravity.BOTTOM);
		// The dialog docks at the bottom, full width, with its height wrapping the buttons.
		window.setLayout(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		window.setWindowAnimations(R.style.popup_anim_style);
		picChooseDialog.setCanceledOnTouchOutside(true);
		picChooseDialog.show();
	}

	/**
	 * 资金首页收益接口
	 * */
	private void requestAssetsInfo(final boolean isShow) {
		// isShow decides whether a blocking progress dialog is shown; both callers in this class
		// pass true.
		if (!AppTools.hasInternet(context)) {
			Toast.makeText(context, getString(R.string.network_err),
					Toast.LENGTH_SHORT).show();
		} else {
			/* 初始化两个参数数组 */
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
			HttpApi.generalRequest(BaseParam.URL_BASIC,
					new HttpApi.HttpRequestListener<String>() {
						@Override
						public void requestListener(String result) {

							/**
							 * 请求后关闭对话框
							 * */
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								// The progress dialog and the pull-to-refresh spinner are stopped
								// before parsing, so both end even when the response fails to
								// parse.
								progressDialog.dismiss();
							}
							if (more_srcl.isRefreshing()) {
								more_srcl.onRefreshComplete();
							}
		                  System.out.println("再次请求测试");
							try {

								System.out.println(result);
								JSONObject jsonObject = new JSONObject(result);
								// res_code is read as a string and parsed, so a missing or
								// non-numeric code throws into the catch and shows http_err.
								int resCode = Integer.parseInt(jsonObject
										.getString("res_code"));

								if (resCode == 1) {
									// On success the whole body is mapped onto AssetDetailsParam,
									// and the username goes into the static BaseParam.USER_NAME as
									// well as the header.
									Gson gson = new Gson();
									AssetDetailsParam json = gson.fromJson(
											result, AssetDetailsParam.class);
									BaseParam.USER_NAME = json.getUsername();
									tv_username.setText(BaseParam.USER_NAME);
									pic_head.setImageDrawable(null);
									// The avatar loads through ImageAsyncTask with one pair of
									// target view and URL; the drawable is cleared first so the
									// old image does not stay while loading.
									listAsyncTask
											.add(new ImageAsyncTask(context)
													.execute(new Object[][] { {
															pic_head,
															json.getAvatar_url() } }));
									System.out.println(json.getAvatar_url());
									bankNum = json.getBank_num();
									// A non-numeric acc_usemoney makes Double.parseDouble throw,
									// skipping every view update below and showing http_err; for
									// example "12.50" becomes 12.5.
									usemoney = Double.parseDouble(json
											.getAcc_usemoney());
									zl_bt_keyongyue.setText("可用余额"
											+ json.getAcc_usemoney());
									zl_tv_zhanghuzonge.setText(json
											.getAcc_total() + "");
									zl_tv_dongjiejine.setText(json
											.getAcc_nousemoney() + "");
									zl_tv_daishoujine.setText(json
											.getAcc_collection() + "");
									zl_tv_daihuanjine.setText(json
											.getAcc_repaytotal() + "");

									// Counts get unit suffixes appended, e.g. an unRead of 3 shows
									// as "3条".
									zl_tv_zhanneixinxi.setText(json.getUnRead()
											+ "条");
									zl_tv_yinhangka.setText(json.getBank_num()
											+ "张");
									zl_tv_jiekuanjilu.setText("已加入项目"
											+ json.getBorrow_times());
									zl_tv_touzijilu.setText("已加入项目"
											+ json.getTendering_count());
									zl_tv_risk.setText(json.getRiskLevel());

									// finishAttestation is read from the raw JSON, not the Gson
									// object; if the key is missing the catch runs after the views
									// above were already filled.
									if (jsonObject.getInt("finishAttestation") != 1) {
										zl_tv_youdaiwanshanxinxi
												.setVisibility(View.VISIBLE);
										zl_iv_renzheng
												.setVisibility(View.VISIBLE);
									}
								} else if (resCode == 3) {
									// Codes 3 and 4 both open the overdue dialog, which receives
									// the code itself.
									overdueDialog = dia.getOverdueDialog(
											context, resCode);
									overdueDialog.show();
								} else if (resCode == 4) {
									overdueDialog = dia.getOverdueDialog(
											context, resCode);
									overdueDialog.show();
								} else if (resCode == 0) {
									// Code 0 shows the server message; a code other than 0, 1, 3
									// or 4 changes nothing on screen.
									Toast.makeText(context,
											jsonObject.getString("res_msg"),
											Toast.LENGTH_SHORT).show();
								}

							} catch (Exception e) {
								// Any parse or mapping failure shows the generic http_err toast.
								Toast.makeText(context,
										getString(R.string.http_err),
										Toast.LENGTH_SHORT).show();

							}
						}
					}, param, value, true, false);
		}
	};

	private void initViewscr() {
		more_srcl = (PullToRefreshScrollView) findViewById(R.id.more_srcl);
		// Pulling down reloads assets with the progress dialog; the callback in requestAssetsInfo
		// ends the refresh animation.
		more_srcl.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				requestAssetsInfo(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			}
		});
		// Only pulling from the start is enabled, so the empty pull-up callback is not expected to
		// fire.
		more_srcl.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

	};

	private class MyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.include_re_left:// 返回
				finish();
				break;
			case R.id.more_tv_account:
				Intent intent_ac = new Intent(context, AccountSafeAct.class);
				startActivity(intent_ac);
				break;

			case R.id.personal_iv_head:
				showPicChooseDialog();
				break;
			case R.id.zl_ll_yinhangka:
				// Gated rows read the static BaseParam.REALINFOPARAM filled by requestRealInfo;
				// only name_status 1 opens the screen, any other value shows a hint.
				if (BaseParam.REALINFOPARAM.getName_status() != 1) {
					System.out.println("2");
					AppTools.getToast(mMoreAct.this,
							getString(R.string.hint_account_attestation));
				} else {
					
					startActivity(new Intent(mMoreAct.this, BankCardAct.class));
					
				}
				break;
			case R.id.zl_ll_zhanneixinxi:
				startActivity(new Intent(mMoreAct.this, LetterAct.class));
				break;
			case R.id.zl_ll_jiekuan:
			
				// This is the only row that checks for a missing login state; it sends the user to
				// LoginAct with the boolean extra "mian".
				if(myApp.getLandParam()==null){
					Intent intent=new Intent();
					intent.setClass(context, LoginAct.class);
					intent.putExtra("mian", true);
					startActivity(intent);
				}else{
				   if (BaseParam.REALINFOPARAM.getName_status() != 1) {
					  Toast.makeText(mMoreAct.this, "请先进行实名认证！", Toast.LENGTH_SHORT).show();
				   } else{
					/* 借款服务 */
					startActivity(new Intent(context, IWantToBorrowAct.class));
				   }
				}
				
				break;
			case R.id.zl_ll_edu:
				if (BaseParam.REALINFOPARAM.getName_status() != 1) {
					Toast.makeText(mMoreAct.this, "请先进行实名认证！", Toast.LENGTH_SHORT).show();
				} else{
				startActivity(new Intent(mMoreAct.this, ActMyLines.class));
				}
				break;
			case R.id.zl_ll_touzijilu:
				startActivity(new Intent(mMoreAct.this,
						PersonalProjectAct.class));
				break;
			case R.id.zl_ll_jiekuanjilu:
				startActivity(new Intent(context, ActJiekuan.class));
				break;
			case R.id.zl_ll_haoyouguanli:
				startActivity(new Intent(context, InviteAct.class));
				break;
			case R.id.zl_ll_zijinjilu:
				startActivity(new Intent(mMoreAct.this,
						PersonalRecordAct.class));
				break;
			case R.id.zl_ll_risk:
				/* 开启网路链接 */
				RealNameBean sBean = new RealNameBean();
				// AppTools.getWebUrl builds the risk page URL from the token and uid; request code
				// 1 routes its result to the last branch of onActivityResult.
				sBean.setOauth_token(myApp.getLandParam().getOauth_token());
				sBean.setUid(myApp.getLandParam().getUid());
				Intent intent_risk = new Intent(mMoreAct.this, WebViewAct.class);
				intent_risk.putExtra("title", "风险测评");
				intent_risk.putExtra("url", AppTools.getWebUrl(
						"fengxian/fengxian.html", sBean));
				startActivityForResult(intent_risk, 1);
				break;
			case R.id.zl_bt_zhuanzhang:
				// A failed gate on transfer, withdrawal or recharge also calls timer(), which
				// toggles only the withdrawal button.
				if (BaseParam.REALINFOPARAM.getName_status() != 1) {
					AppTools.getToast(mMoreAct.this, "请先实名认证");
					timer();
				} else {
					
					startActivity(new Intent(mMoreAct.this, TransferNewAct.class));
				}
				break;
			case R.id.zl_bt_tixian:
				if (BaseParam.REALINFOPARAM.getName_status() != 1) {
					AppTools.getToast(mMoreAct.this, "请先实名认证");
					timer();
				} else {
					// Withdrawal needs both the name check and at least one card from the last
					// asset response; the current usemoney goes along as an extra.
					if (bankNum <= 0) {
						AppTools.getToast(mMoreAct.this, "请先添加银行卡");
						timer();
					} else {
						Intent intent=new Intent(mMoreAct.this, WithdrawalAct.class);
						intent.putExtra("usemoney", usemoney);
						startActivity(intent);
					}
				}

				break;
			case R.id.zl_bt_congzhi:
				if (BaseParam.REALINFOPARAM.getName_status() != 1) {
					AppTools.getToast(mMoreAct.this, "请先实名认证");
					timer();
				} else {
					Intent intent=new Intent(mMoreAct.this, RechargeAct.class);
					intent.putExtra("usemoney", usemoney);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Created when the listener is built on the main thread during initView, so messages
		 * posted from the Timer thread are handled on the UI thread, where views may be changed; 0
		 * disables the withdrawal button and 1 enables it.
		 */
		Handler handle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					zl_bt_tixian.setClickable(false);
					break;
				case 1:
					zl_bt_tixian.setClickable(true);
					break;
				}
			};
		};

		// 提现按钮在约五秒内不可点击
		private void timer() {
			// Traced: the first tick at 1 s sets time to 1 and disables; ticks at 2, 3 and 4 s
			// keep it disabled; the tick at 5 s sees time 5, re-enables, resets time to 0 and
			// cancels, so the button is locked from about 1 s to 5 s. Overlapping timers advance
			// the same time field.
			final Timer timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					time++;
					if (time < 5) {
						handle.sendEmptyMessage(0);
					} else {
						handle.sendEmptyMessage(1);
						time = 0;
						timer.cancel();
					}
				}
			}, 1000, 1000);
		}
	}

	@SuppressLint("ShowToast")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {

			if (data != null) {
				Uri uri = data.getData();
				// A URI with an authority is resolved to a file path through MediaStore's DATA
				// column; one without is taken as a file URI and its path used directly.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						// A null cursor means the provider returned nothing, so the user is told
						// no picture was found.
						Toast.makeText(context, getString(R.string.none_picture), Toast.LENGTH_SHORT).show();
						return;
					}
					// 光标移动至开头 获取图片路径
					if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
						// No such picture (an empty cursor) or no file path for it.
						cursor.close();
						Toast.makeText(context, getString(R.string.none_picture), Toast.LENGTH_SHORT).show();
						return;
					}
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					Log.i(TAG, "path=" + path);
					// The crop screen gets the source path and returns the cropped file's path
					// under "path" with FLAG_MODIFY_FINISH.
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path",
							path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					Log.i(TAG, "path=" + uri.getPath());
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path",
							uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}

		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
			// The camera wrote to the file named when it was launched, so the file is rebuilt from
			// the static name rather than read from data.
			File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path",
					file.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);

		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			if (data != null) {
				// The field is set first because requestToImage reads the path from it, not from
				// an argument.
				path = data
						.getStringExtra("path");

				System.out.println("zuihou " + path);
				// 进行修改头像请求
				requestToImage();
			}

		} else if(requestCode==1){
			// The risk page result carries an int "code", defaulting to -1, and a "message"; code
			// 88 also closes this screen.
			int code=data.getIntExtra("code",-1);
			   String message=data.getStringExtra("message");
			   Toast.makeText(this, message, 2000).show();
			   if(code==88)
				   finish();			
			}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both requests run on every resume, so returning from any screen, the crop screen
		// included, refreshes balances and the real-name gate.
		requestAssetsInfo(true);
		requestRealInfo();
	}

	/** 获取实名信息: the entries of the grid check BaseParam.REALINFOPARAM */
	private void requestRealInfo() {
		// Refills the shared lists with token and uid; unlike requestAssetsInfo there is no
		// connectivity check or progress dialog.
		initArray();
		param.add("oauth_token");
		value.add(myApp.getLandParam().getOauth_token());
		param.add("uid");
		value.add(myApp.getLandParam().getUid());
		HttpApi.generalRequest(BaseParam.URL_REAL_INFO, new HttpApi.HttpRequestListener<String>() {
			@Override
			public void requestListener(String result) {
				try {
					// Only the "real_info" object is mapped; if it is missing or malformed the
					// exception is printed and the previous REALINFOPARAM stays in place.
					JSONObject real_info = new JSONObject(result).getJSONObject("real_info");
					BaseParam.REALINFOPARAM = new Gson().fromJson(real_info.toString(), RealInfoParam.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, param, value, true, false);
	}
}
