package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The server's rules for sessions and the forgot-password flow, which no screen test reaches. */
public class OauthTest {
	private final State state = StubServer.state();

	@Test
	public void onlyTheLastLoginsTokenIsGood() throws IOException {
		User u = state.newUser();
		String oldToken = u.oauth_token;
		JsonObject login = post("oauth/oauth_token.html", "username", u.username, "password", Oauth.md5("abc12345"));
		assertEquals(1, login.get("res_code").getAsInt());

		JsonObject stale = post("account/basic.html", "oauth_token", oldToken, "uid", "" + u.uid);
		assertEquals(4, stale.get("res_code").getAsInt());
		assertTrue(stale.get("res_msg").getAsString().length() > 0);
		JsonObject basic = post("account/basic.html", "oauth_token", login.get("oauth_token").getAsString(),
				"uid", login.get("uid").getAsString());
		assertEquals(1, basic.get("res_code").getAsInt());
		assertEquals(u.username, basic.get("username").getAsString());
	}

	@Test
	public void forgotPasswordSessionResetsOnce() throws IOException {
		User u = state.newUser();
		assertEquals(0, post("common/getpwd.html", "phone", "13000000000", "imgCode", "1234").get("res_code").getAsInt());
		assertEquals(0, post("common/getpwd.html", "phone", u.phone, "imgCode", "").get("res_code").getAsInt());
		assertEquals(1, post("common/getpwd.html", "phone", u.phone, "imgCode", "1234").get("res_code").getAsInt());
		String code = state.smsCodes.get(u.phone);
		String wrong = code.equals("000000") ? "111111" : "000000";
		assertEquals(0, post("common/checkcode.html", "phone", u.phone, "phone_code", wrong).get("res_code").getAsInt());
		JsonObject checked = post("common/checkcode.html", "phone", u.phone, "phone_code", code);
		String session = checked.get("session_id").getAsString();

		String[] reset = { "newpswd", "newpass99", "conf_pwd", "newpass99", "session_id", session };
		assertEquals(1, post("oauth/resetpassword.html", reset).get("res_code").getAsInt());
		assertEquals(0, post("oauth/resetpassword.html", reset).get("res_code").getAsInt());
		assertEquals(0, post("oauth/oauth_token.html", "username", u.username, "password", "abc12345").get("res_code").getAsInt());
		assertEquals(1, post("oauth/oauth_token.html", "username", u.username, "password", "newpass99").get("res_code").getAsInt());
	}

	/** POSTs the name/value pairs as HttpApi does; checks the reply's type and returns its JSON. */
	static JsonObject post(String path, String... pairs) throws IOException {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
					.append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.start().url(path)).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		assertEquals("application/json; charset=utf-8", c.getContentType());
		String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return JsonParser.parseString(reply).getAsJsonObject();
	}
}
