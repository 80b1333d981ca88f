/*
 * Bridge object that a WebView page calls through webReturn to report a result. The work is posted
 * to mHandler, which belongs to the Looper of the thread that constructed this object.
 */
package com.rd.zjwl.act;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class WebReturn {
	private Context context;
	private String type = "";

	public WebReturn(Context context) {
		super();
		this.context = context;
	}

	Handler mHandler = new Handler();

	// 供网页调用，返回处理结果
	@JavascriptInterface
	public void webReturn(final String status, final String remsg) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				System.out.println("status" + status);
				System.out.println("remsg" + remsg);
				// Status "1" returns RESULT_OK with the activity's own intent and closes it, so
				// context must be an Activity; any other status toasts remsg.
				if (status.equals("1")) {
					Activity a = (Activity) context;

					if (a.getIntent() != null) {
						a.setResult(Activity.RESULT_OK, a.getIntent());
					}
					a.finish();
				} else {
					Toast.makeText(context, remsg, Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
}
