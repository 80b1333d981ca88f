/*
 * A test helper that does a browser's part. submit takes the Intent the screen under test started
 * and builds a WebViewAct from it. It reads the URL that activity loaded, fetches the page over
 * real HTTP, scrapes its form fields, overrides them with the caller's pairs, and posts them back.
 * webReturn replays the bridge call found in the answer and drains the main looper. If the screen
 * waited for a result and the page finished, that result is delivered back to the screen.
 */
package com.rd.zjwl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.rd.zjwl.act.WebViewAct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays a money page's part, since Robolectric's WebView renders nothing: opens the WebViewAct
 * that a screen started, fetches the page it loaded, posts its form as a user fills it, calls the
 * app's bridge as the answer page's script does, and hands the result to the screen that waits.
 */
public final class MoneyPage {
	/**
	 * Matches an input or select tag with a name attribute. It takes a value attribute only when
	 * one directly follows name after a single space, and otherwise a select's first option only
	 * when it follows the tag with no space between; other attribute orders are missed.
	 */
	private static final Pattern FIELD = Pattern
			.compile("<(?:input|select)[^>]* name=\"(\\w+)\"(?: value=\"([^\"]*)\")?[^>]*>(?:<option value=\"([^\"]*)\")?");
	/**
	 * Captures the three single-quoted arguments of an android.webReturn call in the answer page;
	 * an argument containing a quote does not match.
	 */
	private static final Pattern BRIDGE = Pattern.compile("android\\.webReturn\\('([^']*)','([^']*)','([^']*)'\\)");

	/** The WebViewAct that the page ran in, finished or not. */
	public static WebViewAct web;

	private MoneyPage() {
	}

	/**
	 * Submits the page that from opened, with the form's fields set as name, value pairs (the
	 * others as the page fills them); returns the answer's message.
	 */
	public static String submit(Activity from, String... fields) throws Exception {
		ShadowActivity shadow = Shadows.shadowOf(from);
		// A startActivityForResult call is looked for first. Without one, a plain startActivity is
		// used, and no result is delivered back later.
		ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
		Intent started = forResult != null ? forResult.intent : shadow.getNextStartedActivity();
		assertNotNull("a page was opened", started);
		// setup takes the activity through create, start and resume, so its WebView has loaded the
		// URL before the next line reads it.
		web = Robolectric.buildActivity(WebViewAct.class, started).setup().get();
		String url = Shadows.shadowOf((WebView) web.findViewById(R.id.my_webview)).getLastLoadedUrl();

		Map<String, String> form = new LinkedHashMap<String, String>();
		Matcher m = FIELD.matcher(fetch(url, null));
		while (m.find()) {
			// A missing value falls back to the first option, then to an empty string. A repeated
			// name keeps its last value at its first position in the map.
			form.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : "");
		}
		// fields is read in pairs, so an odd count ends in an index error. A name the page lacks
		// fails the assertion rather than being added.
		for (int i = 0; i < fields.length; i += 2) {
			assertTrue("the page asks for " + fields[i], form.containsKey(fields[i]));
			form.put(fields[i], fields[i + 1]);
		}
		// Builds a form body in the page's field order, with names raw and values URL-encoded:
		// money 100 and remark "a b" give money=100&remark=a+b.
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : form.entrySet()) {
			body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		// The POST answer must contain the bridge call, and only the first match is used.
		Matcher answer = BRIDGE.matcher(fetch(url, body.toString()));
		assertTrue("the answer calls the bridge", answer.find());
		webReturn(web, answer.group(1), answer.group(2), answer.group(3));
		// Only a screen that asked for a result, and a page that then finished, gets back the
		// result code and data.
		if (forResult != null && web.isFinishing()) {
			shadow.receiveResult(started, Shadows.shadowOf(web).getResultCode(), Shadows.shadowOf(web).getResultIntent());
		}
		// The second captured argument, the message, is what the test checks.
		return answer.group(2);
	}

	/** Calls the app's bridge in web's page as the page's script does, and lets web act on it. */
	public static void webReturn(Activity web, String status, String message, String code) throws Exception {
		// Looks up the object registered under the name android, the same name the page's script
		// calls.
		Object bridge = Shadows.shadowOf((WebView) web.findViewById(R.id.my_webview)).getJavascriptInterface("android");
		Method call = bridge.getClass().getMethod("webReturn", String.class, String.class, String.class);
		// getMethod finds only public methods; setAccessible lets the call go through even when
		// the bridge class itself is not public.
		call.setAccessible(true);
		call.invoke(bridge, status, message, code);
		// Runs what the bridge posted to the main thread, so web.isFinishing reflects it when
		// submit checks.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** GETs url, or POSTs the form body to it, as the WebView does. */
	private static String fetch(String url, String body) throws IOException {
		// A status of 400 or more makes getInputStream throw an IOException, which fails the test.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (body != null) {
			// Setting doOutput makes HttpURLConnection send a POST; without a body, the request
			// stays a GET.
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Reads the whole reply and decodes it as UTF-8, whatever charset the server names.
			in.transferTo(bytes);
			return bytes.toString(StandardCharsets.UTF_8);
		}
	}
}
