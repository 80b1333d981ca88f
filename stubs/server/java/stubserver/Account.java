package stubserver;

/**
 * A user's money held on the platform. The other Asset figures (account/basic.html) are derived
 * from the user's records in UserInfo.asset.
 */
public class Account {
	/** Usable in the investment (tender) account. */
	public double tenderApiUseMoney;
	/** Usable in the financing (borrow) account. */
	public double borrowApiUseMoney;
	/** Frozen (acc_nousemoney), e.g. a withdrawal awaiting payout. */
	public double nousemoney;
}
