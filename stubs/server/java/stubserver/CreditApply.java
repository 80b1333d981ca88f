package stubserver;

/** An application for a credit line (account/applyCredit.html). */
public class CreditApply {
	public int id;
	public int user_id;
	/** "credit", the only kind the app asks for. */
	public String type;
	public double account;
	public String content;
	/** 0 awaiting review, 1 granted, 2 refused; a granted one adds its account to the user's credit line. */
	public int status;
	public long addtime;
}
