/*
 * Runs the account settings screen. On each resume, while a login is present, it fetches the
 * real-name record and the basic account data from the server and fills the phone, authorization,
 * identity and avatar views from them; without a login it closes itself. Rows open web pages or
 * other screens, and the real-name page (request 1) and authorization page (request 2) report back
 * through onActivityResult. Turning the gesture lock on or off goes through a password dialog and
 * a server check, and the point flag lets code reset the checkbox without the change listener
 * reopening that dialog. A new avatar passes from the gallery or camera through a crop screen to
 * an upload, and the exit button wipes the stored login from the settings preferences before
 * returning to the home screen.
 */
package com.rd.zjwl.more;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rd.zjwl.R;
import com.rd.zjwl.act.HomeAct;
import com.rd.zjwl.act.WebViewAct;
import com.rd.zjwl.crop.CropImageActivity;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.lock.LockAct;
import com.rd.zjwl.lock.LockSetupAct;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.tools.HttpApi;
import com.rd.zjwl.tools.HttpApi.HttpRequestListener;
import com.rd.zjwl.tools.ImageAsyncTask;
import com.rd.zjwl.view.RoundImageView;
import com.rd.zjwl.vo.AccountSafeParam;
import com.rd.zjwl.vo.AssetDetailsParam;
import com.rd.zjwl.vo.AuthParam;
import com.rd.zjwl.vo.BaseParam;
import com.rd.zjwl.vo.RealInfoParam;
import com.rd.zjwl.vo.RealNameBean;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人设置activity
 *
 */
public class AccountSafeAct extends MyActivity {
    private Context context = this;
    private static final String TAG = "MoreAct";
    private TextView tv_title;
    private LinearLayout re_left;

    /**
     * 实名认证
     */
    private LinearLayout ll_identity;
    /**
     * Image on the real-name row; refreshInfo hides it once name_status is 1.
     */
    private ImageView iv_identity;
    /**
     * 姓名
     */
    private TextView tv_identity;
    /**
     * Shows the card number only when name_status is 1; otherwise refreshInfo hides it.
     */
    private TextView tv_identity_cardid;

    /**
     * Authorization row; it opens the authorization web page with request code 2.
     */
    private LinearLayout accountsafe_ll_shouquan;
    /**
     * 手机
     */
    private TextView tv_phone;
    /**
     * 授权状态
     */
    private TextView tv_email;
    private View ll_amendlogin;
    /**
     * Row for changing the gesture pattern; it is visible only while the gesture lock counts as
     * on.
     */
    private LinearLayout ll_amendgesture;
    /**
     * 手势
     */
    private CheckBox btn_gesture;
    /**
     * Row wrapping the checkbox; a tap on it toggles the checkbox, which then goes through the
     * same listener as a direct tap.
     */
    private LinearLayout ll_gesture;
    /**
     * 退出
     */
    private Button btn_exit;
    /**
     * 相片
     */
    private RoundImageView pic_head;
    /**
     * dialog
     */
    private Dialog hintDialog = null;
    /**
     * Password prompt built once in initDialog and reused; the checkbox listener shows it before
     * any gesture change.
     */
    private Dialog pwdDialog;
    protected Dialog overdueDialog;
    /**
     * Set to 1 just before code changes btn_gesture itself, so MyCheckBoxListener swallows that
     * one change and puts point back to 0 instead of opening the password dialog; 0 means the next
     * change came from the user.
     */
    private int point = 0;// 判断点击返回键or确定

    public boolean isChecked;
    private Dialog picChooseDialog;
    /**
     * Request codes for gallery pick, camera capture and crop; they differ from 1, 2 and 100,
     * which onActivityResult also handles.
     */
    private static final int FLAG_CHOOSE_IMG = 5;
    private static final int FLAG_CHOOSE_PHONE = 6;
    private static final int FLAG_MODIFY_FINISH = 7;
    /**
     * True after a successful password check sent the user to LockSetupAct to turn the lock on;
     * onResume then unchecks the box once and clears the flag.
     */
    private boolean isjump = false;

