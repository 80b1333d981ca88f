/*
 * Opens a fixed web page in a WebView under a title bar with the warm-prompt heading, and closes
 * the screen when the header's left area is tapped.
 */
package com.rd.zjwl.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.zjwl.R;

public class WarmPromptAct extends Activity{
	
	private LinearLayout re_left;
	private TextView titleTv;
	private WebView webV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_web_witdrawal);
		
		titleTv=(TextView) this.findViewById(R.id.include_tv_title);
		titleTv.setText("温馨提示");
		
		re_left=(LinearLayout) this.findViewById(R.id.include_re_left);
		webV=(WebView) this.findViewById(R.id.webV);
		WebSettings settings = webV.getSettings();
		// Wide viewport with overview mode lays the page out at its own width and zooms out to fit
		// the screen; pinch zoom stays on while the on-screen zoom buttons are hidden.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		 webV.loadUrl("http://www.app-site.example/wx/problems.html?code=ptgg&id=202");
		 re_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

	}
}
