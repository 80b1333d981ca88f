package stubserver;

/** A private letter (站内信). */
public class Letter {
	public int id;
	/** The sender's uid; 0 = the platform. */
	public int sender;
	public int receiver;
	public String title;
	public String content;
	/** "1" read, "0" unread. */
	public String status = "0";
	public long addtime;
}