    /**
     * Static, so the camera file name outlives a recreation of this activity within the same
     * process while the camera app is open.
     */
    private static String localTempImageFileName = "";
    public final static File FILE_SDCARD = Environment
            .getExternalStorageDirectory();
    public final static File FILE_LOCAL = new File(FILE_SDCARD,
            BaseParam.IMAGE_PATH);
    /**
     * Camera shots are written to external storage under BaseParam.IMAGE_PATH plus
     * images/screenshots; onActivityResult rebuilds the same File from this directory and
     * localTempImageFileName.
     */
    public final static File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
            "images/screenshots");
    /**
     * Path of the cropped image returned by CropImageActivity; requestToImage uploads it and, on
     * success, decodes it for the avatar.
     */
    private String path;

    /**
     * Used only at the end of onActivityResult, to pass results to a social-login SSO handler
     * registered for the request code.
     */
    private final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    /**
     * 0 or 1, mirroring whether the lock was on when the screen was built or last changed here;
     * cancelled or failed checks restore the checkbox from it, and requestCheck uses it to choose
     * between turning the lock on and turning it off.
     */
    private int gesture;
    AccountSafeParam accountSafe;

    // 缓存数组
    private List<AsyncTask<Object[], Void, Bitmap>> listAsyncTask = new ArrayList<AsyncTask<Object[], Void, Bitmap>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_accountsafe);
        // The preferences must be loaded and patternString read before initView, which uses both
        // to set the starting gesture state; the key is per user, e.g. uid 42 reads lock_key_42.
        preferences = getSharedPreferences("settings", MODE_PRIVATE);
        patternString = preferences
                .getString("lock_key_" + BaseParam.uid, null);
        initBarView();
        initView();
        // pwdDialog and the toast have to exist before the user can touch the checkbox, since the
        // listener shows the dialog and requestCheck shows the toast.
        initDialog();
        initToast();
    }

    /**
     * 初始化头部
     */
    private void initBarView() {
        tv_title = (TextView) findViewById(R.id.include_tv_title);
        tv_title.setText("个人设置");
        tv_title.setVisibility(View.VISIBLE);
        re_left = (LinearLayout) findViewById(R.id.include_re_left);
        // Back arrow; the include_re_left case in MyOnClickListener just finishes the activity.
        re_left.setOnClickListener(new MyOnClickListener());
    }

    /**
     * 初始化控件
     */
    private void initView() {

        // Only rows with fixed behaviour get a listener here; the real-name row gets one later in
        // refreshInfo, and only while the name is unverified.
        ll_identity = (LinearLayout) findViewById(R.id.accountsafe_ll_identity);
        iv_identity = (ImageView) findViewById(R.id.accountsafe_iv_identity);
        tv_identity = (TextView) findViewById(R.id.accountsafe_tv_identity);
        tv_identity_cardid = (TextView) findViewById(R.id.accountsafe_tv_identity_cardid);
        accountsafe_ll_shouquan = (LinearLayout) findViewById(R.id.accountsafe_ll_shouquan);
        accountsafe_ll_shouquan.setOnClickListener(new MyOnClickListener());

        tv_phone = (TextView) findViewById(R.id.accountsafe_tv_phone);

        tv_email = (TextView) findViewById(R.id.accountsafe_tv_email);
        // The phone row and the email icon each open their own editing screen.
        findViewById(R.id.accountsafe_ll_phone).setOnClickListener(new MyOnClickListener());
        findViewById(R.id.accountsafe_iv_email).setOnClickListener(new MyOnClickListener());

        ll_amendlogin = (LinearLayout) findViewById(R.id.accountsafe_ll_amendlogin);
        ll_amendlogin.setOnClickListener(new MyOnClickListener());

        ll_gesture = (LinearLayout) findViewById(R.id.accountsafe_ll_gesture);
        ll_gesture.setOnClickListener(new MyOnClickListener());
        btn_gesture = (CheckBox) findViewById(R.id.accountsafe_btn_gesture);
        ll_amendgesture = (LinearLayout) findViewById(R.id.accountsafe_ll_amendgesture);
        ll_amendgesture.setOnClickListener(new MyOnClickListener());
        btn_exit = (Button) findViewById(R.id.accountsafe_btn_exit);
        btn_exit.setOnClickListener(new MyOnClickListener());
        pic_head = (RoundImageView) findViewById(R.id.personal_iv_head);
        pic_head.outPad = 10;
        pic_head.setOnClickListener(new MyOnClickListener());
        // 判断本地是否已开启手势密码
        if (patternString == null || patternString.equals("")
                || preferences.getBoolean("guesture", false) == false) {
            // The lock counts as off when no pattern is stored for this uid, when the stored
            // pattern is empty (as written when the lock is turned off), or when the guesture flag
            // is false; all three must pass for it to count as on.
            btn_gesture.setChecked(false);
            ll_amendgesture.setVisibility(View.GONE);
            gesture = 0;
        } else {
            btn_gesture.setChecked(true);
            ll_amendgesture.setVisibility(View.VISIBLE);
            gesture = 1;
        }
        // The listener is attached only after the setChecked calls above, so setting the starting
        // state does not open the password dialog.
        btn_gesture.setOnCheckedChangeListener(new MyCheckBoxListener());
    }

    private void onAuthorized() {
    }

    /**
     * Fetches the basic account record from URL_BASIC with the login token and uid, then updates
     * the global user name and starts an avatar download. isShow decides whether a progress dialog
     * appears; the callback dismisses the current progressDialog either way.
     */
    private void requestAssetsInfo(boolean isShow) {
        if (!AppTools.hasInternet(context)) {
            Toast.makeText(context, getString(R.string.network_err),
                    Toast.LENGTH_SHORT).show();
        } else {
            // param and value are parallel lists: the name at each index is sent with the value at
            // the same index, so adds must stay paired and in order.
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
                    new HttpRequestListener<String>() {

                        @Override
                        public void requestListener(String result) {

                            if (progressDialog != null
                                    && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            System.out.println("再次请求测试");

                            try {
                                System.out.println(result);
                                JSONObject jsonObject = new JSONObject(result);
                                // res_code arrives as a string and is parsed; a missing or
                                // non-numeric code lands in the catch below and shows the generic
                                // HTTP error toast.
                                int resCode = Integer.parseInt(jsonObject
                                        .getString("res_code"));
                                if (resCode == 1) {
                                    Gson gson = new Gson();
                                    // Gson reads the whole response into AssetDetailsParam; only
                                    // username and avatar_url are used from it.
                                    AssetDetailsParam json = gson.fromJson(
                                            result, AssetDetailsParam.class);
                                    BaseParam.USER_NAME = json.getUsername();

                                    // Clearing the drawable first keeps the previous avatar from
                                    // showing while the new one downloads.
                                    pic_head.setImageDrawable(null);
                                    // ImageAsyncTask receives a single pair of target view and
                                    // image URL, and the task is kept in listAsyncTask.
                                    listAsyncTask
                                            .add((new ImageAsyncTask(context))
                                                    .execute(new Object[][]{{
                                                            pic_head,
                                                            json.getAvatar_url()}}));
                                    System.out.println(json.getAvatar_url());

                                } else if (resCode == 3) {
                                    // Codes 3 and 4 both open the overdue dialog and pass the code
                                    // on to it.
                                    overdueDialog = dia.getOverdueDialog(
                                            context, resCode);
                                    overdueDialog.show();
                                } else if (resCode == 4) {
                                    overdueDialog = dia.getOverdueDialog(
                                            context, resCode);
                                    overdueDialog.show();
                                } else if (resCode == 0) {
                                    // Code 0 carries a server message in res_msg; any other code
                                    // is ignored without feedback.
                                    Toast.makeText(context,
                                            jsonObject.getString("res_msg"),
                                            Toast.LENGTH_SHORT).show();

                                }

                            } catch (Exception e1) {
                                // Any failure in the block above, including bad JSON, shows the
                                // generic HTTP error.
                                Toast.makeText(context,
                                        getString(R.string.http_err),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, param, value, true, false);
        }
    }

    /**
     * 刷新页面
     *
     */
    private void refreshInfo() {
        // Must run only after BaseParam.REALINFOPARAM has been set, as requestRealInfo does right
        // before calling it.
        tv_phone.setText(BaseParam.REALINFOPARAM.getPhone());
        // Authorization status 1 shows the authorized text; any other value shows a red prompt.
        if (BaseParam.REALINFOPARAM.getAuthorizeStatus() == 1) {
            tv_email.setText("已授权");
            // This setClickable(false) can be undone below: setOnClickListener on the same row
            // makes it clickable again when the name is unverified.
            ll_identity.setClickable(false);
        } else {
            tv_email.setText("请进行授权认证");
            tv_email.setTextColor(Color.RED);
        }

        // Name status 1 shows the name and card number and disables the row; otherwise the row
        // gets its click listener so the user can open the real-name page.
        if (BaseParam.REALINFOPARAM.getName_status() == 1) {
            tv_identity.setText(BaseParam.REALINFOPARAM.getRealname());
            tv_identity_cardid.setText(BaseParam.REALINFOPARAM.getCard_id());
            iv_identity.setVisibility(View.GONE);
            ll_identity.setClickable(false);
        } else {
            tv_identity.setText("请进行实名认证");
            tv_identity_cardid.setVisibility(View.GONE);
            tv_identity.setTextColor(Color.RED);
            ll_identity.setOnClickListener(new MyOnClickListener());
        }

    }

    /**
     * 显示选择图片的dialog
     */
    private void showPicChooseDialog() {
        // A new dialog is built on every avatar tap; each of its buttons dismisses it before
        // acting.
        picChooseDialog = new Dialog(this, R.style.pic_choose_dialog_progress);
        View view = LayoutInflater.from(context).inflate(
                R.layout.pic_choose_dialog, null);
        Button mImg = (Button) view.findViewById(R.id.choose_img);
        mImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                picChooseDialog.dismiss();
                Intent intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                /* 取得相片后返回本画面 */
                startActivityForResult(intent, FLAG_CHOOSE_IMG);

            }
        });
        Button mPhone = (Button) view.findViewById(R.id.choose_phone);
        mPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                picChooseDialog.dismiss();
                // Without mounted external storage the camera is not started and nothing further
                // happens.
                String status = Environment.getExternalStorageState();
                if (status.equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        localTempImageFileName = "";
                        // The name is the current time in milliseconds plus .png, e.g. a clock of
                        // 123456789 gives 123456789.png; it is kept in the static field so
                        // onActivityResult can rebuild the same File.
                        localTempImageFileName = String.valueOf((new Date())
                                .getTime()) + ".png";
                        File filePath = FILE_PIC_SCREENSHOT;
                        // mkdirs creates every missing directory in the chain under external
                        // storage.
                        if (!filePath.exists()) {
                            filePath.mkdirs();
                        }
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(filePath, localTempImageFileName);
                        Uri u = Uri.fromFile(f);
                        intent.putExtra("orientation", 0);
                        // EXTRA_OUTPUT makes the camera app write the full image to this file
                        // instead of returning it in the result Intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        startActivityForResult(intent, FLAG_CHOOSE_PHONE);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        Button mCancel = (Button) view.findViewById(R.id.choose_cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                picChooseDialog.dismiss();
            }
        });
        // The window is bottom-aligned and full width, with the popup animation style.
        Window window = picChooseDialog.getWindow();
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.popup_anim_style);// 添加动画
        picChooseDialog.setCanceledOnTouchOutside(true);
        picChooseDialog.show();
    }

    /**
     * One class serves every clickable view; a new instance is attached to each view and the view
     * id picks the action.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.personal_iv_head:
                    showPicChooseDialog();
                    break;
                case R.id.accountsafe_ll_identity:
                    // The real-name page opens in WebViewAct with a URL that AppTools.getWebUrl
                    // builds from this bean: token, uid, the token from AppTools.imeiSave and an
                    // app key.
                    RealNameBean sBean = new RealNameBean();
                    sBean.setOauth_token(myApp.getLandParam().getOauth_token());
                    sBean.setUid(myApp.getLandParam().getUid());
                    sBean.setAckToken(AppTools.imeiSave(AccountSafeAct.this));
                    sBean.setAckAppkey("YOUR_ACK_APPKEY");
                    Intent intent = new Intent(AccountSafeAct.this,
                            WebViewAct.class);
                    intent.putExtra("title", "实名认证");
                    intent.putExtra("url", AppTools.getWebUrl(
                            BaseParam.URL_ADD_REAL_INFO, sBean));
                    // Request code 1 routes the page's result to the real-name handling in
                    // onActivityResult.
                    startActivityForResult(intent, 1);
                    break;
                case R.id.accountsafe_ll_phone:
                    startActivity(new Intent(context, PhoneAct.class));
                    break;
                case R.id.accountsafe_iv_email:
                    startActivity(new Intent(context, EmailAdressAct.class));
                    break;


                case R.id.accountsafe_ll_shouquan:
                    // Same pattern as the real-name row but with only token and uid; request code
                    // 2 makes onActivityResult finish this screen on code 88 or toast the returned
                    // message otherwise.
                    AuthParam sBean1 = new AuthParam();
                    sBean1.setOauth_token(myApp.getLandParam().getOauth_token());
                    sBean1.setUid(myApp.getLandParam().getUid());
                    Intent intent1 = new Intent(AccountSafeAct.this,
                            WebViewAct.class);
                    intent1.putExtra("title", "授权");
                    intent1.putExtra("url",
                            AppTools.getWebUrl(BaseParam.Shuangqian_TO_INVEST, sBean1));
                    startActivityForResult(intent1, 2);

                    break;
                case R.id.accountsafe_ll_gesture:
                    // toggle() flips the checkbox and so fires MyCheckBoxListener, which opens the
                    // password dialog when point is 0.
                    btn_gesture.toggle();
                    break;
                case R.id.accountsafe_ll_amendgesture:
                    SharedPreferences settings = AccountSafeAct.this
                            .getSharedPreferences("settings", MODE_PRIVATE);
                    // A null key means no pattern was ever saved for this uid: startSetup opens
                    // LockSetupAct and closes this screen; otherwise LockAct opens in modify mode.
                    if (settings.getString("lock_key_" + BaseParam.uid, null) == null) {
                        startSetup();
                    } else {
                        Intent gestureintent = new Intent(AccountSafeAct.this,
                                LockAct.class);
                        gestureintent.putExtra("modify", true);
                        startActivity(gestureintent);
                    }

                    break;
                case R.id.accountsafe_ll_amendlogin:
                    startActivity(new Intent(context, ChangeLoginPwdAct.class));
                    break;
                // 退出
                case R.id.accountsafe_btn_exit:
                    hintDialog = dia.getHintDialog(context,
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hintDialog.dismiss();

                                    // 重新设置文件记录
                                    Editor editor = preferences.edit();
                                    // Key names are used exactly as spelled here, e.g. uesrName
                                    // and refresh_oken; a different spelling would clear a
                                    // different entry.
                                    editor.putString("uesrName", null);
                                    editor.putString("userPwd", null);
                                    editor.putString("Pwd", null);
                                    editor.putString("istop", null);
                                    editor.putString("oauth_token", null);
                                    editor.putString("refresh_oken", null);
                                    editor.putString("expires_in", null);
                                    editor.putString("uid", null);
                                    editor.putString("phone", null);
                                    // The gesture key is built from BaseParam.uid, so it has to be
                                    // cleared before uid is reset a few lines below; after that
                                    // the key name would no longer match.
                                    editor.putString(
                                            "lock_key_" + BaseParam.uid, null);// 手势密码
                                    editor.putBoolean("pwd_remember", false);
                                    editor.putBoolean("isChecked", false);
                                    // commit writes synchronously, so the cleared values are
                                    // stored before the home screen starts.
                                    editor.commit();
                                    // The in-memory login and real-name data are cleared as well,
                                    // matching the cleared preferences.
                                    myApp.setLandParam(null);
                                    myApp.isLand = false;
                                    BaseParam.REALINFOPARAM = null;
                                    BaseParam.uid = "";
                                    AppTools.getToast(context, "已退出当前账户");
                                    Intent intent = new Intent(context,
                                            HomeAct.class);
                                    // HomeAct receives isExit as the string true, not as a
                                    // boolean.
                                    intent.putExtra("isExit", "true");// 退出
                                    startActivity(intent);
                                    finish();
                                    System.err.println("+++++++++++++++");
                                }

                            }, getString(R.string.other_dialog_exit), true);
                    hintDialog.show();
                    break;
                case R.id.include_re_left:
                    finish();
                    break;
                default:
                    break;
            }
        }

        private void shouquan() {
            if (!AppTools.hasInternet(context)) {
                Toast.makeText(context, getString(R.string.network_err),
                        Toast.LENGTH_SHORT).show();
            } else {
                initArray();
                param.add("oauth_token");
                value.add(myApp.getLandParam().getOauth_token());
                param.add("uid");
                value.add(myApp.getLandParam().getUid());
                progressDialog = dia.getLoginDialog(context,
                        getString(R.string.dialog_msg));
                progressDialog.show();
                HttpApi.generalRequest(BaseParam.Shuangqian_TO_INVEST,
                        new HttpRequestListener<String>() {

                            @Override
                            public void requestListener(String result) {

                                if (progressDialog != null
                                        && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                try {
                                    JSONObject jsonObject = new JSONObject(
                                            result);
                                    int res_code = Integer
                                            .parseInt(jsonObject
                                                    .getString("res_code"));
                                    if (res_code == 1) {
                                        Gson gson = new Gson();
                                        accountSafe = gson.fromJson(result,
                                                AccountSafeParam.class);
                                        onAuthorized();
                                    } else if (res_code == 0) {
                                        Toast.makeText(
                                                AccountSafeAct.this,
                                                jsonObject
                                                        .getString("res_msg"),
                                                Toast.LENGTH_LONG)
                                                .show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, param, value, true, false);
            }
        }

    }

    /**
     * Builds the reusable password prompt: the first listener belongs to the cancel button, the
     * second to the confirm button. Cancel, the back key and failed checks all restore the
     * checkbox from gesture with point set to 1, so the restore does not reopen the dialog.
     */
    private void initDialog() {// initDialog-密码
        String tag = "请输入登录密码";
        pwdDialog = dia.getInputDialog(this, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pwdDialog.dismiss();
                        // The shared input field is cleared so the next prompt starts empty.
                        dia.et_input.setText("");
                        point = 1;
                        if (gesture == 0) {
                            btn_gesture.setChecked(false);
                        } else {
                            btn_gesture.setChecked(true);
                        }
                    }
                }, new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        String pwd = dia.et_input.getText().toString().trim();
                        // Blank input, including input of only spaces, keeps the dialog open and
                        // shows a prompt.
                        if (pwd.equals("") || pwd == null) {
                            AppTools.getToast(context, "请输入登录密码");
                        } else {
                            pwdDialog.dismiss();
                            // The field is cleared after the request is sent, since requestCheck
                            // has already taken the text.
                            requestCheck(true, pwd);
                            dia.et_input.setText("");
                        }
                    }
                }, tag, "请输入登录密码", true);

        // The back key cancels the dialog and is handled the same way as the cancel button.
        pwdDialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dia.et_input.setText("");
                point = 1;
                if (gesture == 0) {
                    btn_gesture.setChecked(false);
                } else {
                    btn_gesture.setChecked(true);
                }
            }
        });
        // Touches outside do not cancel, so the only ways out are the two buttons and the back
        // key.
        pwdDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * 开启手势
     *
     */
    private class MyCheckBoxListener implements
            CompoundButton.OnCheckedChangeListener {
        /**
         * The new checked value is ignored: any change with point 0 opens the password prompt, and
         * a change with point 1 is consumed once and resets point to 0. Example: a wrong password
         * sets point to 1 and restores the box, that restore fires here, and point returns to 0
         * without a second prompt.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (point == 0) {
                pwdDialog.show();
            } else {
                point = 0;
                return;
            }

        }

    }

    /**
     * Two separate if-chains handle results: the first covers codes 100, 1 and 2, the second
     * covers picking, capture, cropping and code 1 again, so a result with code 1 passes through
     * both. At the end the result also goes to the SSO handler for its request code, if there is
     * one.
     */
    @SuppressLint("ShowToast")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 reads a success extra: 1 turns the lock off in the preferences and hides the
        // change row, 0 keeps it checked and toasts a wrong gesture, and any other value just
        // keeps it checked.
        if (requestCode == 100) {
            int success = data.getIntExtra("success", 0);
            if (success == 1) {// 密码正确
                Editor editor = preferences.edit();
                btn_gesture.setChecked(false);
                editor.putBoolean("guesture", false);
                ll_amendgesture.setVisibility(View.GONE);
                editor.commit();
            } else if (success == 0) {// 密码错误

                btn_gesture.setChecked(true);
                AppTools.getToast(context, "手势密码错误！");
            } else {
                btn_gesture.setChecked(true);

            }

        } else if (requestCode == 1) {
            // When a setcode extra is present (not -1), nothing is done here; when it is absent,
            // code 88 reloads the real-name record, which then redraws the rows.
            int setCode = data.getIntExtra("setcode", -1);
            if (setCode == -1) {
                int code = data.getIntExtra("code", -1);
                if (code == 88) {
                    requestRealInfo(true);
                }

            }
        } else if (requestCode == 2) {
            // Authorization result: code 88 closes this screen, and any other code shows the
            // message extra.
            int setCode = data.getIntExtra("setcode", -1);
            if (setCode == -1) {
                int code = data.getIntExtra("code", -1);
                if (code == 88) {
                    finish();
                } else {
                    AppTools.getToast(AccountSafeAct.this,
                            data.getStringExtra("message"));
                }
            }
        }
        // A URI with an authority is a content URI, so the file path is looked up in its DATA
        // column; one without an authority is treated as a file URI and its path is used directly.
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    // 查询选择图片
                    Cursor cursor = getContentResolver()
                            .query(uri,
                                    new String[]{MediaStore.Images.Media.DATA},
                                    null, null, null);
                    // 返回 没找到选择图片
                    if (null == cursor) {
                        // A null cursor or an empty one returns early, which also skips the SSO
                        // callback at the end of this method.
                        Toast.makeText(context,
                                getString(R.string.none_picture),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 光标移动至开头 获取图片路径
                    if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
                        // No such picture (an empty cursor) or no file path for it.
                        cursor.close();
                        Toast.makeText(context,
                                getString(R.string.none_picture),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // This local path is separate from the field of the same name; the field is
                    // set only when the crop returns.
                    String path = cursor
                            .getString(cursor
                                    .getColumnIndex(MediaStore.Images.Media.DATA));

                    cursor.close();
                    Log.i(TAG, "path=" + path);
                    Intent intent = new Intent(AccountSafeAct.this,
                            CropImageActivity.class);
                    intent.putExtra("path", path);
                    // The crop screen returns under FLAG_MODIFY_FINISH, handled below.
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                } else {
                    Log.i(TAG, "path=" + uri.getPath());
                    Intent intent = new Intent(AccountSafeAct.this,
                            CropImageActivity.class);
                    intent.putExtra("path", uri.getPath());
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                }
            }

        } else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
            // The camera result carries no path, so the file is rebuilt from the directory and the
            // name saved before the camera started.
            File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            Intent intent = new Intent(AccountSafeAct.this,
                    CropImageActivity.class);
            intent.putExtra("path", file.getAbsolutePath());
            startActivityForResult(intent, FLAG_MODIFY_FINISH);
        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
            if (data != null) {
                // The cropped file's path goes into the field because requestToImage and its
                // callback read it from there.
                path = data.getStringExtra("path");
                System.out.println("zuihou " + path);
                requestToImage();
            }
        } else if (requestCode == 1) {
            // Reached for request code 1 after the first chain has already run; it shows the
            // message extra and finishes on code 88, so code 88 without setcode both starts a
            // real-name reload and closes the screen.
            int code = data.getIntExtra("code", -1);
            String message = data.getStringExtra("message");
            Toast.makeText(this, message, 2000).show();
            if (code == 88) {
                finish();
            }
        }
        // Any request code with a registered SSO handler also gets the raw result, including codes
        // handled above.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 开始校验密码
     *
     * @param pwd
     */
    private void startCheckPwd(String pwd) {
        if (!sh_pwd.equals(AppTools.encryption(pwd).toUpperCase())) {
            point = 1;
            if (gesture == 0) {
                btn_gesture.setChecked(false);
            } else {
                btn_gesture.setChecked(true);
            }

            toast.show();
        } else {
            if (gesture == 0) {
                isjump = true;
                point = 1;
                Intent intent = new Intent(AccountSafeAct.this,
                        LockSetupAct.class);
                intent.putExtra("mian", true);
                startActivity(intent);
            } else {
                editor = preferences.edit();
                editor.putBoolean("guesture", false);
                editor.putString("lock_key_" + BaseParam.uid, "");
                editor.commit();

                gesture = 0;
                ll_amendgesture.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Gesture pattern stored for the current uid, read once in onCreate; null or empty means no
     * pattern.
     */
    private String patternString;
    private String sh_pwd;
    /**
     * Centered password-error toast built in initToast and shown after a failed password check.
     */
    private Toast toast;

    /**
     * Opens lock setup and finishes this screen, so it is not on the back stack when setup ends.
     */
    private void startSetup() {
        Intent intent = new Intent(AccountSafeAct.this, LockSetupAct.class);
        intent.putExtra("mian", true);
        startActivity(intent);
        finish();
    }

    private void initToast() {

        // The toast uses the application context and a custom layout holding the password-error
        // text, and it is reused for every failed check.
        View layout = getLayoutInflater().inflate(R.layout.toast_gesture_finish,
                null);
        TextView toast_tv = (TextView) layout.findViewById(R.id.toast_tv);
        toast_tv.setText(R.string.pwd_error);
        toast = new Toast(getApplicationContext());
        // 设置显示视图
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.setDuration(3000);
    }

    /**
     * Fetches the real-name record from URL_REAL_INFO. No res_code is checked: the real_info
     * object is read directly and stored in BaseParam.REALINFOPARAM before refreshInfo redraws the
     * rows.
     */
    private void requestRealInfo(final boolean isShow) {
        if (!AppTools.hasInternet(context)) {
            Toast.makeText(context, getString(R.string.network_err),
                    Toast.LENGTH_SHORT).show();
        } else {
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
            HttpApi.generalRequest(BaseParam.URL_REAL_INFO,
                    new HttpRequestListener<String>() {
                        @Override
                        public void requestListener(String result) {
                            if (progressDialog != null
                                    && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            System.out.println(getString(R.string.personal_center) + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // A response without real_info throws JSONException, which is only
                                // printed, so the rows keep their previous contents.
                                JSONObject jsonObject2 = (JSONObject) jsonObject
                                        .get("real_info");
                                Gson gson = new Gson();
                                // This local param is the parsed record, not the request name list
                                // filled above.
                                RealInfoParam param = gson.fromJson(
                                        jsonObject2.toString(),
                                        RealInfoParam.class);

                                BaseParam.REALINFOPARAM = param;
                                refreshInfo();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, param, value, true, false);
        }
    }

    /**
     * 校验登录密码
     *
     * @param isShow
     */
    private void requestCheck(final boolean isShow, final String pwd) {
        // Verifies the login password with the server before the gesture lock is changed, sending
        // the uppercased result of AppTools.encryption together with the uid. On success it opens
        // LockSetupAct if the lock was off, or clears the stored pattern and flag if it was on; on
        // failure it restores the checkbox from gesture.
        if (!AppTools.hasInternet(context)) {
            Toast.makeText(context, getString(R.string.network_err),
                    Toast.LENGTH_SHORT).show();
            // Unchecked, the lock stays as it was, so the box is put back.
            point = 1;
            btn_gesture.setChecked(gesture != 0);
        } else {
            initArray();
            param.add("password");
            value.add(AppTools.encryption(pwd).toUpperCase());
            param.add("uid");
            value.add(myApp.getLandParam().getUid());

            if (isShow) {
                progressDialog = dia.getLoginDialog(context,
                        getString(R.string.dialog_msg));
                progressDialog.show();
            }
            HttpApi.generalRequest(BaseParam.URL_CHECKPWD,
                    new HttpRequestListener<String>() {
                        @Override
                        public void requestListener(String result) {
                            if (progressDialog != null
                                    && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            System.out.println(getString(R.string.personal_center) + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int res_code = jsonObject
                                        .optInt("res_code");
                                // Only res_code 1 counts as success; with optInt a missing code
                                // reads as 0 and counts as failure.
                                if (res_code == 1) {
                                    if (gesture == 0) {
                                        // Turning on: isjump and point are set before the jump so
                                        // onResume can uncheck the box once without reopening the
                                        // dialog.
                                        isjump = true;
                                        point = 1;
                                        Intent intent = new Intent(context,
                                                LockSetupAct.class);
                                        intent.putExtra("mian", true);
                                        startActivity(intent);
                                    } else {
                                        // Turning off: the pattern is stored as an empty string
                                        // rather than removed, which initView also reads as off.
                                        editor = preferences.edit();
                                        editor.putBoolean("guesture", false);
                                        editor.putString("lock_key_" + BaseParam.uid,
                                                "");
                                        editor.commit();

                                        gesture = 0;
                                        ll_amendgesture.setVisibility(View.GONE);
                                    }
                                } else {
                                    point = 1;
                                    if (gesture == 0) {
                                        btn_gesture.setChecked(false);
                                    } else {
                                        btn_gesture.setChecked(true);
                                    }
                                    // A wrong password restores the box and shows the custom
                                    // password-error toast.
                                    toast.show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // An unreadable response also restores the box, but shows no
                                // toast.
                                point = 1;
                                btn_gesture.setChecked(gesture != 0);
                            }
                        }
                    }, param, value, true, false);
        }
    }

    /**
     * Runs on first show and on every return from the screens opened here, so the rows and avatar
     * reload each time; without a login the screen closes at once.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (myApp.getLandParam() != null) {
            requestRealInfo(true);
            // After returning from LockSetupAct the box is unchecked once; point was set to 1
            // before the jump, so this change does not open the password dialog.
            if (isjump) {
                btn_gesture.setChecked(false);
                isjump = false;
            }
            // Both requests run back to back, each showing its own progress dialog and storing it
            // in the same progressDialog field.
            requestAssetsInfo(true);
        } else {
            finish();
        }

    }

    /**
     * Uploads the cropped image at path, with token and uid, through generalRequestToImage; no
     * progress dialog is shown for this request.
     */
    private void requestToImage() {
        if (!AppTools.hasInternet(context)) {
            Toast.makeText(context, getString(R.string.network_err),
                    Toast.LENGTH_SHORT).show();
        } else {
            initArray();
            param.add("oauth_token");
            value.add(myApp.getLandParam().getOauth_token());
            param.add("uid");
            value.add(myApp.getLandParam().getUid());
            param.add("photo");
            value.add(path);
            HttpApi.generalRequestToImage("account/toimage.html",
                    new HttpRequestListener<String>() {
                        @Override
                        public void requestListener(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(
                                        result);
                                if (jsonObject.optInt("res_code") == 1) {
                                    // On success the local file, not a download, becomes the
                                    // avatar: it is set as the background after the drawable is
                                    // cleared, so an earlier downloaded avatar does not cover it.
                                    Bitmap b = BitmapFactory.decodeFile(path);
                                    pic_head.setImageDrawable(null);
                                    pic_head.setBackgroundDrawable(new BitmapDrawable(
                                            b));

                                } else {
                                    AppTools.getToast(
                                            context,
                                            jsonObject
                                                    .getString("res_msg"));
                                }
                            } catch (Exception e) {
                                // Any exception, including bad JSON or a failed decode, is only
                                // printed and leaves the avatar unchanged.
                                e.printStackTrace();
                            }
                        }
                    }, param, value);
        }
    }
}
