/*
 * Picks one folder when built and creates it if needed. getFile only forms a path inside that
 * folder; it never creates or checks the file.
 */
package com.rd.zjwl.tools;

import android.content.Context;

import com.rd.zjwl.vo.BaseParam;

import java.io.File;

/**
 * 下载文件的缓存目录: the app folder on the SD card, else the app's cache folder.
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		if (AppTools.ExistSDCard()) {
			cacheDir = new File(AppTools.getSDPath() + BaseParam.APP_CATALOGUE);
		} else {
			cacheDir = context.getCacheDir();
		}
		// mkdirs returns false when the folder already exists, and the result is ignored either
		// way.
		cacheDir.mkdirs();
	}

	/** The cache file for a URL, named by the URL's hash */
	public File getFile(String url) {
		// Equal URLs always map to the same file name, written as the decimal hash, which may
		// carry a leading minus sign.
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}
}
