package stubserver;

/** A bank card bound to a user; bank_code is the Bank's id (it picks the card's icon). */
public class BankCard {
	public int id;
	public int user_id;
	public String bank_code;
	public String bank_name;
	public String bank_account;
	public long addtime;
}
