package com.rd.zjwl.tools;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 类说明 实现微信分享回调分享结果。必须继承WXCallbackActivity，该Activity完成分享的微信授权的回调处理。
 * 
 */
public class WXEntryActivity extends WXCallbackActivity {
	// do nothing 
}
