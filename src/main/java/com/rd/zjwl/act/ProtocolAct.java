/*
 * Shows the registration service agreement by loading the content page with type=4 from the app
 * host in a WebView, under the register_service title.
 */
package com.rd.zjwl.act;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.rd.zjwl.R;
import com.rd.zjwl.custom.MyActivity;
import com.rd.zjwl.vo.BaseParam;

/**
 * 注册服务协议: the terms page webview/getcontent.html?type=4 (see BaseParam.WEB_TERMS_SERVICE).
 */
public class ProtocolAct extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shares webview_act with WebViewAct, but here JavaScript stays off and no bridge is
		// added.
		setContentView(R.layout.webview_act);
		((TextView) findViewById(R.id.include_tv_title)).setText(getString(R.string.register_service));
		((WebView) findViewById(R.id.my_webview)).loadUrl(BaseParam.URL_HOST + "/" + BaseParam.WEB_GET_CONTENT + "?type=4");
	}
}
