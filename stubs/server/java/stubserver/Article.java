package stubserver;

/**
 * A notice or an article, all in one id space for notice/getcontent.html. type: wzgg, ptgg, fbgg,
 * question (notice/list.html), help (help/list.html), xxpl (xxpl/list.html).
 */
public class Article {
	public int id;
	public String type;
	public String title;
	public String content;
	public long addtime;
}
