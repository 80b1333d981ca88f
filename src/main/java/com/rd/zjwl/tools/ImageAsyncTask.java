/*
 * Downloads an image over HTTP on a background thread and sets it as an ImageView's background
 * with a 400 ms fade-in. execute must be given one Object[] holding the ImageView first and,
 * second, an object whose toString is the image URL. doInBackground stores the view in iv, and
 * onPostExecute then uses it on the UI thread. When the download yields no bitmap, the view shows
 * icon_img instead.
 */
package com.rd.zjwl.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.rd.zjwl.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 网络图片
 */
public class ImageAsyncTask extends AsyncTask<Object[], Void, Bitmap> {

	public String path;
	ImageView iv = null;
	private Context context;

	public ImageAsyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected Bitmap doInBackground(Object[]... params) {
		// params[0] is the single array given to execute; iv must be set here because
		// onPostExecute reads it.
		iv = (ImageView) params[0][0];
		System.gc();
		Bitmap bm = null;
		try {
			bm = getHttpBitmap(params[0][1].toString());
			
		} catch (Exception e) {
			e.printStackTrace();
			// Used when getHttpBitmap throws, for example on an IOException while closing the
			// stream.
			bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_img);
		}

		return bm;

	}

	@Override
	protected void onPostExecute(Bitmap result) {

		super.onPostExecute(result);

		// The fade runs on both outcomes, before the background is set.
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(400);
		iv.startAnimation(aa);

		if (result != null) {
			Drawable drawable = new BitmapDrawable(result);
			iv.setBackgroundDrawable(drawable);
		} else {
			iv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_img));
		}
	}

	/**
	 * 得到HTTP的图片
	 * 
	 * @param url
	 *            图片地址
	 * @return
	 * @throws IOException
	 */
	public static Bitmap getHttpBitmap(String url) throws IOException {

		Boolean testFlag = false;

		InputStream in = null;

		try {

			HttpGet http = new HttpGet(url);
			/** 用request的方式获取输入流 */
			HttpClient client = new DefaultHttpClient();
			HttpResponse httpresponse = client.execute(http);

			// BufferedHttpEntity holds the body in memory; if execute or buffering fails, in stays
			// null and the method returns null.
			BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(httpresponse.getEntity());
			in = bufferedHttpEntity.getContent();

		} catch (Exception e) {
			if (testFlag) {
				try {
					in.close();
				} catch (Exception e2) {

				}
			}

		}

		Bitmap bitmap = null;
		if (in != null) {
			BitmapFactory.Options fo = new BitmapFactory.Options();
			// These options let the system purge the decoded pixels under memory pressure and
			// decode them again from the kept input.
			fo.inPurgeable = true;
			fo.inInputShareable = true;
			// decodeStream returns null when the data is not a decodable image; the padding
			// written to the new Rect is discarded.
			bitmap = BitmapFactory.decodeStream(in, new Rect(), fo);
			in.close();
		}
		return bitmap;
	}
}
