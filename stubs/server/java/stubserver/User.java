package stubserver;

/** A registered user; username is the 11-digit phone. */
public class User {
	public int uid;
	public String username;
	/** Kept in plain text; login and checkpassword also take its upper-case MD5. */
	public String password;
	public String phone;
	/** 1 = phone verified (registration verifies it). */
	public int phone_status;
	public String email = "";
	/** uid of the user who invited this one; 0 = none. */
	public int inviter;
	/** The avatar's URL (basic.avatar_url); "" = none yet. */
	public String avatar = "";
	/** The avatar image that account/toimage.html received; null = none. */
	public byte[] photo;
	public String riskLevel = "未测评";
	public String realname = "";
	public String card_id = "";
	/** 1 = real name verified. */
	public int name_status;
	/** 1 = the third-party payment account is authorised. */
	public int authorizeStatus;
	/** The session of the last login; an older token answers res_code 4. */
	public String oauth_token = "";
	public String refresh_token = "";
	public long addtime;
	public final Account account = new Account();
}
