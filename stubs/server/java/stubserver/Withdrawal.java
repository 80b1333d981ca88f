package stubserver;

/** A withdrawal: status 0 waiting, 1 success, 2 failure, 3 cancelled; total is the amount asked. */
public class Withdrawal {
	public int id;
	public int user_id;
	public double total;
	public double fee;
	public int status;
	public int bank_id;
	/** 1 from the tender account, 2 from the borrow account. */
	public int transTyp;
	public long addtime;
}
