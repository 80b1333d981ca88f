/*
 * Static helpers the screens share: input checks by regular expression, money formatting and
 * interest calculation, MD5 request signatures built from BaseParam keys, web page URLs built from
 * a bean's fields, device id lookup, timestamp formatting, and image download. No helper keeps
 * state; each call works only on its arguments and the Android services it asks for.
 */
package com.rd.zjwl.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.rd.zjwl.vo.BaseParam;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公共工具类
 */
public class AppTools {

	/** 提示信息 */
	public static void getToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 调试日志 */
	public static void debug(String tag, String msg) {
		// String.valueOf makes a null msg print as "null".
		Log.d(tag, String.valueOf(msg));
	}

	/** 是否有可用网络 */
	public static boolean hasInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No ConnectivityManager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** true: 非空且不只是空白 */
	public static boolean checkStringNoNull(String str) {
		// null and text of only spaces both count as empty.
		return str != null && str.trim().length() > 0;
	}

	/** 手机号: 1开头的11位数字 */
	public static boolean chekPhone(String phone) {
		// matches must cover the whole string: a 1, a second digit from 3 to 9, then nine more
		// digits, 11 in all. Spaces or a country prefix fail.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/** 登录密码: 8-16位, 字母加数字 */
	public static boolean checkPwd(String pwd) {
		// The two lookaheads require at least one letter and one digit, and the body allows only
		// letters and digits, 8 to 16 of them. "abc12345" passes; "12345678" and "abc_1234" fail.
		return pwd != null && pwd.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9]{8,16}");
	}

	/** 注册时的登录密码, 与 checkPwd 同一规则 */
	public static boolean checkPwdNT(String pwd) {
		return checkPwd(pwd);
	}

	public static boolean checkEmail(String email) {
		return email != null && email.matches("[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
	}

	/** 身份证号: 15位数字, 或17位数字加一位数字或X */
	public static boolean checkIdCard(String idCard) {
		// Matches the whole string: 15 digits, or 17 digits followed by a digit or an X in either
		// case.
		return idCard != null && idCard.matches("\\d{15}|\\d{17}[0-9Xx]");
	}

	/** 真实姓名: 2-20个汉字, 可含间隔号 */
	public static boolean checkRealName(String name) {
		// Accepts only CJK ideographs in the basic range plus the middle dot; Latin letters and
		// spaces fail.
		return name != null && name.matches("[\\u4e00-\\u9fa5·]{2,20}");
	}

	/** 定向标密码: 字母加数字 */
	public static boolean checkDxPWd(String pwd) {
		// Same letter-and-digit rule as checkPwd, but any length of two or more.
		return pwd != null && pwd.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9]+");
	}

	/** 金额: 数字, 最多两位小数 */
	public static boolean checkPoint(String money) {
		// The integer part is required. "5", "5.5" and "5.55" pass; ".5", "5." and "5.555" fail.
		// Spaces around the value are trimmed first.
		return money != null && money.trim().matches("\\d+(\\.\\d{1,2})?");
	}

	/** 金额: 最多两位小数且大于0 */
	public static boolean checkMoney(String money) {
		// checkPoint runs first, so parseDouble only sees text that already matched and can't
		// throw. "0" and "0.00" fail the > 0 test.
		return checkPoint(money) && Double.parseDouble(money.trim()) > 0;
	}

	/** true when the key is present: a refresh answers without res_code on success */
	public static boolean checkJson(JSONObject json, String key) {
		return json.has(key);
	}

