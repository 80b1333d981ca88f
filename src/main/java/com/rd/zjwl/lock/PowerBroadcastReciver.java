/*
 * Watches for the broadcast that closes system dialogs. When a gesture pattern is stored for the
 * current BaseParam.uid, it asks MyApplication to run its runTime step.
 */
package com.rd.zjwl.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.rd.zjwl.custom.MyApplication;
import com.rd.zjwl.vo.BaseParam;

public class PowerBroadcastReciver extends BroadcastReceiver {

    private MyApplication myApp;
    private SharedPreferences preferences; // 本地缓存

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        myApp = (MyApplication) context.getApplicationContext();
        Log.d("PowerBroadcastReciver", "onReceive");
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        String key = preferences.getString("lock_key_" + BaseParam.uid, null);
        // Both conditions must hold. Other actions, and users with no saved pattern under this
        // key, are ignored.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action) && key != null) {
            Log.d("PowerBroadcastReciver", "runTime");
            myApp.runTime();
        }

    }

}
