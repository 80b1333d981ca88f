package stubserver;

/**
 * A borrow on the platform (SERVER.md section 2, Product), with the keys and JSON types the app's
 * ProductVo reads; the data file's "products" hold the ones on sale at start.
 */
public class Product {
	public int id;
	public String title;
	/** 1 信用, 2 流转, 3 项目, 4 资产, 5 净值. */
	public int biao_type;
	/** 1 open, 3/6/7 repaying (transfer listings: 6/7 transferring), 8 repaid (transferred). */
	public int status;
	/** 1 = the term is time_limit_day days, else time_limit months. */
	public int isday;
	public int time_limit;
	public String time_limit_day = "0";
	/** Whole yuan; 0 = no minimum or maximum. */
	public int lowest_account;
	public int most_account;
	/** Remaining investable yuan. */
	public int other;
	/** 1 = password-protected: a buy needs pwd. */
	public int is_mb;
	/** Repayment method, an index into the app's repayment_type array. */
	public int invest_type;
	/** Total and raised amounts, formatted alike ("full" is account.equals(accountYes)). */
	public String account;
	public String accountYes;
	public String apr;
	public String scale;
	public String warrant = "";
	/** "1" = debt-transfer listing. */
	public String isAssignment = "0";
	/** "bl" percent, "gd" fixed yuan, "" none. */
	public String award = "";
	public String award_account = "0";
	public String tender_times = "0";
	public String content = "";
	public String[] img_array = new String[0];
	/** The borrower's uid; 0 = the platform's own listing. */
	public int user_id;
	/** The password of an is_mb listing. */
	public String pwd = "";
	public long addtime;
	/** When the product was reviewed (full, collecting since); 0 = not yet. */
	public long verify_time;
	/** A debt-transfer listing's Tender on sale (its user is the seller); 0 otherwise. */
	public int tender_id;
}
