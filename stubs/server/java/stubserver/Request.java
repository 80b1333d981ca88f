package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request: its parameters from the query and the body (a UTF-8 form, or multipart text
 * parts), the bytes of multipart file parts, and helpers for what handlers ask of it.
 */
public class Request {
	/** Lines a list page holds. */
	public static final int PAGE_SIZE = 10;

	public final StubServer server;
	public final State state;
	public final String method;
	public final HttpExchange exchange;
	/** Query and body parameters; a bare name or a missing value reads as "". */
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	/** Multipart file parts by name. */
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	Request(StubServer server, HttpExchange ex) throws IOException {
		this.server = server;
		this.state = server.state;
		this.exchange = ex;
		this.method = ex.getRequestMethod();
		form(ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.ISO_8859_1));
		}
	}

	/** The parameter's value, trimmed; "" when it is missing. */
	public String param(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	/** The parameter as an int, or def when it is missing or not a number. */
	public int intParam(String name, int def) {
		try {
			return Integer.parseInt(param(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The parameter as a number of yuan; Fail when it is missing or not a number. */
	public double money(String name) {
		try {
			return Double.parseDouble(param(name));
		} catch (NumberFormatException e) {
			throw new Fail(0, "请输入正确的金额");
		}
	}

	/** The user whom oauth_token and uid name; res_code 4 when the token is unknown. */
	public User user() {
		User u = state.userByToken(param("oauth_token"));
		if (u == null || !String.valueOf(u.uid).equals(param("uid"))) {
			throw new Fail(4, "登录已失效，请重新登录");
		}
		return u;
	}

	/** The page asked for: page < 1 (or none) is 1. */
	public int page() {
		return Math.max(1, intParam("page", 1));
	}

	/** The lines of list on the page asked for; an empty list past the end. */
	public <T> List<T> page(List<T> list) {
		int from = (page() - 1) * PAGE_SIZE;
		if (from >= list.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
	}

	/** Whether the WebView asks (a page load) rather than the app's HttpApi (an API call). */
	public boolean fromWebView() {
		String ua = exchange.getRequestHeaders().getFirst("User-Agent");
		return ua == null || !ua.contains("AiYou/");
	}

	private void form(String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = decode(eq < 0 ? pair : pair.substring(0, eq));
			params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private void multipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attribute(head, "name");
			if (name != null) {
				if (attribute(head, "filename") != null) {
					files.put(name, content);
				} else {
					params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	private static String attribute(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int from = i + key.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
