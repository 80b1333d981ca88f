package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

/**
 * The personal centre (SERVER.md 3.2, 3.3): the user's avatar, phone, e-mail and login password,
 * and the lists drawn from the user's own recharges, withdrawals, tenders, collections and fund
 * flow.
 */
public class Personal {

	static void register(StubServer s) {
		s.on("account/toimage.html", Personal::toImage);
		s.on("account/avatar.html", Personal::avatar);
		s.on("account/realphone.html", Personal::realPhone);
		s.on("account/email.html", Personal::email);
		s.on("account/resetpassword.html", Personal::resetPassword);
		s.on("account/hastender.html", Personal::hasTender);
		s.on("account/tenderdetail.html", Personal::tenderDetail);
		s.on("account/borrowCollect.html", Personal::borrowCollect);
		s.on("sitelog/log.html", Personal::log);
		s.on("sitelog/rechargelist.html", Personal::rechargeList);
		s.on("sitelog/cashlist.html", Personal::cashList);
		s.on("sitelog/collectionlist.html", Personal::collectionList);
	}

	/** The multipart file part "photo" becomes the avatar that basic's avatar_url serves. */
	static Object toImage(Request req) {
		User u = req.user();
		byte[] photo = req.files.get("photo");
		if (photo == null || photo.length == 0) {
			throw new Fail(0, "请选择头像图片");
		}
		u.photo = photo;
		u.avatar = req.server.url("account/avatar.html") + "?uid=" + u.uid + "&v=" + req.state.nextId();
		return Json.code(1, "头像修改成功");
	}

	/** GET: the avatar image of uid. */
	static Object avatar(Request req) {
		User u = req.state.user(req.intParam("uid", 0));
		if (u == null || u.photo == null) {
			throw new Fail(0, "没有头像");
		}
		return new StubServer.Raw("image/jpeg", u.photo);
	}

	/** Binds a phone that no other user has, with the last SMS code sent to it (type realphone). */
	static Object realPhone(Request req) {
		User u = req.user();
		String phone = req.param("phone");
		Oauth.checkPhone(phone);
		for (User other : req.state.all(User.class)) {
			if (other != u && (phone.equals(other.phone) || phone.equals(other.username))) {
				throw new Fail(0, "该手机号已被使用");
			}
		}
		if (!req.state.useSms(phone, req.param("phone_code"))) {
			throw new Fail(0, "短信验证码错误");
		}
		u.phone = phone;
		u.phone_status = 1;
		return Json.code(1, "验证成功");
	}

	static Object email(Request req) {
		User u = req.user();
		String email = req.param("email");
		if (!email.matches("[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}")) {
			throw new Fail(0, "请输入正确的邮箱地址");
		}
		u.email = email;
		return Json.code(1, "邮箱绑定成功");
	}

	/** Changes the login password (type userpwd): the old one pswd, the new one newpswd. */
	static Object resetPassword(Request req) {
		User u = req.user();
		if (!req.param("type").equals("userpwd")) {
			throw new Fail(0, "未知的密码类型");
		}
		if (!Oauth.passwordMatches(u, req.param("pswd"))) {
			throw new Fail(0, "原密码错误");
		}
		String pwd = req.param("newpswd");
		Oauth.checkPassword(pwd);
		u.password = pwd;
		return Json.code(1, "密码修改成功");
	}

	/**
	 * The user's tenders in one state, newest first: type tender (bidding), collecting or
	 * collectend. capital and interest are what is still to collect while collecting, else the
	 * sum invested and the interest received; period is the next period to collect.
	 */
	static Object hasTender(Request req) {
		User u = req.user();
		int status = Arrays.asList("tender", "collecting", "collectend").indexOf(req.param("type"));
		if (status < 0) {
			throw new Fail(0, "未知的投资记录类型");
		}
		List<Json> rows = new ArrayList<Json>();
		for (Tender t : mine(req.state.all(Tender.class), x -> x.user_id, u.uid, x -> x.addtime)) {
			if (t.status != status) {
				continue;
			}
			Product p = product(req.state, t.borrow_id);
			double capital = 0, interest = 0, received = 0;
			int period = 0, periods = 0, late = 0;
			long repayTime = 0;
			for (Collection c : req.state.all(Collection.class)) {
				if (c.tender_id != t.id) {
					continue;
				}
				periods = c.periods;
				if (c.status == 1) {
					received += c.interest;
				} else {
					capital += c.capital;
					interest += c.interest;
					if (period == 0 || c.period < period) {
						period = c.period;
						repayTime = c.repayTime;
						late = c.late_days;
					}
				}
			}
			rows.add(new Json().with("borrow_id", String.valueOf(t.borrow_id)).with("title", p.title)
					.with("addtime", String.valueOf(t.addtime))
					.with("capital", Json.money(status == 1 ? capital : t.money))
					.with("interest", Json.money(status == 1 ? interest : received))
					.with("period", String.valueOf(period)).with("allperiod", String.valueOf(periods))
					.with("repayTime", String.valueOf(repayTime)).with("lateDays", late));
		}
		return Json.ok().with("invest_list", req.page(rows));
	}

