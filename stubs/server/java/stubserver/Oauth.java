package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * oauth/ (SERVER.md 3.1): captcha, SMS codes, registration, login and tokens, and the
 * forgot-password flow common/getpwd.html, common/checkcode.html, oauth/resetpassword.html, and the
 * user agreement page webview/getcontent.html.
 */
public class Oauth {

	static void register(StubServer s) {
		s.on("oauth/imgCode.html", Oauth::imgCode);
		s.on("oauth/checkuser.html", Oauth::checkUser);
		s.on("oauth/phonecode.html", Oauth::phoneCode);
		s.on("oauth/register.html", Oauth::register);
		s.on("oauth/oauth_token.html", Oauth::login);
		s.on("oauth/refresh_token.html", Oauth::refresh);
		s.on("oauth/checkpassword.html", Oauth::checkPassword);
		s.on("common/getpwd.html", Oauth::getPwd);
		s.on("common/checkcode.html", Oauth::checkCode);
		s.on("oauth/resetpassword.html", Oauth::resetPassword);
		s.on("webview/getcontent.html", Oauth::content);
	}

	/** webview/getcontent.html?type=4, the user agreement: the data file's article of that type, as a page. */
	static Object content(Request req) {
		for (Article a : req.state.all(Article.class)) {
			if (a.type.equals(req.param("type"))) {
				return StubServer.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.title
						+ "</title></head><body>" + a.content + "</body></html>");
			}
		}
		throw new Fail(0, "没有该内容");
	}

	/** The captcha: 4 digits in a PNG; any non-empty image code passes later (SERVER.md 1.8). */
	static Object imgCode(Request req) {
		req.state.captcha = String.format("%04d", (int) (Math.random() * 10000));
		return new StubServer.Raw("image/png", Png.make(80, 30, 0xE8F0FF, 0x203060, req.state.captcha));
	}

	static Object checkUser(Request req) {
		String username = req.param("username");
		checkPhone(username);
		if (req.state.userByName(username) != null) {
			throw new Fail(0, "该手机号已注册");
		}
		inviter(req);
		return Json.code(1, "该手机号可以注册");
	}

	/** type register (pwd_identify, imgCode), realphone (phone) or getpwd (phone, imgCode). */
	static Object phoneCode(Request req) {
		String type = req.param("type");
		if (type.equals("register")) {
			String phone = req.param("pwd_identify");
			checkPhone(phone);
			checkImgCode(req);
			if (req.state.userByName(phone) != null) {
				throw new Fail(0, "该手机号已注册");
			}
			req.state.sendSms(phone);
		} else if (type.equals("realphone")) {
			String phone = req.param("phone");
			checkPhone(phone);
			req.state.sendSms(phone);
		} else if (type.equals("getpwd")) {
			return getPwd(req);
		} else {
			throw new Fail(0, "未知的验证码类型");
		}
		return Json.code(1, "短信验证码已发送");
	}

	static Object register(Request req) {
		String username = req.param("username");
		String phone = req.param("phone");
		String password = req.param("password");
		checkPhone(username);
		if (!phone.equals(username)) {
			throw new Fail(0, "手机号须与用户名一致");
		}
		if (req.state.userByName(username) != null) {
			throw new Fail(0, "该手机号已注册");
		}
		checkPassword(password);
		User inviter = inviter(req);
		if (!req.state.useSms(phone, req.param("phone_code"))) {
			throw new Fail(0, "短信验证码错误");
		}
		req.state.addUser(username, password, inviter == null ? 0 : inviter.uid);
		return Json.code(1, "注册成功");
	}

	/** Login: password in plain text or as the upper-case MD5 the app sends. */
	static Object login(Request req) {
		User u = req.state.userByName(req.param("username"));
		if (u == null || !passwordMatches(u, req.param("password"))) {
			throw new Fail(0, "用户名或密码错误");
		}
		req.state.login(u);
		return land(Json.code(1, "登录成功"), u);
	}

	/** A new session for a known refresh_token: the login fields without res_code. */
	static Object refresh(Request req) {
		String refresh = req.param("refresh_token");
		for (User u : req.state.all(User.class)) {
			if (!refresh.isEmpty() && u.refresh_token.equals(refresh)) {
				req.state.login(u);
				return land(new Json(), u);
			}
		}
		throw new Fail(4, "登录已失效，请重新登录");
	}

	static Object checkPassword(Request req) {
		User u = req.state.user(req.intParam("uid", 0));
		if (u == null || !passwordMatches(u, req.param("password"))) {
			throw new Fail(0, "密码错误");
		}
		return Json.code(1, "");
	}

	/** Forgot password, step 1: a registered phone and an image code; sends the SMS code. */
	static Object getPwd(Request req) {
		String phone = req.param("phone").isEmpty() ? req.param("pwd_identify") : req.param("phone");
		checkPhone(phone);
		checkImgCode(req);
		if (req.state.userByName(phone) == null) {
			throw new Fail(0, "该手机号未注册");
		}
		req.state.sendSms(phone);
		return Json.code(1, "短信验证码已发送");
	}

	/** Forgot password, step 2: the SMS code (phone_code or code) buys a one-time session_id. */
	static Object checkCode(Request req) {
		String phone = req.param("phone");
		String code = req.param("phone_code").isEmpty() ? req.param("code") : req.param("phone_code");
		User u = req.state.userByName(phone);
		if (u == null || !req.state.useSms(phone, code)) {
			throw new Fail(0, "短信验证码错误");
		}
		String session = State.token();
		req.state.sessions.put(session, u.uid);
		return Json.code(1, "验证成功").with("session_id", session);
	}

	/** Forgot password, step 3: newpswd and conf_pwd (plain) with the session_id of step 2. */
	static Object resetPassword(Request req) {
		String pwd = req.param("newpswd");
		if (!pwd.equals(req.param("conf_pwd"))) {
			throw new Fail(0, "两次输入的密码不一致");
		}
		checkPassword(pwd);
		Integer uid = req.state.sessions.remove(req.param("session_id"));
		if (uid == null) {
			throw new Fail(0, "验证已失效，请重新找回密码");
		}
		req.state.user(uid).password = pwd;
		return Json.code(1, "密码修改成功");
	}

	static boolean passwordMatches(User u, String given) {
		return given.equals(u.password) || given.equals(md5(u.password));
	}

	/** Upper-case hex MD5 of the UTF-8 text. */
	public static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The LandParam fields of a session. */
	private static Json land(Json j, User u) {
		return j.with("oauth_token", u.oauth_token).with("refresh_token", u.refresh_token)
				.with("expires_in", "7200").with("uid", String.valueOf(u.uid)).with("username", u.username);
	}

	/** The optional inviter, by username or uid; Fail when given but unknown. */
	private static User inviter(Request req) {
		String name = req.param("inviter");
		if (name.isEmpty()) {
			return null;
		}
		User u = req.state.userByName(name);
		if (u == null && name.matches("\\d{1,9}")) {
			u = req.state.user(Integer.parseInt(name));
		}
		if (u == null) {
			throw new Fail(0, "邀请人不存在");
		}
		return u;
	}

	static void checkPhone(String phone) {
		if (!phone.matches("1\\d{10}")) {
			throw new Fail(0, "请输入正确的11位手机号");
		}
	}

	static void checkPassword(String pwd) {
		if (!pwd.matches("(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{8,16}")) {
			throw new Fail(0, "请输入8至16位，数字加字母的密码");
		}
	}

	private static void checkImgCode(Request req) {
		if (req.param("imgCode").isEmpty()) {
			throw new Fail(0, "请输入图形验证码");
		}
	}
}
