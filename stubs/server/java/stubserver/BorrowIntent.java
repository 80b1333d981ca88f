package stubserver;

/** A loan application (invest/borrowintent.html): what a user asks to borrow, for the platform to review. */
public class BorrowIntent {
	public int id;
	public int user_id;
	/** Area ids of the province, city and district. */
	public String province;
	public String city;
	public String area;
	public double intentAccount;
	/** The term: days when isDay is 1, else months. */
	public int intentTimeLimit;
	public int isDay;
	/** 1 信用贷, 2 流量贷, 3 项目贷, 4 资产贷. */
	public int intentType;
	/** The purpose. */
	public String remark;
	/** The bank system name. */
	public String memo;
	public long addtime;
}