	/** The user's investment in one product (borrowid): the sums of all the user's tenders in it. */
	static Object tenderDetail(Request req) {
		User u = req.user();
		int borrow = req.intParam("borrowid", 0);
		double money = 0, interest = 0;
		long addtime = Long.MAX_VALUE;
		boolean collected = true;
		for (Tender t : req.state.all(Tender.class)) {
			if (t.user_id == u.uid && t.borrow_id == borrow) {
				money += t.money;
				addtime = Math.min(addtime, t.addtime);
				collected &= t.status == 2;
			}
		}
		if (addtime == Long.MAX_VALUE) {
			throw new Fail(0, "没有该项目的投资记录");
		}
		int periods = 0;
		Set<Integer> yes = new HashSet<Integer>();
		for (Collection c : req.state.all(Collection.class)) {
			if (c.user_id == u.uid && c.borrow_id == borrow) {
				interest += c.interest;
				periods = Math.max(periods, c.periods);
				if (c.status == 1) {
					yes.add(c.period);
				}
			}
		}
		Product p = product(req.state, borrow);
		return Json.ok().with("title", p.title).with("interest", Json.money(interest))
				.with("account", (int) Math.round(money)).with("addtime", String.valueOf(addtime))
				.with("verify_time", String.valueOf(p.verify_time))
				.with("verifyBorrowNo", p.verify_time > 0 ? String.valueOf(p.id) : "")
				.with("collectYes", yes.size()).with("collectTotal", periods).with("status", collected ? 1 : 0)
				.with("isday", p.isday).with("time_limit", p.isday == 1 ? Integer.parseInt(p.time_limit_day) : p.time_limit)
				.with("biao_type", p.biao_type);
	}

	/**
	 * The user's collections of one product by due date: status 0 to collect, 1 collected, 2
	 * overdue; with the interest and capital still to collect and the total of all periods.
	 */
	static Object borrowCollect(Request req) {
		User u = req.user();
		int borrow = req.intParam("borrowid", 0);
		double interest = 0, capital = 0, total = 0;
		long now = State.now();
		List<Json> rows = new ArrayList<Json>();
		for (Collection c : byDueDate(req.state, u)) {
			if (c.borrow_id != borrow) {
				continue;
			}
			total += c.capital + c.interest;
			if (c.status == 0) {
				capital += c.capital;
				interest += c.interest;
			}
			rows.add(new Json().with("addtime", String.valueOf(c.repayTime))
					.with("account", (int) Math.round(c.capital + c.interest)).with("interest", Json.money(c.interest))
					.with("status", c.status == 0 && c.repayTime < now ? 2 : c.status));
		}
		return Json.ok().with("collectinterest", Json.money(interest)).with("capital", Json.money(capital))
				.with("repayAccount", Json.money(total)).with("collectList", req.page(rows));
	}

	/** The user's fund flow, newest first. */
	static Object log(Request req) {
		User u = req.user();
		List<Json> rows = new ArrayList<Json>();
		for (CashLog l : mine(req.state.all(CashLog.class), x -> x.user_id, u.uid, x -> x.addtime)) {
			rows.add(new Json().with("addtime", l.addtime).with("type", l.type).with("symbol", l.symbol)
					.with("money", Json.money(l.money)));
		}
		return Json.ok().with("cashlog_list", req.page(rows));
	}

	/** The user's recharges, newest first; only those of one status when status is given. */
	static Object rechargeList(Request req) {
		User u = req.user();
		List<Json> rows = new ArrayList<Json>();
		for (Recharge r : mine(req.state.all(Recharge.class), x -> x.user_id, u.uid, x -> x.addtime)) {
			if (req.param("status").isEmpty() || req.intParam("status", -1) == r.status) {
				rows.add(new Json().with("remark", r.remark.isEmpty() ? "在线充值" : r.remark)
						.with("addtime", r.addtime).with("money", Json.money(r.money)).with("status", r.status));
			}
		}
		return Json.ok().with("recharge_list", req.page(rows));
	}

	/** The user's withdrawals, newest first. */
	static Object cashList(Request req) {
		User u = req.user();
		List<Json> rows = new ArrayList<Json>();
		for (Withdrawal w : mine(req.state.all(Withdrawal.class), x -> x.user_id, u.uid, x -> x.addtime)) {
			rows.add(new Json().with("total", Json.money(w.total)).with("addtime", w.addtime)
					.with("status", String.valueOf(w.status)));
		}
		return Json.ok().with("cash_list", req.page(rows));
	}

	/** The receivable plan: the user's collections still to collect by due date, with their sums. */
	static Object collectionList(Request req) {
		User u = req.user();
		double capital = 0, interest = 0;
		List<Json> rows = new ArrayList<Json>();
		for (Collection c : byDueDate(req.state, u)) {
			if (c.status != 0) {
				continue;
			}
			capital += c.capital;
			interest += c.interest;
			rows.add(new Json().with("borrow_name", product(req.state, c.borrow_id).title)
					.with("capital", Json.money(c.capital)).with("interest", Json.money(c.interest))
					.with("repayTime", String.valueOf(c.repayTime)).with("late_days", c.late_days));
		}
		return Json.ok().with("collectaccount", Json.money(capital)).with("collectinterest", Json.money(interest))
				.with("collection_list", req.page(rows));
	}

	/** The records of uid, newest first (among equal times the one added last first). */
	private static <T> List<T> mine(List<T> all, ToIntFunction<T> owner, int uid, ToLongFunction<T> time) {
		List<T> list = new ArrayList<T>();
		for (T t : all) {
			if (owner.applyAsInt(t) == uid) {
				list.add(0, t);
			}
		}
		list.sort(Comparator.comparingLong(time).reversed());
		return list;
	}

	private static List<Collection> byDueDate(State s, User u) {
		List<Collection> list = new ArrayList<Collection>();
		for (Collection c : s.all(Collection.class)) {
			if (c.user_id == u.uid) {
				list.add(c);
			}
		}
		list.sort(Comparator.comparingLong((Collection c) -> c.repayTime).thenComparingInt(c -> c.period));
		return list;
	}

	private static Product product(State s, int id) {
		Product p = s.product(id);
		if (p == null) {
			throw new Fail(0, "项目不存在");
		}
		return p;
	}
}
