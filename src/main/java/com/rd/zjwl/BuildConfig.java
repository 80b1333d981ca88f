package com.rd.zjwl;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
