/*
 * Sends one check-user request through HttpApi.generalRequest to the stub server after a login.
 * The listener's string answer is read once settle has run the looper. It also checks that
 * MyApplication's land parameters hold the logged-in user's uid and token.
 */
package com.rd.zjwl.tools;

import static org.junit.Assert.assertEquals;

import com.rd.zjwl.TestSupport;
import com.rd.zjwl.custom.MyApplication;
import com.rd.zjwl.vo.BaseParam;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.User;

/** HttpApi reaches the stub server and hands its answer to the listener on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {

	@Test
	public void generalRequestAnswersOnTheMainLooper() throws Exception {
		User user = TestSupport.login();
		// A one-element array lets the anonymous listener store the answer, since a captured local
		// must be effectively final.
		final String[] answer = new String[1];
		HttpApi.generalRequest(BaseParam.URL_CHECK_USER, new HttpApi.HttpRequestListener<String>() {
			@Override
			public void requestListener(String result) {
				answer[0] = result;
			}
		}, new ArrayList<String>(Arrays.asList("username")), new ArrayList<String>(Arrays.asList(user.username)),
				true, false);
		TestSupport.settle();

		JSONObject reply = new JSONObject(answer[0]);
		assertEquals(0, reply.getInt("res_code"));
		// A registered number answers with res_code 0 and the message saying the phone is already
		// registered.
		assertEquals("该手机号已注册", reply.getString("res_msg"));
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertEquals(String.valueOf(user.uid), app.getLandParam().getUid());
		assertEquals(user.oauth_token, app.getLandParam().getOauth_token());
	}
}
