package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Letters, notices, help and disclosure articles, invited friends and feedback (SERVER.md 3.2 #15,
 * #16 and 3.6): notice/message.html, notice/readOrNot.html, notice/list.html,
 * notice/getcontent.html, help/list.html, xxpl/list.html, account/invite.html, account/feedback.html.
 */
public class Messages {
	/** The article types that notice/list.html serves. */
	private static final List<String> NOTICES = List.of("wzgg", "ptgg", "fbgg", "question");

	static void register(StubServer s) {
		s.on("notice/message.html", Messages::letters);
		s.on("notice/readOrNot.html", Messages::read);
		s.on("notice/list.html", Messages::notices);
		s.on("notice/getcontent.html", Messages::content);
		s.on("help/list.html", req -> Json.ok().with("list", articles(req, "help")));
		s.on("xxpl/list.html", req -> Json.ok().with("list", articles(req, "xxpl")));
		s.on("account/invite.html", Messages::invited);
		s.on("account/feedback.html", Messages::feedback);
	}

	/** The user's letters, newest first; sentUsername names a user who sent one. */
	static Object letters(Request req) {
		User u = req.user();
		List<Letter> mine = new ArrayList<Letter>();
		for (Letter l : req.state.all(Letter.class)) {
			if (l.receiver == u.uid) {
				mine.add(0, l);
			}
		}
		List<Json> list = new ArrayList<Json>();
		for (Letter l : req.page(mine)) {
			User from = req.state.user(l.sender);
			list.add(new Json().with("id", l.id).with("title", l.title).with("content", l.content)
					.with("addtime", String.valueOf(l.addtime)).with("status", l.status)
					.with("sentUsername", from == null ? null : from.username));
		}
		return Json.ok().with("msgList", list);
	}

	/** Marks all of the user's letters read (type=1) or the one of messageId. */
	static Object read(Request req) {
		User u = req.user();
		boolean all = req.param("type").equals("1");
		int id = req.intParam("messageId", 0);
		boolean found = false;
		for (Letter l : req.state.all(Letter.class)) {
			if (l.receiver == u.uid && (all || l.id == id)) {
				l.status = "1";
				found = true;
			}
		}
		if (!all && !found) {
			throw new Fail(0, "消息不存在");
		}
		return Json.code(1, all ? "已全部标为已读" : "已读");
	}

	static Object notices(Request req) {
		String type = req.param("notice");
		if (!NOTICES.contains(type)) {
			throw new Fail(0, "未知的公告类型");
		}
		List<Json> list = new ArrayList<Json>();
		for (Article a : req.page(ofType(req.state, type))) {
			list.add(new Json().with("id", a.id).with("title", a.title).with("addtime", String.valueOf(a.addtime)));
		}
		return Json.ok().with("notice_list", list);
	}

	/** One article of any type, bare: {title, addtime, content}. */
	static Object content(Request req) {
		int id = req.intParam("id", 0);
		for (Article a : req.state.all(Article.class)) {
			if (a.id == id) {
				return new Json().with("id", a.id).with("title", a.title).with("addtime", String.valueOf(a.addtime))
						.with("content", a.content);
			}
		}
		throw new Fail(0, "文章不存在");
	}

	/** help/list.html and xxpl/list.html lines: {id, name, addTime, content}. */
	private static List<Json> articles(Request req, String type) {
		List<Json> list = new ArrayList<Json>();
		for (Article a : req.page(ofType(req.state, type))) {
			list.add(new Json().with("id", a.id).with("name", a.title).with("addTime", String.valueOf(a.addtime))
					.with("content", a.content));
		}
		return list;
	}

	/** The articles of a type, newest first. */
	private static List<Article> ofType(State s, String type) {
		List<Article> list = new ArrayList<Article>();
		for (Article a : s.all(Article.class)) {
			if (a.type.equals(type)) {
				list.add(a);
			}
		}
		list.sort(Comparator.comparingLong((Article a) -> a.addtime).reversed());
		return list;
	}

	/** The users who gave this user as their inviter at registration, in the order they came. */
	static Object invited(Request req) {
		User u = req.user();
		if (!req.param("method").equals("list")) {
			throw new Fail(0, "未知的操作");
		}
		List<User> friends = new ArrayList<User>();
		for (User f : req.state.all(User.class)) {
			if (f.inviter == u.uid) {
				friends.add(f);
			}
		}
		List<Json> list = new ArrayList<Json>();
		for (User f : req.page(friends)) {
			list.add(new Json().with("username", f.username).with("phone", f.phone)
					.with("addtime", String.valueOf(f.addtime)));
		}
		return Json.ok().with("list", list);
	}

	/** type=suggestion: feedback, signed when a token comes; type=letter: a letter to receiver. */
	static Object feedback(Request req) {
		String content = req.param("content");
		String type = req.param("type");
		if (type.equals("suggestion")) {
			User u = req.param("oauth_token").isEmpty() ? null : req.user();
			if (content.isEmpty()) {
				throw new Fail(0, "请输入反馈意见");
			}
			Feedback f = new Feedback();
			f.uid = u == null ? 0 : u.uid;
			f.content = content;
			f.addtime = State.now();
			req.state.all(Feedback.class).add(f);
			return Json.code(1, "感谢您的反馈");
		}
		if (!type.equals("letter")) {
			throw new Fail(0, "未知的类型");
		}
		User u = req.user();
		User to = req.state.userByName(req.param("receiver"));
		if (to == null) {
			throw new Fail(0, "收件人不存在");
		}
		if (content.isEmpty()) {
			throw new Fail(0, "请输入私信内容");
		}
		Letter l = new Letter();
		l.id = req.state.nextId();
		l.sender = u.uid;
		l.receiver = to.uid;
		l.title = "私信";
		l.content = content;
		l.addtime = State.now();
		req.state.all(Letter.class).add(l);
		return Json.code(1, "发送成功");
	}
}
