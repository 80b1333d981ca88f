package stubserver;

/** One period of a tender's repayment plan, as the investor receives it. */
public class Collection {
	public int id;
	public int tender_id;
	public int user_id;
	public int borrow_id;
	public int period;
	public int periods;
	public double capital;
	public double interest;
	public long repayTime;
	/** 0 pending, 1 received. */
	public int status;
	public int late_days;
}