	private static String money(BigDecimal money) {
		// US symbols fix the separators to ',' and '.' whatever the device locale. HALF_UP rounds
		// the BigDecimal 2.005 to 2.01.
		DecimalFormat format = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.US));
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(money);
	}

	/** 金额显示: 1234567.5 -> 1,234,567.50; text that is no number comes back as it is */
	public static String textMoney(String money) {
		try {
			// BigDecimal keeps decimal text exact, so "0.125" rounds to 0.13. A null or
			// non-numeric value lands in the catch and is returned unchanged.
			return money(new BigDecimal(money.trim()));
		} catch (Exception e) {
			return money;
		}
	}

	public static String textMoneyTo(double money) {
		// BigDecimal.valueOf works from the double's shortest decimal text, so 0.125 formats as
		// 0.13 without binary rounding errors.
		return money(BigDecimal.valueOf(money));
	}

	public static String MoneyChange(String money) {
		return textMoney(money);
	}

	/** 输入的金额补全为可解析的数字: "" -> 0, ".5" -> 0.5, "5." -> 5.0, "1,000" -> 1000 */
	public static String piontTo0(String money) {
		// Commas are stripped first, so text formatted by textMoney goes back to plain digits.
		// null is treated as empty.
		String str = money == null ? "" : money.trim().replace(",", "");
		if (str.length() == 0) {
			return "0";
		}
		if (str.startsWith(".")) {
			str = "0" + str;
		}
		if (str.endsWith(".")) {
			str = str + "0";
		}
		return str;
	}

	/**
	 * 收益计算, in yuan with two decimals. apr is the yearly rate in percent; time is days when
	 * isDay, else months. type: 0 monthly equal instalments (等额本息), 1 equal principal and
	 * interest (等本等息), 2 interest monthly and principal at the end, 3 all at the end. A term
	 * in days earns apr/360 a day whatever the type; in months 1, 2 and 3 earn apr/12 a month
	 * on the whole money. award is a fixed sum in yuan added on top.
	 */
	public static String calculate(String apr, String time, String money, int type, boolean isDay, double award) {
		try {
			// apr is a percentage, so "12" becomes 0.12.
			double rate = Double.parseDouble(apr) / 100;
			double term = Double.parseDouble(time);
			double capital = Double.parseDouble(money);
			double interest;
			if (isDay) {
				// Day terms ignore type: 10000 at 12% for 30 days gives 10000 × 0.12 / 360 × 30 =
				// 100.00.
				interest = capital * rate / 360 * term;
			} else if (type == 0 && rate > 0 && term > 0) {
				double monthRate = rate / 12;
				double pow = Math.pow(1 + monthRate, term);
				// Monthly payment times months, minus capital. 10000 at 12% for 12 months gives a
				// payment of about 888.49, so about 661.85 of interest.
				interest = capital * monthRate * pow / (pow - 1) * term - capital;
			} else {
				// Simple monthly interest for types 1 to 3: 10000 at 12% for 12 months gives
				// 1200.00.
				interest = capital * rate / 12 * term;
			}
			// award is added before rounding. The result is rounded half up to two places and
			// given as plain text, never in exponent form.
			return BigDecimal.valueOf(interest + award).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			// Any of the three texts that doesn't parse gives "0.00". A null one makes parseDouble
			// throw NullPointerException, which this catch doesn't cover.
			return "0.00";
		}
	}

	/** MD5, lower-case hex */
	public static String encryption(String str) {
		try {
			// Any failure, including a null str, is rethrown below as IllegalStateException.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0–255 and %02x give two characters per byte, so the result is always
				// 32 lowercase hex digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 请求签名 signa: MD5(appkey + secret + ts) */
	public static String httpPermission(long ts) {
		// The parts are joined with no separator, with ts as its decimal digits, so their order
		// decides the digest.
		return encryption(BaseParam.AILC_APPKEY + BaseParam.AILC_SEC + ts);
	}

	/** 登录后的请求签名 signa: MD5(appkey + secret + ts + oauth_token + uid) */
	public static String httpPermission2(long ts, String oauthToken, String uid) {
		// Same join, with the token and uid after ts. A null token or uid is joined as the text
		// "null".
		return encryption(BaseParam.AILC_APPKEY + BaseParam.AILC_SEC + ts + oauthToken + uid);
	}

	/** H5页面地址: URL_HOST/path?field=value&... with the non-null fields of the bean and its superclasses */
	public static String getWebUrl(String path, Object bean) {
		StringBuilder url = new StringBuilder(BaseParam.URL_HOST + "/" + path);
		String separator = "?";
		// Walks from the bean's class up to, but not including, Object, so inherited fields are
		// included and a subclass's fields come before its parents'.
		for (Class<?> type = bean.getClass(); type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				// Static and synthetic fields are left out, so only instance data becomes
				// parameters.
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(bean);
					// Null fields are left out. The first kept field gets '?' and every later one
					// '&'. Values are URL-encoded as UTF-8, so a space becomes '+'.
					if (value != null) {
						url.append(separator).append(field.getName()).append('=')
								.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
						separator = "&";
					}
				} catch (Exception e) {
					// A field that can't be read is logged and skipped, and the URL is still built
					// from the others.
					debug("AppTools", "getWebUrl " + field.getName() + ": " + e);
				}
			}
		}
		return url.toString();
	}

	/** Device id: the telephony id, else ANDROID_ID, else a fixed value */
	private static String deviceId(Context context) {
		String id = null;
		try {
			// Any failure here, including a missing permission, leaves id null, so ANDROID_ID is
			// tried next.
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			// no READ_PHONE_STATE, or a system that no longer hands it out
		}
		if (!checkStringNoNull(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// When both sources give nothing, a fixed id is returned, so callers always get a
		// non-empty string.
		return checkStringNoNull(id) ? id : "000000000000000";
	}

	/** 设备号, sent as ackToken */
	public static String imeiSave(Activity activity) {
		return deviceId(activity);
	}

	/** 图形验证码的查询串: the device and the moment of the call, so each image URL is new */
	public static String getKey(Context context) {
		try {
			// The time in milliseconds differs on each call, so every image URL is new. The device
			// id is URL-encoded in case it holds reserved characters.
			return "key=" + URLEncoder.encode(deviceId(context), "UTF-8") + "&t=" + System.currentTimeMillis();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Keeps the first start and the last end characters and masks the rest with '*' */
	public static String hideMiddChar(String str, int start, int end) {
		// null and strings too short to mask are returned unchanged. "abcdefgh" with start 3 and
		// end 2 becomes "abc***gh".
		if (str == null || str.length() <= start + end) {
			return str;
		}
		StringBuilder masked = new StringBuilder(str.substring(0, start));
		for (int i = start; i < str.length() - end; i++) {
			masked.append('*');
		}
		return masked.append(str.substring(str.length() - end)).toString();
	}

	private static String formatTime(String pattern, long seconds) {
		// Input is Unix seconds, scaled to milliseconds and formatted in the default locale and
		// time zone. A new SimpleDateFormat is made per call, so calls on different threads share
		// none.
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}

	/** seconds -> yyyy-MM-dd HH:mm */
	public static String timestampToDate3(long seconds) {
		return formatTime("yyyy-MM-dd HH:mm", seconds);
	}

	/** seconds -> yyyy-MM-dd */
	public static String timestampToDate7(long seconds) {
		return formatTime("yyyy-MM-dd", seconds);
	}

	/** seconds -> MM-dd HH:mm */
	public static String timestampToDate2(long seconds) {
		return formatTime("MM-dd HH:mm", seconds);
	}

	/** seconds -> yyyy年MM月 */
	public static String timestampToYearMouth(long seconds) {
		return formatTime("yyyy年MM月", seconds);
	}

	/** seconds -> MM-dd HH:mm */
	public static String timestamp(long seconds) {
		// Same output as timestampToDate2.
		return formatTime("MM-dd HH:mm", seconds);
	}

	/** seconds -> yyyy */
	public static String timestampToYear(long seconds) {
		return formatTime("yyyy", seconds);
	}

	/** seconds -> MM */
	public static String timestampToMonth(long seconds) {
		return formatTime("MM", seconds);
	}

	/** SD卡是否挂载 */
	public static boolean ExistSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean checkFileExists(String path) {
		return new File(path).exists();
	}

	/** 下载图片, and when save keep its bytes at savePath; null when the bytes are no image */
	public static Drawable getHttpDrawableAndSave(String url, String savePath, boolean save) throws IOException {
		// The whole response is read into memory first, so the same bytes can be both written to
		// disk and decoded.
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
		} finally {
			// The stream is closed even if a read fails; the IOException still reaches the caller.
			in.close();
		}
		byte[] data = bytes.toByteArray();
		if (save) {
			File file = new File(savePath);
			// savePath must have a parent directory. mkdirs creates any missing ones and does
			// nothing when they already exist.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		}
		// Decoding happens after saving, so the bytes stay on disk even when they turn out not to
		// be an image.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}
}
