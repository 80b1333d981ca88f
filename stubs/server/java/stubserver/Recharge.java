package stubserver;

/** A recharge: status 0 waiting, 1 success, 2 failure. */
public class Recharge {
	public int id;
	public int user_id;
	public double money;
	public int status;
	public String remark = "";
	public long addtime;
}
