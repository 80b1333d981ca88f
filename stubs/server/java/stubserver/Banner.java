package stubserver;

/** A home-page banner: its title, and the Article its page shows. */
public class Banner {
	public int id;
	public String title;
	public int article;
}
