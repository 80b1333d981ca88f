/*
 * Maps bank identifiers, given as decimal strings, to drawable resource ids for card icons,
 * through one lazily created instance. The first call to getInstance creates the instance and
 * fills the shared static map. findCardResourceId can only be reached through that instance, so
 * the map is filled before any lookup.
 */
package com.rd.zjwl.tools;

import com.rd.zjwl.R;

import java.util.HashMap;
import java.util.Map;

public class BankCardId {
	private static BankCardId bankCardId = null;
	private static Map<String, Integer> bankid = null;

	private BankCardId() {

	}

	public static BankCardId getInstance() {
		
		// The null check means the map is built once, on the first call.
		if (bankCardId == null) {
			bankCardId = new BankCardId();
			fillCardIcons();
		}
		return bankCardId;
	}

	/**
	 * Keys are strings, so callers must pass "10" rather than 10. Numbers not put here, such as
	 * "6", "9" or "20", fall to the default icon.
	 */
	private static void fillCardIcons() {
		bankid  = new HashMap<String, Integer>();
		// 1中国银行
		bankid.put("1", R.drawable.bankcard_zhongguo);
		// 2工商银行
		bankid.put("2", R.drawable.bankcard_gonghang);
		// 3农业银行
		bankid.put("3", R.drawable.bankcard_nonghang);
		// 4交通银行
		bankid.put("4", R.drawable.bankcard_jiaohang);
		// 5建设银行
		bankid.put("5", R.drawable.bankcard_default);
		/** 7 江苏银行*/
		bankid.put("7", R.drawable.bankcard_jianghang);
		/** 8 上海银行*/
		bankid.put("8", R.drawable.bankcard_shanghai);
		/** 10 招商银行*/
		bankid.put("10", R.drawable.bankcard_zhaohang);
		/** 11 邮政银行*/
		bankid.put("11", R.drawable.bankcard_youzheng);
		/** 12 民生银行*/
		bankid.put("12", R.drawable.bankcard_mingsheng);
		/** 13 兴业银行*/
		bankid.put("13", R.drawable.bankcard_xingye);
		/** 14 广发银行*/
		bankid.put("14", R.drawable.bankcard_guafa);
		/** 17 中信银行*/
		bankid.put("17", R.drawable.bankcard_zhongxin);
		/** 18 华夏银行*/
		bankid.put("18", R.drawable.bankcard_huaxia);
		/** 19 光大银行*/
		bankid.put("19", R.drawable.bankcard_guangda);
		/** 28 平安银行*/
		bankid.put("28", R.drawable.bankcard_pingan);
		/** 29 浙商银行*/
		bankid.put("29", R.drawable.bankcard_zheshang);
		/** 30 农村商业银行*/
		bankid.put("30", R.drawable.bankcard_shanghainongchunshangye);
	}

	/**
	 * Example: "28" returns the drawable stored under "28"; "6", or a null id, is not a key and
	 * returns the default drawable.
	 */
	public int findCardResourceId(String id) {
		// 未收录的银行使用默认图标
		if (bankid.containsKey(id)) {
			return bankid.get(id);
		} else {
			return R.drawable.bankcard_default;
		}

	}

}
