package com.rd.zjwl.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseUtil {

	/** 上传文件参数类型 */
	public static int keytype = -1;

	/**
	 * 生成随机数, 范围为 [min, min + max)
	 * 
	 * @param min
	 * @param max
	 * @return
	 */
	public static int createRandomNumber(int min, int max) {
		// For example, min 10 and max 5 yields 10 to 14.
		double a;
		a = (Math.random());
		a = a * max + min;
		return (int) a;
	}

	/**
	 * 获取当前时间字符串(yyyyMMddHHmmssSS)
	 * 
	 * @return
	 */
	public static String getCurrentTime() {
		// SS prints milliseconds as two or three digits.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSS");
		String date = format.format(new Date());
		return date;
	}
}
