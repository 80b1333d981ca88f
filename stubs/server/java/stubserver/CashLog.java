package stubserver;

/** A line of a user's fund flow: type is the label, symbol "+" or "-". */
public class CashLog {
	public int id;
	public int user_id;
	public String type;
	public String symbol;
	public double money;
	public long addtime;
}
