/*
 * Checks a drawn gesture against the one saved for the current user, and either lets the user
 * through or logs them out. onCreate reads the pattern stored under "lock_key_" plus BaseParam.uid
 * in the "settings" preferences. LockPatternView hands each finished drawing to onPatternDetected,
 * which compares it with that pattern. A match zeroes the persisted "times" miss counter and
 * closes the screen, opening LockSetupAct first when the "modify" extra is set. Each miss raises
 * "times". Once four misses are stored, the next miss, like confirming either link's dialog, wipes
 * the stored tokens, uid and pattern and opens LoginAct.
 */
package com.rd.zjwl.lock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.zjwl.R;
import com.rd.zjwl.act.LoginAct;
import com.rd.zjwl.custom.ActivityUtils;
import com.rd.zjwl.custom.MyApplication;
import com.rd.zjwl.lock.LockPatternView.Cell;
import com.rd.zjwl.lock.LockPatternView.DisplayMode;
import com.rd.zjwl.lock.LockPatternView.OnPatternListener;
import com.rd.zjwl.popup.GetDialog;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.vo.BaseParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"HandlerLeak", "ShowToast"})
public class LockAct extends Activity implements OnPatternListener {

    private List<AsyncTask<Object[], Void, Bitmap>> listAsyncTask = new ArrayList<AsyncTask<Object[], Void, Bitmap>>();

