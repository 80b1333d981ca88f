package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Loans, credit lines and transfers (SERVER.md 3.2 #17-18, 3.3 #25-32, 3.4 #44-48, 3.5): loan
 * applications (their areas come from common/arealist.html in Money), credit lines, the
 * borrower's loans by state and the instalments paid from the financing account, debt-transfer
 * offers, and money moved between a user's two accounts or to another user.
 */
public class Loans {
	/** Product statuses of the borrower's five lists. */
	private static final int[] UNPUBLISHED = { 0 }, BIDDING = { 1 }, REPAYING = { 3, 6, 7 }, CANCELLED = { 2, 4, 5 },
			REPAID = { 8 }, ALL = { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
	/** The highest award a debt transfer may offer, in percent of its capital (partAccount_limit). */
	static final double AWARD_LIMIT = 2;
	private static final String[] CREDIT_STATUS = { "待审核", "已通过", "未通过" };

	static void register(StubServer s) {
		s.on("invest/borrowintent.html", Loans::borrowIntent);
		s.on("account/credit.html", Loans::credit);
		s.on("account/applyCredit.html", Loans::applyCredit);
		s.on("sitelog/unPublish.html", req -> Json.ok().with("list", loans(req, UNPUBLISHED)));
		s.on("sitelog/borrowing.html", req -> Json.ok().with("list", loans(req, BIDDING)));
		s.on("sitelog/repaying.html", req -> Json.ok().with("list", loans(req, REPAYING)));
		s.on("sitelog/cancelBorrows.html", req -> Json.ok().with("list", loans(req, CANCELLED)));
		s.on("sitelog/repaid.html", req -> Json.ok().with("list", loans(req, REPAID)));
		s.on("sitelog/userborrow.html", req -> Json.ok().with("invest_list", loans(req, ALL)));
		s.on("sitelog/repayDetail.html", Loans::repayDetail);
		s.on("sitelog/repay.html", Loans::repay);
		s.on("assign/assignmentList.html", Loans::assignable);
		s.on("assign/loan.html", Loans::assignDetail);
		s.on("assign/add.html", Loans::assign);
		s.on("invest/initFinanceTransfer.html", Loans::accounts);
		s.on("invest/toFinanceTransfer.html", Loans::toFinance);
		s.on("invest/checkTransfer.html", req -> Json.ok().with("realName", receiver(req, req.user()).realname));
		s.on("invest/transfer.html", Loans::transfer);
	}

	/** Records a loan application; the app sends the uid without a token. */
	static Object borrowIntent(Request req) {
		User u = req.state.user(req.intParam("uid", 0));
		if (u == null) {
			throw new Fail(0, "请先登录");
		}
		BorrowIntent b = new BorrowIntent();
		b.intentAccount = req.money("intentAccount");
		b.isDay = req.intParam("isDay", 0);
		b.intentTimeLimit = req.intParam("intentTimeLimit", 0);
		b.intentType = req.intParam("intentType", 0);
		if (b.intentAccount <= 0) {
			throw new Fail(0, "请输入正确的借款金额");
		}
		if (b.intentTimeLimit < 1 || b.intentTimeLimit > (b.isDay == 1 ? 60 : 12)) {
			throw new Fail(0, "请选择借款期限");
		}
		if (b.intentType < 1 || b.intentType > 4) {
			throw new Fail(0, "请选择借款类型");
		}
		Area province = area(req.state, req.param("province")), city = area(req.state, req.param("city")),
				district = area(req.state, req.param("area"));
		if (province == null || city == null || district == null || !province.pid.isEmpty()
				|| !city.pid.equals(province.id) || !district.pid.equals(city.id)) {
			throw new Fail(0, "请选择所在地区");
		}
		if (req.param("remark").isEmpty()) {
			throw new Fail(0, "借款说明不能为空");
		}
		b.id = req.state.nextId();
		b.user_id = u.uid;
		b.province = province.id;
		b.city = city.id;
		b.area = district.id;
		b.remark = req.param("remark");
		b.memo = req.param("memo");
		b.addtime = State.now();
		req.state.all(BorrowIntent.class).add(b);
		return Json.code(1, "借款申请已提交，请等待审核");
	}

	/** The credit line (the granted applications) and what of it the unpaid capital leaves, with the applications. */
	static Object credit(Request req) {
		User u = req.user();
		double credit = 0;
		List<Json> list = new ArrayList<Json>();
		for (CreditApply c : req.state.all(CreditApply.class)) {
			if (c.user_id == u.uid) {
				credit += c.status == 1 ? c.account : 0;
				list.add(0, new Json().with("addtime", String.valueOf(c.addtime * 1000))
						.with("type", c.type.equals("credit") ? "信用额度" : c.type).with("account", Json.money(c.account))
						.with("status", CREDIT_STATUS[c.status]));
			}
		}
		double owed = 0;
		for (Repayment r : req.state.all(Repayment.class)) {
			owed += r.user_id == u.uid && r.status.equals("0") ? r.capital : 0;
		}
		return Json.ok().with("credit", Json.money(credit)).with("creditUse", Json.money(Math.max(0, credit - owed)))
				.with("applyList", req.page(list));
	}

	static Object applyCredit(Request req) {
		User u = req.user();
		CreditApply c = new CreditApply();
		c.account = req.money("account");
		c.content = req.param("content");
		if (c.account <= 0) {
			throw new Fail(0, "请输入正确的申请金额");
		}
		if (c.content.isEmpty()) {
			throw new Fail(0, "详细说明不能为空");
		}
		c.id = req.state.nextId();
		c.user_id = u.uid;
		c.type = req.param("type").isEmpty() ? "credit" : req.param("type");
		c.addtime = State.now();
		req.state.all(CreditApply.class).add(c);
		return Json.code(1, "额度申请已提交，请等待审核");
	}

	/** The page asked for of the user's loans in the given states. */
	private static List<Json> loans(Request req, int[] statuses) {
		User u = req.user();
		List<Json> list = new ArrayList<Json>();
		for (Product p : req.state.all(Product.class)) {
			if (p.user_id == u.uid && in(p.status, statuses)) {
				list.add(new Json().with("bid", String.valueOf(p.id)).with("name", p.title)
						.with("timeLimit", p.isday == 1 ? p.time_limit_day + "天" : p.time_limit + "个月")
						.with("account", p.account).with("apr", p.apr));
			}
		}
		return req.page(list);
	}

	/** The instalments of one of the user's loans. */
	static Object repayDetail(Request req) {
		User u = req.user();
		Product p = req.state.product(req.intParam("bid", 0));
		if (p == null || p.user_id != u.uid) {
			throw new Fail(0, "借款不存在");
		}
		long now = State.now();
		List<Json> list = new ArrayList<Json>();
		for (Repayment r : req.state.all(Repayment.class)) {
			if (r.borrow_id == p.id) {
				long late = r.status.equals("0") && r.repaymentTime < now ? (now - r.repaymentTime) / 86400 : 0;
				list.add(new Json().with("id", String.valueOf(r.id)).with("name", p.title)
						.with("period", String.valueOf(r.period)).with("repaymentTime", String.valueOf(r.repaymentTime))
						.with("account", Json.money(r.capital + r.interest)).with("interest", Json.money(r.interest))
						.with("lateInterest", Json.money(0)).with("lateDays", String.valueOf(late)).with("status", r.status));
			}
		}
		return Json.ok().with("list", list);
	}

	/**
	 * Pays one instalment from the borrower's financing account to the investors of its period; the
	 * last one makes the loan repaid.
	 */
	static Object repay(Request req) {
		User u = req.user();
		Repayment r = null;
		for (Repayment x : req.state.all(Repayment.class)) {
			if (x.id == req.intParam("id", 0) && x.user_id == u.uid) {
				r = x;
			}
		}
		if (r == null) {
			throw new Fail(0, "还款记录不存在");
		}
		if (!r.status.equals("0")) {
			throw new Fail(0, "该期已还款");
		}
		double due = r.capital + r.interest;
		if (cents(u.account.borrowApiUseMoney - due) < 0) {
			throw new Fail(0, "融资账户可用余额不足");
		}
		u.account.borrowApiUseMoney = cents(u.account.borrowApiUseMoney - due);
		r.status = "1";
		Money.log(req.state, u, "还款", "-", due);
		for (Collection c : req.state.all(Collection.class)) {
			if (c.borrow_id == r.borrow_id && c.period == r.period && c.status == 0) {
				c.status = 1;
				User investor = req.state.user(c.user_id);
				investor.account.tenderApiUseMoney = cents(investor.account.tenderApiUseMoney + c.capital + c.interest);
				Money.log(req.state, investor, "回款", "+", c.capital + c.interest);
				Tender t = tender(req.state, c.tender_id);
				if (t != null && pending(req.state, t).isEmpty()) {
					t.status = 2;
				}
			}
		}
		boolean repaid = true;
		for (Repayment x : req.state.all(Repayment.class)) {
			repaid &= x.borrow_id != r.borrow_id || x.status.equals("1");
		}
		if (repaid) {
			req.state.product(r.borrow_id).status = 8;
		}
		return Json.code(1, "还款成功");
	}

	/** The user's collecting tenders that are not on offer yet. */
	static Object assignable(Request req) {
		User u = req.user();
		List<Json> list = new ArrayList<Json>();
		for (Tender t : req.state.all(Tender.class)) {
			Product p = req.state.product(t.borrow_id);
			if (t.user_id != u.uid || t.status != 1 || p == null || offer(req.state, t) != null) {
				continue;
			}
			double yes = 0, wait = 0;
			for (Collection c : req.state.all(Collection.class)) {
				if (c.tender_id == t.id) {
					yes += c.status == 1 ? c.capital + c.interest : 0;
					wait += c.status == 0 ? c.capital + c.interest : 0;
				}
			}
			list.add(new Json().with("id", t.id).with("biao_type", p.biao_type).with("title", p.title).with("account", t.money)
					.with("repaymentYesaccount", Json.money(yes)).with("repaymentAccount", Json.money(wait)));
		}
		return Json.ok().with("invest_list", req.page(list));
	}

	/** What a transfer of the tender would offer: its unpaid capital (acount) and what is still to collect. */
	static Object assignDetail(Request req) {
		Tender t = assignableTender(req);
		Product p = req.state.product(t.borrow_id);
		double capital = 0, wait = 0;
		for (Collection c : pending(req.state, t)) {
			capital += c.capital;
			wait += c.capital + c.interest;
		}
		return Json.ok().with("tenderId", t.id).with("borrowId", p.id).with("name", p.title).with("apr", p.apr)
				.with("acount", (int) Math.round(capital)).with("waitAccount", (int) Math.round(wait))
				.with("isAssignment", p.isAssignment.equals("1") ? 1 : 0).with("award", 0).with("partAccount", 0)
				.with("funds", 0).with("partAccount_limit", AWARD_LIMIT).with("funds_limit_low", 5)
				.with("funds_limit_apr", 0.02);
	}

	/**
	 * Puts the tender's unpaid capital on offer: a new open Product with isAssignment "1", its award
	 * none (0), a percent (1, partAccount) or fixed yuan (2, funds), and an optional password.
	 */
	static Object assign(Request req) {
		Tender t = assignableTender(req);
		Product p = req.state.product(t.borrow_id);
		String title = req.param("title");
		if (title.isEmpty()) {
			throw new Fail(0, "标题不能为空");
		}
		List<Collection> left = pending(req.state, t);
		double capital = 0;
		for (Collection c : left) {
			capital += c.capital;
		}
		int award = req.intParam("award", -1);
		String value = award == 1 ? req.param("partAccount") : award == 2 ? req.param("funds") : "0";
		double v = award == 1 ? req.money("partAccount") : award == 2 ? req.money("funds") : 0;
		if (award == 1 && (v < 0.1 || v > AWARD_LIMIT)) {
			throw new Fail(0, "奖励设置范围：0.1%~" + AWARD_LIMIT + "%");
		} else if (award == 2 && (v < 5 || v > Math.round(capital) * 0.02)) {
			throw new Fail(0, "不能低于5元,不能高于总标的金额的2%");
		} else if (award < 0 || award > 2) {
			throw new Fail(0, "请选择奖励方式");
		}
		String pwd = req.param("pwd");
		if (!pwd.isEmpty() && !pwd.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9]+")) {
			throw new Fail(0, "密码格式为字母加数字");
		}
		Product o = new Product();
		o.id = req.state.nextId();
		o.title = title;
		o.biao_type = p.biao_type;
		o.status = 1;
		o.time_limit = left.size();
		o.invest_type = p.invest_type;
		o.account = Json.money(capital);
		o.accountYes = Json.money(0);
		o.other = (int) Math.round(capital);
		o.apr = p.apr;
		o.scale = "0.00";
		o.warrant = p.warrant;
		o.isAssignment = "1";
		o.award = award == 1 ? "bl" : award == 2 ? "gd" : "";
		o.award_account = value;
		o.content = "<p>债权转让：" + p.title + "，待收本金" + o.account + "元，剩余" + left.size() + "期。</p>";
		o.is_mb = pwd.isEmpty() ? 0 : 1;
		o.pwd = pwd;
		o.addtime = State.now();
		o.tender_id = t.id;
		req.state.all(Product.class).add(o);
		return Json.code(1, "债权转让已发布");
	}

	/** The usable money of the investment and financing accounts. */
	static Object accounts(Request req) {
		Account a = req.user().account;
		return Json.ok().with("tenderApiUseMoney", Json.money(a.tenderApiUseMoney))
				.with("borrowApiUseMoney", Json.money(a.borrowApiUseMoney));
	}

	/** Moves money from the investment account to the financing account. */
	static Object toFinance(Request req) {
		Account a = req.user().account;
		double money = amount(req, a);
		a.tenderApiUseMoney = cents(a.tenderApiUseMoney - money);
		a.borrowApiUseMoney = cents(a.borrowApiUseMoney + money);
		return Json.code(1, "转账成功");
	}

	/** Moves money from the user's investment account to the receiver's. */
	static Object transfer(Request req) {
		User u = req.user();
		User r = receiver(req, u);
		double money = amount(req, u.account);
		u.account.tenderApiUseMoney = cents(u.account.tenderApiUseMoney - money);
		r.account.tenderApiUseMoney = cents(r.account.tenderApiUseMoney + money);
		Money.log(req.state, u, "转账", "-", money);
		Money.log(req.state, r, "转账", "+", money);
		return Json.code(1, "转账成功");
	}

	/** The receiver (a username): another user whose real name is verified. */
	private static User receiver(Request req, User u) {
		User r = req.state.userByName(req.param("receiver"));
		if (r == null || r.uid == u.uid) {
			throw new Fail(0, "收款方账号不存在");
		}
		if (r.name_status != 1) {
			throw new Fail(0, "收款方尚未实名认证");
		}
		return r;
	}

	/** The money asked for: more than 0 and at most what the investment account holds. */
	private static double amount(Request req, Account a) {
		double money = req.money("money");
		if (money <= 0) {
			throw new Fail(0, "请输入正确的转账金额");
		}
		if (cents(a.tenderApiUseMoney - money) < 0) {
			throw new Fail(0, "投资账户可用余额不足");
		}
		return money;
	}

	/** The user's tender named by tenderId, collecting and not on offer. */
	private static Tender assignableTender(Request req) {
		User u = req.user();
		Tender t = tender(req.state, req.intParam("tenderId", 0));
		if (t == null || t.user_id != u.uid || t.status != 1) {
			throw new Fail(0, "该投资不可转让");
		}
		if (offer(req.state, t) != null) {
			throw new Fail(0, "该债权已在转让中");
		}
		return t;
	}

	/** The open debt-transfer listing of the tender, or null. */
	private static Product offer(State s, Tender t) {
		for (Product p : s.all(Product.class)) {
			if (p.tender_id == t.id && p.status == 1) {
				return p;
			}
		}
		return null;
	}

	static List<Collection> pending(State s, Tender t) {
		List<Collection> list = new ArrayList<Collection>();
		for (Collection c : s.all(Collection.class)) {
			if (c.tender_id == t.id && c.status == 0) {
				list.add(c);
			}
		}
		return list;
	}

	static Tender tender(State s, int id) {
		for (Tender t : s.all(Tender.class)) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	private static Area area(State s, String id) {
		for (Area a : s.all(Area.class)) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		return null;
	}

	private static boolean in(int status, int[] statuses) {
		for (int s : statuses) {
			if (s == status) {
				return true;
			}
		}
		return false;
	}

	private static double cents(double yuan) {
		return Math.round(yuan * 100) / 100.0;
	}
}
