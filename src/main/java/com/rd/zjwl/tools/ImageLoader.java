/*
 * Creates one shared loader on first use and hands each URL and target view straight to Glide.
 */
package com.rd.zjwl.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片加载, through Glide.
 */
public class ImageLoader {

	private static ImageLoader instance;
	private Context context;

	private ImageLoader(Context context) {
		// Keeping the application context means the static instance holds no Activity that a
		// caller passed in.
		this.context = context.getApplicationContext();
	}

	public static synchronized ImageLoader getInstances(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	public void DisplayImage(String url, ImageView imageView) {
		Glide.with(context).load(url).into(imageView);
	}
}
