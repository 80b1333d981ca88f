package stubserver;

/** A suggestion sent through account/feedback.html (type=suggestion). */
public class Feedback {
	/** The sender's uid; 0 = sent while logged out. */
	public int uid;
	public String content;
	public long addtime;
}
