/*
 * Supplies images for HTML text shown in a TextView, scaled to the given screen width. getDrawable
 * returns a placeholder URLDrawable at once and starts an ImageAsync task. Off the main thread,
 * that task reads the image from a local cache file or downloads it and saves a copy. When the
 * task ends, onPostExecute puts the result inside the placeholder and resets the TextView's text
 * so the new size is laid out.
 */
package com.rd.zjwl.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.tools.AppTools;
import com.rd.zjwl.vo.BaseParam;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class MyImageGetter implements Html.ImageGetter {

	private Context context;
	private TextView tv;
	private int screenWidth;

	public MyImageGetter(Context context, TextView tv, int screenWidth) {
		this.context = context;
		this.tv = tv;
		this.screenWidth = screenWidth;
	}

	public Drawable getDrawable(String source) {
		// The cache name is the last path segment without its extension, plus "cache". For
		// example, ".../a1.jpg" becomes "a1cache", and ".../a1" too. Two URLs with the same file
		// name share one cache file.
		String imgpath = AppTools.getSDPath() + BaseParam.APP_CATALOGUE + source.substring(source.lastIndexOf("/") + 1).replaceFirst("\\.[^.]*$", "") + "cache";
		Resources res = context.getResources();
		// The placeholder starts as pic_default so the span has a size before loading. The same
		// object goes to the task, which later swaps its inner drawable.
		final URLDrawable drawable = new URLDrawable(res.getDrawable(R.drawable.pic_default));
		// Arguments are passed as savePath then url, matching params[0] and params[1] in
		// doInBackground.
		new ImageAsync(drawable).execute(imgpath, source);
		return drawable;
	}

	private class ImageAsync extends AsyncTask<String, Integer, Drawable> {
		private URLDrawable drawable;

		public ImageAsync(URLDrawable drawable) {
			this.drawable = drawable;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			Drawable draw = null;
			String savePath = params[0];
			String url = params[1];
			try {

				// Without an SD card the image is downloaded with saving turned off, so each call
				// fetches it again.
				if (!AppTools.ExistSDCard()) {
					draw = AppTools.getHttpDrawableAndSave(url, savePath, false);
					return draw;
				}
				// 如果图片存在 直接读取图片
				if (AppTools.checkFileExists(savePath)) {
					// These options let the decoded pixels be purged and re-decoded under memory
					// pressure. They are deprecated, and newer platform releases ignore them.
					BitmapFactory.Options fo = new BitmapFactory.Options();
					fo.inPurgeable = true;
					fo.inInputShareable = true;
					Bitmap bitmap = BitmapFactory.decodeFile(savePath, fo);
					draw = new BitmapDrawable(bitmap);
				}else{
					// 如果图片不存在去网络读取 并且缓存到本地一份
					draw = AppTools.getHttpDrawableAndSave(url, savePath, true);
				}	
				
			} catch (IOException e) {
				// An IOException from either path falls back to the default picture.
				draw = context.getResources().getDrawable(R.drawable.pic_default);
			}
			return draw;
		}

		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			// A null result keeps the placeholder as it is.
			if (result != null) {
				drawable.setDrawable(result);
				// Setting the same text again makes the TextView re-measure its spans and pick up
				// the new bounds.
				tv.setText(tv.getText());
			}
		}
	}

	@SuppressWarnings("deprecation")
	public class URLDrawable extends BitmapDrawable {

		private Drawable drawable;

		@SuppressWarnings("deprecation")
		public URLDrawable(Drawable defaultDraw) {
			setDrawable(defaultDraw);
		}

		private void setDrawable(Drawable nDrawable) {
			drawable = nDrawable;
			// The height keeps the aspect ratio at full screen width. For example, a 400x300 image
			// with screenWidth 1080 gives 300*1080/400 = 810, so the bounds are 0,0,1080,810.
			drawable.setBounds(0, 0, screenWidth, drawable.getIntrinsicHeight() * screenWidth / drawable.getIntrinsicWidth());
			// The outer drawable takes the same bounds, which is the space the TextView reserves
			// for the image span.
			setBounds(0, 0, screenWidth, drawable.getIntrinsicHeight() * screenWidth / drawable.getIntrinsicWidth());
		}

		@Override
		public void draw(Canvas canvas) {
			// Drawing goes to the current inner drawable, so a swap made in setDrawable shows on
			// the next draw.
			drawable.draw(canvas);
		}
	}
}
