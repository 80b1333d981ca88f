package stubserver;

/** One period that a borrower owes on a product of theirs (Product.user_id). */
public class Repayment {
	public int id;
	public int user_id;
	public int borrow_id;
	public int period;
	public double capital;
	public double interest;
	public long repaymentTime;
	/** "0" pending, "1" repaid. */
	public String status = "0";
}
