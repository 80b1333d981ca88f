/*
 * Records a new gesture pattern in two rounds and saves it for the current user. Each finished
 * drawing reaches onPatternDetected. It rejects drawings of fewer than four cells, keeps the first
 * valid one in choosePattern, and compares the next one against it. updateView then renders the
 * state held in step. A matching second drawing is stored as a string under "lock_key_" plus
 * BaseParam.uid, the "istop" and "guesture" flags are set, and the screen closes, opening HomeAct
 * or RegisterSuccess unless the "changeges" extra is 1.
 */
package com.rd.zjwl.lock;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.zjwl.R;
import com.rd.zjwl.act.HomeAct;
import com.rd.zjwl.act.RegisterSuccess;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.custom.MyApplication;
import com.rd.zjwl.lock.LockPatternView.Cell;
import com.rd.zjwl.lock.LockPatternView.DisplayMode;
import com.rd.zjwl.lock.LockPatternView.OnPatternListener;
import com.rd.zjwl.vo.BaseParam;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class LockSetupAct extends MyActivity implements OnPatternListener,OnClickListener {
    private TextView lock_notice;
    private Dialog pwdDialog;
    private Context context = this;
    /**
     * Step 1 waits for the first drawing, step 2 for the confirming one, and step 3 shows the
     * result of comparing them.
     */
    private static final int STEP_1 = 1;
    private static final int STEP_2 = 2;
    private static final int STEP_3 = 3;
    private ImageView iv_return;
    private LockPatternView lockPatternView;
    private SharedPreferences preferences;
    private Editor editor;
    private int step;
    private TextView tv_hint, tv_again;
    private TextView tv_barname;
    private LinearLayout ll_small;
    /**
     * Nine preview images in row-major order (index = 3 * row + column), filled by smallView and
     * lit by changeSmall.
     */
    private ImageView[] pointers = new ImageView[9];
    private MyApplication myApp;
    private boolean isMain = false;
    private Toast toast;
    /**
     * From the "changeges" extra, 0 when absent. Only the value 1 skips opening a follow-up screen
     * after saving.
     */
    private int point;
    private String oauth_token, phone, uid;
    private String type = "1";
    /**
     * First accepted drawing. Being empty is what marks the first round as pending;
     * onPatternDetected tests this, not step.
     */
    private List<Cell> choosePattern = new ArrayList<Cell>();
    private String experience_money_flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lock_setup);
        preferences = getSharedPreferences("settings", MODE_PRIVATE);
        editor = preferences.edit();
        myApp = (MyApplication) getApplication();
        // The "mian" extra defaults to true, so without it a successful save leads to HomeAct.
        isMain = getIntent().getBooleanExtra("mian", true);// 主要判断注册跳过来的
        point = getIntent().getIntExtra("changeges", 0); // 判断手势修改页面的是否是修改手势的
        Intent intent = getIntent();
        oauth_token = intent.getStringExtra("oauth_token");
        uid = intent.getStringExtra("uid");
        experience_money_flag = intent.getStringExtra("experience_money_flag");
        // Only the exact string "0" shows the dialog. A missing extra gives null, and equals on
        // the literal then returns false without throwing.
        if ("0".equals(experience_money_flag)) {
            initExperienceMoneyDialog();
        }
        smallView();
        initView();
        initToast();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        lock_notice = (TextView) findViewById(R.id.lock_notice);
        tv_hint = (TextView) findViewById(R.id.lock_setup_hint);
        tv_again = (TextView) findViewById(R.id.lock_setup_again);
        tv_again.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The again link returns to step 1, which empties choosePattern and resets
                // confirm.
                step = STEP_1;
                updateView();
            }
        });
        lockPatternView = (LockPatternView) findViewById(R.id.lock_setup_pattern);
        lockPatternView.setOnPatternListener(this);
        step = STEP_1;
        updateView();

    }

    // 获得体验金的提示dialog
    private void initExperienceMoneyDialog() {
        String tag = "恭喜您获得了<font color=#5dc2eb>10000元</font>体验金,充值<font color=#5dc2eb>1元</font>即可激活!";
        // Html.fromHtml turns the font tags in the prompt into colored spans. The listener only
        // dismisses the dialog.
        pwdDialog = dia.getwarningOneDialog1(context, new OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdDialog.dismiss();
            }
        }, Html.fromHtml(tag), true);
        pwdDialog.show();
    }

    @Override
    public void onClick(View v) {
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
        // A drawing of fewer than four cells changes neither step nor choosePattern. For example,
        // a three-dot line leaves the user in the current round with a "too short" hint.
        if (pattern.size() < 4) {
            tv_hint.setText(getResources().getString(R.string.lockpattern_recording_incorrect_too_short));
            tv_hint.setTextColor(getResources().getColor(R.color.app_white));
            lockPatternView.setDisplayMode(DisplayMode.Wrong);
            lockPatternView.clearPattern();
        } else {
            if (choosePattern.size() == 0) {
                choosePattern = new ArrayList<Cell>(pattern);
                step = STEP_2;
                updateView();
            } else {
                // List.equals needs the same cells in the same order, so retracing the shape
                // backwards counts as a mismatch.
                if (choosePattern.equals(pattern)) {
                    confirm = true;
                } else {
                    confirm = false;
                }
                step = STEP_3;
                updateView();
            }
        }
    }

    private void updateView() {
        switch (step) {
            case STEP_1:
                // Clearing the first drawing here is what lets the next valid drawing be taken as
                // a new first round.
                choosePattern.clear();
                confirm = false;
                tv_hint.setText(R.string.lockpattern_recording_incorrect_start);
                tv_again.setVisibility(View.INVISIBLE);
                changeSmall();
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_2:
                tv_hint.setText(R.string.lockpattern_recording_incorrect_again);
                // Once hidden here, lock_notice is not made visible again by any step in this
                // class.
                lock_notice.setVisibility(View.GONE);
                tv_again.setVisibility(View.VISIBLE);
                changeSmall();
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_3:
                // After a mismatch, choosePattern is kept, so each further drawing is compared
                // with the first round again until the again link resets.
                if (confirm) {
                    // The pattern string is committed through a fresh editor, and the flags are
                    // committed through the field editor. Both land in "settings" before any next
                    // screen starts.
                    preferences.edit().putString("lock_key_" + BaseParam.uid, LockPatternView.patternToString(choosePattern))
                            .commit();
                    editor.putBoolean("istop", true);// 判断当前是否在页面顶部
                    editor.putBoolean("guesture", true);// 判断当前是否已经设置手势密码
                    editor.commit();
                    System.out.println("key==lock_key_" + BaseParam.uid);
                    System.out.println("测试yield");
                    toast.show();
                    // With point equal to 1, the caller was changing the gesture, so this screen
                    // just closes. Otherwise isMain picks HomeAct, which also receives
                    // experience_money_flag, or RegisterSuccess.
                    if (point != 1) {

                        finish();
                        if (isMain) {
                            Intent intent = new Intent();
                            intent.setClass(context, HomeAct.class);
                            intent.putExtra("experience_money_flag", experience_money_flag);
                            startActivity(intent);
                            System.out.println("测试-===d");
                        } else {
                            Intent intent1 = new Intent();
                            intent1.setClass(context, RegisterSuccess.class);
                            startActivity(intent1);
                        }
                    }
                    // Reached in every confirmed case, so the setup screen never stays open after
                    // a save.
                    finish();
                } else {
                    tv_hint.setText(R.string.lockpattern_recording_incorrect_again_wrong);
                    tv_hint.setTextColor(getResources().getColor(R.color.app_white));
                    tv_again.setVisibility(View.VISIBLE);
                    lockPatternView.clearPattern();
                    lockPatternView.enableInput();
                }
                break;
        }
    }

    /**
     * Result of the last comparison. It is true only when the second drawing equalled
     * choosePattern, and it is reset in step 1.
     */
    private boolean confirm = false;

    /**
     * Toast announcing the saved gesture, with an icon left of the text, centered on screen. It is
     * shown in step 3.
     */
    private void initToast() {
        View layout = getLayoutInflater().inflate(R.layout.toast_gesture_finish, null);
        TextView textView = (TextView) layout.findViewById(R.id.toast_tv);
        textView.setText(R.string.lockpattern_recording_incorrect_finish);
        Drawable img = getResources().getDrawable(R.drawable.toast_gesture_finish_ture); // 设置图片
        textView.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.setDuration(3000);
    }

    private void smallView() {
        ll_small = (LinearLayout) findViewById(R.id.lock_setup_small);
        for (int x = 0; x < 3; x++) {
            LinearLayout inner = new LinearLayout(context);
            inner.setOrientation(LinearLayout.HORIZONTAL);
            for (int y = 0; y < 3; y++) {
                ImageView pointer = new ImageView(context);

                pointer.setScaleType(ImageView.ScaleType.CENTER);
                pointer.setPadding(4, 4, 4, 4);
                pointer.setImageDrawable(getResources().getDrawable(R.drawable.gesture_default_normal28));
                inner.addView(pointer);
                pointers[(3 * x + y)] = pointer;
            }
            ll_small.addView(inner);
        }

    }

    private void changeSmall() {
        for (ImageView pointer : pointers) {
            pointer.setImageDrawable(getResources().getDrawable(R.drawable.gesture_default_normal28));
        }
        for (Cell cell : choosePattern) {
            // Cell (row, column) lights index row * 3 + column, for example row 2 column 2 at
            // index 8.
            pointers[cell.getRow() * 3 + cell.getColumn()]
                    .setImageDrawable(getResources().getDrawable(R.drawable.gesture_default_selected28));
        }
    }

}
