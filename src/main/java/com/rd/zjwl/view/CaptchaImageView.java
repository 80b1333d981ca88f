/*
 * Displays a captcha image and reloads it on demand while bypassing Glide's caches. refreshImage
 * posts GO_CLEAR to a handler on the thread that built the view. That handler clears the disk
 * cache on a new background thread, which then posts GO_GETIMAGE back. The GO_GETIMAGE step
 * cancels the view's current load, empties the memory cache and fetches the captcha URL with disk
 * caching off, so a stale image is never shown.
 */
package com.rd.zjwl.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.vo.BaseParam;

/**
 * 该类是继承ImageView，加载图片并进行了显示
 */
public class CaptchaImageView extends ImageView {

    /**
     * This handler is created with the constructing thread's Looper, so GO_GETIMAGE work,
     * including clearMemory and the view update, runs on that thread.
     */
    private clearImageHandler mClearImageHandler;
    private final int GO_CLEAR = 1;
    private final int GO_GETIMAGE = 2;
    private Context mContext;

    public CaptchaImageView(Context context) {
        this(context, null);
    }

    public CaptchaImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptchaImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mClearImageHandler = new clearImageHandler();
    }

    public void refreshImage() {
        mClearImageHandler.sendEmptyMessage(GO_CLEAR);
        //清除磁盘缓存后再发消息GO_GETIMAGE，重新加载验证码图片
    }

    private class clearImageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GO_CLEAR) {
                // 磁盘缓存须在后台线程清除
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("HPJR-ReservationVM", "clearDiskCache in backgroud");
                        Glide.get(mContext).clearDiskCache();
                        mClearImageHandler.sendEmptyMessage(GO_GETIMAGE);
                    }
                }).start();
            } else if (msg.what == GO_GETIMAGE) {
                Glide.clear(CaptchaImageView.this);
                Glide.get(mContext).clearMemory();
                // The request key from AppTools is appended as the query string, and
                // DiskCacheStrategy.NONE keeps the fresh captcha from being written back to disk.
                Glide.with(mContext).load(BaseParam.URL_HOST + "/oauth/imgCode.html?" + AppTools.getKey(mContext))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(CaptchaImageView.this);

                Log.i("ydr", BaseParam.URL_HOST + "oauth/imgCode.html?" + AppTools.getKey(mContext));
            }
        }
    }
}
