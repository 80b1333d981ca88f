package stubserver;

/** A bank that cards can belong to; id as tools/BankCardId maps it to an icon. */
public class Bank {
	public String id;
	public String name;
	public String bank_nid;
	/** 1 = greyed in the app's list. */
	public int status;
}
