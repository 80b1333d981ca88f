/*
 * A lazily created, synchronized singleton with one method and no fields, so every call behaves
 * the same whichever caller made the instance.
 */
package com.rd.zjwl.tools;

/**
 * 统计: the ping sent after a registration. This build has no statistics service or key, so the
 * ping is only recorded in the log through AppTools.debug.
 */
public class TJManager {

	private static TJManager instance;

	public static synchronized TJManager getInstance() {
		if (instance == null) {
			instance = new TJManager();
		}
		return instance;
	}

	/** 注册统计 */
	public void sendXYZTj(String phone) {
		AppTools.debug("TJManager", "register " + phone);
	}
}
