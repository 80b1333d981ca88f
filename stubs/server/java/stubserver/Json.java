package stubserver;

import java.util.LinkedHashMap;
import java.util.Locale;

/** A JSON object in the making: the flat envelope (res_code, res_msg, payload at the root) or a list line. */
public class Json extends LinkedHashMap<String, Object> {

	/** {res_code: 1, res_msg: ""}. */
	public static Json ok() {
		return code(1, "");
	}

	public static Json code(int code, String msg) {
		return new Json().with("res_code", code).with("res_msg", msg);
	}

	public Json with(String key, Object value) {
		put(key, value);
		return this;
	}

	/** An amount as the app reads it: a numeric string with two decimals. */
	public static String money(double yuan) {
		return String.format(Locale.ROOT, "%.2f", yuan);
	}
}
