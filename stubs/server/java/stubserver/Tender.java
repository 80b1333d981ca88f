package stubserver;

/** One investment (a buy) of a user in a product. */
public class Tender {
	public int id;
	public int user_id;
	/** The Product's id. */
	public int borrow_id;
	public double money;
	public long addtime;
	/** 0 bidding (product not yet full and reviewed), 1 collecting, 2 all collected. */
	public int status;
}