    private boolean modify;// 判断是否从修改手势界面过来的
    private MyApplication myApp;// 全局变量
    private TextView tv_hint, tv_forgot, tv_visitor, lock_user;
    private Context context = this;
    private Dialog pwdDialog = null;
    private LockPatternView lockPatternView;
    private SharedPreferences preferences;
    // Saved pattern decoded in onCreate. Each drawing is compared with it through List.equals, so
    // the same cells in the same order are required.
    private List<LockPatternView.Cell> lockPattern;
    private String patternString;
    private Editor editor;
    private GetDialog dia;
    private Dialog progressDialog = null;
    // Misses allowed before logout. With 4, the hints count down 4, 3, 2, 1, and the fifth
    // consecutive miss takes the logout branch.
    private int ERR_TIMES = 4;
    private LinearLayout ll_small;
    private boolean isStart = false;
    // Nine small preview images in row-major order (index = 3 * row + column). smallView fills
    // them and changeSmall recolors them.
    private ImageView[] pointers = new ImageView[9];
    // Own copy of the latest drawing, read by changeSmall to light the preview.
    private List<Cell> choosePattern = new ArrayList<Cell>();
    private Toast toast;
    private String path, userPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lock);
        dia = new GetDialog();
        modify = getIntent().getBooleanExtra("modify", false);
        myApp = (MyApplication) getApplication();
        preferences = getSharedPreferences("settings", MODE_PRIVATE);
        editor = preferences.edit();
        userPic = preferences.getString(BaseParam.uid + "_picimg", "");
        // The key is built from BaseParam.uid as it stands when the screen is created, so this
        // screen checks against that user's pattern only.
        patternString = preferences.getString("lock_key_" + BaseParam.uid, null);
        lockPattern = LockPatternView.stringToPattern(patternString);
        initToast();
        // smallView must run before any drawing is detected, because changeSmall sets an image on
        // every entry of pointers.
        smallView();
        initView();
    }

    private void initView() {
        tv_hint = (TextView) findViewById(R.id.lock_hint);
        lock_user = (TextView) findViewById(R.id.lock_user);
        // Greets with the name stored under "uesrName". An empty default leaves just "Hi,".
        lock_user.setText("Hi," + preferences.getString("uesrName", ""));
        tv_forgot = (TextView) findViewById(R.id.lock_forgot);
        tv_forgot.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The forgot link leads to the same logout the miss limit performs.
                initDialog();
            }
        });
        tv_visitor = (TextView) findViewById(R.id.lock_visitor);
        tv_visitor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                initDialog1();
            }
        });
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
    }

    // 忘记手势密码的dialog
    private void initDialog() {
        String tag = "忘记手势密码，您需要重新登录";
        // The listener handed over with the prompt performs the logout. It clears the app's login
        // parameters, blanks the tokens and uid, removes the pattern key, and resets "guesture"
        // and "times". It then opens LoginAct, dismisses the dialog and closes this screen.
        pwdDialog = dia.getHintDialog(context, new OnClickListener() {
            @Override
            public void onClick(View v) {
                myApp.setLandParam(null);
                SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
                Editor editor = settings.edit();
                editor.putString("oauth_token", "");
                editor.putString("refresh_oken", "");
                editor.putString("expires_in", "");
                editor.putString("uid", "");
                // putString with a null value removes the key. It must be built here, while
                // BaseParam.uid still holds the user id; after the uid is blanked below, a
                // different key would be targeted.
                editor.putString("lock_key_" + BaseParam.uid, null);
                editor.putBoolean("guesture", false);
                editor.putInt("times", 0);
                // commit writes synchronously, so the cleared values are stored before LoginAct is
                // started.
                editor.commit();
                BaseParam.uid = "";
                Intent intent = new Intent(getApplicationContext(),LoginAct.class);
                startActivity(intent);
                pwdDialog.dismiss();
                finish();
            }
        }, tag, true);
        pwdDialog.show();
    }

    // 游客访问的dialog
    private void initDialog1() {
        // Same logout as initDialog, reached from the lock_visitor link; only the prompt differs.
        String tag = "更换账户，您需要重新登录";
        pwdDialog = dia.getHintDialog(context, new OnClickListener() {
            @Override
            public void onClick(View v) {
                myApp.setLandParam(null);
                SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
                Editor editor = settings.edit();
                editor.putString("oauth_token", "");
                editor.putString("refresh_oken", "");
                editor.putString("expires_in", "");
                editor.putString("uid", "");
                editor.putString("lock_key_" + BaseParam.uid, null);
                editor.putBoolean("guesture", false);
                editor.putInt("times", 0);
                editor.commit();
                BaseParam.uid = "";
                Intent intent = new Intent(getApplicationContext(),LoginAct.class);
                startActivity(intent);
                pwdDialog.dismiss();
                finish();
            }
        }, tag, true);
        pwdDialog.show();
    }

    // 账户过期的dialog
    private void initDialog2() {
        // Unlike the other two logouts, this one leaves "guesture" and "times" unchanged and only
        // drops the tokens, uid and pattern key.
        String tag = "账户过期，您需要重新登录";
        pwdDialog = dia.getHintDialog(context, new OnClickListener() {
            @Override
            public void onClick(View v) {
                myApp.setLandParam(null);
                SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
                Editor editor = settings.edit();
                editor.putString("oauth_token", "");
                editor.putString("refresh_oken", "");
                editor.putString("expires_in", "");
                editor.putString("uid", "");
                editor.putString("lock_key_" + BaseParam.uid, null);
                editor.commit();
                BaseParam.uid = "";
                Intent intent = new Intent(getApplicationContext(),LoginAct.class);
                startActivity(intent);
                pwdDialog.dismiss();
                finish();
            }
        }, tag, true);
        pwdDialog.show();
    }

    @SuppressLint("InflateParams")
    private void initToast() {
        // Custom toast view with the pwd_error text, centered on screen.
        View layout = getLayoutInflater().inflate(R.layout.toast_gesture_finish, null);
        TextView textView = (TextView) layout.findViewById(R.id.toast_tv);
        textView.setText(R.string.pwd_error);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.setDuration(3000);

    }

    // 初始化上面的小图
    private void smallView() {
        ll_small = (LinearLayout) findViewById(R.id.lock_setup_small);
        // Builds three horizontal rows of three images. Pointer (x, y) is stored at 3 * x + y, for
        // example row 2 column 1 at index 7, which matches the row * 3 + column lookup in
        // changeSmall.
        for (int x = 0; x < 3; x++) {
            LinearLayout inner = new LinearLayout(context);
            inner.setOrientation(LinearLayout.HORIZONTAL);
            for (int y = 0; y < 3; y++) {
                ImageView pointer = new ImageView(context);

                pointer.setScaleType(ImageView.ScaleType.CENTER);
                pointer.setPadding(4, 4, 4, 4);
                pointer.setImageDrawable(getResources().getDrawable(
                        R.drawable.gesture_default_normal28));
                inner.addView(pointer);
                pointers[(3 * x + y)] = pointer;
            }
            ll_small.addView(inner);
        }

    }

    // 手势变化里面的小的手势状态变化
    private void changeSmall() {
        // Every image is first reset to the normal drawable, so cells from an earlier drawing do
        // not stay lit.
        for (ImageView pointer : pointers) {
            pointer.setImageDrawable(getResources().getDrawable(R.drawable.gesture_default_normal28));
        }
        for (Cell cell : choosePattern) {
            // Maps a cell to its preview, for example row 1 column 2 to index 5.
            pointers[cell.getRow() * 3 + cell.getColumn()].setImageDrawable(getResources().getDrawable(
                    R.drawable.gesture_default_selected28));
        }
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List<Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<Cell> pattern) {
        // The preview is refreshed for both right and wrong drawings before the comparison.
        choosePattern = new ArrayList<Cell>(pattern);
        changeSmall();
        if (pattern.equals(lockPattern)) {
            lockPatternView.clearPattern();
            // The counter is read from preferences, not kept in a field, so misses carry over when
            // this screen is opened again.
            int times = preferences.getInt("times", 0);
            int remaining = ERR_TIMES - times;
            editor.putBoolean("istop", true);// 判断当前页面是否在顶部
            // A right pattern clears the misses counted so far, the fourth included.
            if (remaining >= 0) {
                editor.putInt("times", 0);
            }
            editor.commit();
            // When the user came to change the gesture, a correct drawing proves knowledge of the
            // old one, so the setup screen opens before this one closes.
            if (modify) {
                Intent intent = new Intent();
                intent.setClass(context, LockSetupAct.class);
                startActivity(intent);
            }
            finish();
        } else {
            // Shows the drawing as wrong, then clears it for the next try.
            lockPatternView.setDisplayMode(DisplayMode.Wrong);
            lockPatternView.clearPattern();
            int times = preferences.getInt("times", 0);
            int remaining = ERR_TIMES - times;
            // remaining is the number of misses still allowed. With times 0 it is 4; with times 3
            // it is 1, and the stored count becomes 4. With times 4 it is 0, and the else branch
            // logs out.
            if (remaining > 0) {
                Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
                tv_hint.startAnimation(shakeAnim);
                // The hint is the lockpattern_error text, the remaining count, then
                // lockpattern_error01.
                tv_hint.setText(getString(R.string.lockpattern_error) + remaining + getString(R.string.lockpattern_error01));
                tv_hint.setTextColor(getResources().getColor(R.color.app_white));
                editor.putInt("times", times + 1);
                editor.commit();
            } else {
                // 错误次数用完，清除登录信息并重新登录
                myApp.setLandParam(null);
                lockPatternView.clearPattern();
                // As in the dialogs, the pattern key is removed before BaseParam.uid is blanked,
                // so the current user's key is the one dropped.
                editor.putString("lock_key_" + BaseParam.uid, null);
                editor.putString("oauth_token", "");
                editor.putString("refresh_oken", "");
                editor.putString("expires_in", "");
                editor.putString("uid", "");
                editor.putInt("times", 0);
                editor.putBoolean("guesture", false);
                editor.commit();
                BaseParam.uid = "";
                startActivity(new Intent(context,LoginAct.class));
                finish();
                // The toast goes out after finish, through the context captured when the activity
                // was constructed.
                AppTools.getToast(context,"您已经连续输错5次密码，请重新登录！");
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        // Only the Back key's down event is taken here. Its up event and every other key go
        // through normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Opened for modifying, Back simply returns to the caller. Otherwise leaving needs a
            // double press.
            if (modify) {
                finish();
            } else {
                exitBy2Click();
            }
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    // Static, so it is shared by every instance of this screen within the process. It stays true
    // for two seconds after the first Back press.
    private static Boolean isExit = false;

    /** 双击返回键退出 **/
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, getString(R.string.home_exit), Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            // A fresh Timer is created for each first press. Its task resets the flag on the
            // timer's own thread after 2000 ms.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000);
        } else {
            // A second press inside the window calls ActivityUtils.finishAll and then closes this
            // screen.
            ActivityUtils.finishAll();
            finish();
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message dismisses progressDialog, but only if it exists and is showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
    }
}
