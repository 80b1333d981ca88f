/*
 * Shows the web page named by the "url" extra and relays the page's outcome to the caller. The
 * JavaScript bridge named android writes the numeric code and the message into this screen's own
 * Intent. onCreate has already set that same Intent object as the result, so the caller reads them
 * from it; the inherited two-argument webReturn then takes over.
 */
package com.rd.zjwl.act;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;

/**
 * 网页: the page at the "url" extra under the "title" extra. The platform's pages end by calling
 * android.webReturn(status, remsg, code): the caller gets "code" (88 done, 90 accepted and in
 * progress) and "message" back in onActivityResult, and status "1" closes this screen.
 */
public class WebViewAct extends MyActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_act);
		((TextView) findViewById(R.id.include_tv_title)).setText(getIntent().getStringExtra("title"));

		webView = (WebView) findViewById(R.id.my_webview);
		// JavaScript must be on for the page to reach the android bridge.
		webView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links and redirects load in this view rather than being handed
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new WebReturn(this) {
			@JavascriptInterface
			public void webReturn(String status, String remsg, String code) {
				// A code that is not a whole number makes parseInt throw before anything is stored
				// or webReturn runs.
				getIntent().putExtra("code", Integer.parseInt(code)).putExtra("message", remsg);
				webReturn(status, remsg);
			}
		}, "android");
		// Leaving by back hands the caller an Intent without a code and with an empty message.
		setResult(RESULT_CANCELED, getIntent().putExtra("message", ""));
		// The page loads only after the bridge and the default result are in place, so it can call
		// webReturn at any point.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
