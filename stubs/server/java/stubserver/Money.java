package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Money (SERVER.md 3.2 #10, 3.4, 4): the pages that the app opens in its WebView for buying,
 * recharge, withdrawal, binding a card, the real name, authorisation and the risk test, and the
 * calls around them (cards, banks, areas, red packets, the buy SMS code, withdrawal figures).
 * A page answers a GET from the WebView with a plain form that posts to its own address (query
 * included); the post does the operation and answers a page that calls the app's bridge:
 * android.webReturn(status, message, code), status "1" and code 88 (done) or 90 (withdrawal
 * accepted), else status "0" and the reason.
 */
public class Money {
	/** Withdrawal fee in fee mode: max(amount x FEE_APR, FEE); amounts below MIN_CASH are refused. */
	static final double FEE = 2, FEE_APR = 0.002, MIN_CASH = 100;
	/**
	 * The new-flow card binding (#42): the platform's gateway account, the action, the path that
	 * takes the gateway form, and the merchant key pair that signs the form.
	 */
	static final String PLATFORM = "p1", BIND_ACTION = "bind", BIND_SUBMIT = "invest/addBankSubmit.html";
	static final KeyPair KEYS = keys();

	/** Does a page's operation; returns the message of success or throws Fail. */
	interface Op {
		String run(Request req);
	}

	static void register(StubServer s) {
		page(s, "invest/toinvest.html", 88, Money::buyForm, Money::buy, null);
		page(s, "invest/torecharge.html", 88, req -> form("充值", "充值金额 " + esc(req.param("money")) + " 元", "", "确认充值"),
				Money::recharge, null);
		page(s, "invest/tonewcash.html", 90, Money::cashForm, Money::withdraw, null);
		page(s, "invest/addbank.html", 88, req -> form("添加银行卡", "", select("开户银行", "bank_id", banks(req.state))
				+ input("银行卡号", "bank_account"), "绑定"), Money::bind, req -> Json.code(1, bind(req)));
		page(s, "account/realname.html", 88, req -> form("实名认证", "", input("真实姓名", "realname")
				+ input("身份证号", "card_id"), "提交认证"), Money::realName, req -> Json.code(1, realName(req)));
		page(s, "invest/loanAuthorize.html", 88, req -> form("授权", "授权平台在资金托管账户中为您投标和还款。", "", "确认授权"),
				req -> {
					req.user().authorizeStatus = 1;
					return "授权成功";
				}, req -> req.user().authorizeStatus == 1 ? Json.code(0, "已授权") : Json.code(1, ""));
		page(s, "fengxian/fengxian.html", 88, Money::riskForm, Money::risk, null);

		s.on("invest/getChcbSmsCode.html", req -> {
			req.state.sendSms(req.user().phone);
			return new Json().with("result", true).with("data", "短信验证码已发送");
		});
		s.on("invest/initnewcash.html", req -> {
			User u = req.user();
			Account a = u.account;
			return Json.ok().with("banklist", cards(req.state, u)).with("fee", FEE).with("fee_apr", FEE_APR)
					.with("min_cash_money", MIN_CASH)
					.with("use_money", Json.money(a.tenderApiUseMoney + a.borrowApiUseMoney))
					.with("tenderApiUseMoney", Json.money(a.tenderApiUseMoney))
					.with("borrowApiUseMoney", Json.money(a.borrowApiUseMoney));
		});
		s.on("invest/banklist.html", req -> Json.ok().with("bank_list", cards(req.state, req.user())));
		s.on("invest/bankcancel.html", req -> {
			BankCard c = card(req.state, req.user(), req.param("bankId"));
			if (c == null) {
				throw new Fail(0, "银行卡不存在");
			}
			req.state.all(BankCard.class).remove(c);
			return Json.code(1, "解绑成功");
		});
		s.on("invest/initaddbank.html", req -> {
			req.user();
			return Json.ok().with("bank_list", req.state.all(Bank.class));
		});
		s.on("invest/addBankNew.html", req -> {
			if (req.user().name_status != 1) {
				throw new Fail(0, "请先实名认证");
			}
			if (!req.param("cardNo").matches("\\d{16,19}")) {
				throw new Fail(0, "请输入正确的银行卡号");
			}
			String id = "m" + req.user().uid, number = req.param("cardNo"), notify = s.url(BIND_SUBMIT);
			Base64.Encoder b64 = Base64.getEncoder();
			return Json.ok().with("submitUrl", BIND_SUBMIT).with("MoneymoremoreId", id).with("PlatformMoneymoremore", PLATFORM)
					.with("Action", BIND_ACTION).with("CardNo", number).with("NotifyURL", notify)
					.with("SignInfo", sign(id, PLATFORM, BIND_ACTION, number, notify))
					.with("PublicKey", b64.encodeToString(KEYS.getPublic().getEncoded()))
					.with("PrivateKey", b64.encodeToString(KEYS.getPrivate().getEncoded()));
		});
		// the gateway form of addBankNew.html: signed by the platform for this user, it binds CardNo with no bank
		s.on(BIND_SUBMIT, req -> {
			String id = req.param("MoneymoremoreId"), number = req.param("CardNo");
			if (!id.equals("m" + req.user().uid) || !req.param("SignInfo").equals(sign(id, req.param("PlatformMoneymoremore"),
					req.param("Action"), number, req.param("NotifyURL")))) {
				throw new Fail(0, "签名验证失败");
			}
			return Json.code(1, bind(req, null, number));
		});
		s.on("common/arealist.html", req -> {
			String type = req.param("type");
			String parent = type.equals("p") ? "" : req.param("id");
			List<Area> list = new ArrayList<Area>();
			for (Area a : req.state.all(Area.class)) {
				if (a.pid.equals(parent)) {
					list.add(a);
				}
			}
			return Json.ok().with(type.equals("p") ? "province_list" : type.equals("c") ? "city_list" : "area_list", list);
		});
		StubServer.Handler packets = req -> Json.ok().with("packets", req.state.data("packets", Packet.class));
		// The user's own red packets: the list needs the login.
		s.on("invest/packetList.html", req -> {
			req.user();
			return packets.handle(req);
		});
		s.on("invest/toInvest.html", packets);
	}

	/**
	 * A money page at path: from the app's HttpApi it is the call api (if any); from the WebView a
	 * GET shows form and a POST runs op, and either answers through the bridge when it fails.
	 */
	static void page(StubServer s, String path, int code, StubServer.Handler form, Op op, StubServer.Handler api) {
		s.on(path, req -> {
			if (!req.fromWebView()) {
				if (api == null) {
					throw new Fail(0, "请在页面中操作");
				}
				return api.handle(req);
			}
			try {
				return req.method.equals("POST") ? answer("1", op.run(req), code) : form.handle(req);
			} catch (Fail f) {
				return answer("0", f.getMessage(), f.code);
			}
		});
	}

	static KeyPair keys() {
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			return g.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The merchant's signature of a gateway form's fields: SHA256withRSA (deterministic), Base64. */
	static String sign(String... fields) throws GeneralSecurityException {
		Signature s = Signature.getInstance("SHA256withRSA");
		s.initSign(KEYS.getPrivate());
		s.update(String.join("|", fields).getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(s.sign());
	}

	static Object buyForm(Request req) {
		Product p = product(req.state, req.param("id"));
		if (p == null) {
			throw new Fail(0, "该标不存在");
		}
		return form("投标", esc(p.title) + "：投资金额 " + esc(req.param("money")) + " 元", "", "确认投标");
	}

	/**
	 * The buy: from the tender account into the product, with the checks BuyAct makes; a new loan
	 * gets its collection plan, a debt-transfer listing hands its seller's collections over.
	 */
	static String buy(Request req) {
		State s = req.state;
		User u = req.user();
		Account a = u.account;
		Product p = product(s, req.param("id"));
		double money = req.money("money");
		if (u.name_status != 1) {
			throw new Fail(0, "请先实名认证");
		}
		if (p == null || p.status != 1 || p.other <= 0) {
			throw new Fail(0, "该标当前不可投");
		}
		if (p.is_mb == 1 && !p.pwd.equals(req.param("pwd"))) {
			throw new Fail(0, "定向标密码错误");
		}
		if (money <= 0) {
			throw new Fail(0, "请输入投资金额");
		}
		if (money > a.tenderApiUseMoney) {
			throw new Fail(0, "账户余额不足,请充值");
		}
		if (money > p.other) {
			throw new Fail(0, "超出可投金额");
		}
		if (p.most_account != 0 && money > p.most_account) {
			throw new Fail(0, "超出最大可投标金额");
		}
		if (money < Math.min(p.lowest_account, p.other)) {
			throw new Fail(0, "不得小于最小投资额");
		}
		String sms = req.param("smsCode");
		if (!sms.isEmpty() && !s.useSms(u.phone, sms)) {
			throw new Fail(0, "短信验证码错误");
		}
		a.tenderApiUseMoney -= money;
		double total = Double.parseDouble(p.account);
		double yes = Double.parseDouble(p.accountYes) + money;
		p.accountYes = Json.money(yes);
		p.other = (int) Math.floor(total - yes + 0.005);
		p.scale = Json.money(yes * 100 / total);
		p.tender_times = String.valueOf(Integer.parseInt(p.tender_times) + 1);
		Tender t = new Tender();
		t.id = s.nextId();
		t.user_id = u.uid;
		t.borrow_id = p.id;
		t.money = money;
		t.addtime = State.now();
		s.all(Tender.class).add(t);
		Tender sold = Loans.tender(s, p.tender_id);
		if (sold == null) {
			plan(s, p, t);
		} else {
			handOver(s, p, sold, t);
		}
		log(s, u, "投标", "-", money);
		return "投标成功";
	}

	/**
	 * The buy t of the debt-transfer listing p of the seller's tender sold: t takes its share (its
	 * money of what was left on offer) of each period sold still collects, and collects at once; the
	 * seller is paid, less the listing's award to the buyer (bl: percent of the money, gd: yuan for
	 * the whole listing). Bought whole, sold ends and the listing is transferred; else sold shrinks.
	 */
	static void handOver(State s, Product p, Tender sold, Tender t) {
		double total = Double.parseDouble(p.account);
		double share = p.other == 0 ? 1 : t.money / (total - Double.parseDouble(p.accountYes) + t.money);
		t.borrow_id = sold.borrow_id;
		t.status = 1;
		List<Collection> pending = Loans.pending(s, sold);
		for (Collection c : pending) {
			Collection b = StubServer.GSON.fromJson(StubServer.GSON.toJson(c), Collection.class);
			b.id = s.nextId();
			b.tender_id = t.id;
			b.user_id = t.user_id;
			b.capital = c.capital * share;
			b.interest = c.interest * share;
			c.capital -= b.capital;
			c.interest -= b.interest;
			s.all(Collection.class).add(b);
		}
		if (share == 1) {
			s.all(Collection.class).removeAll(pending);
			sold.status = 2;
			p.status = 8;
		} else {
			sold.money -= t.money;
		}
		double award = Math.round(t.money * Double.parseDouble(p.award_account) * 100 / (p.award.equals("gd") ? total : 100)) / 100.0;
		User seller = s.user(sold.user_id), buyer = s.user(t.user_id);
		seller.account.tenderApiUseMoney += t.money - award;
		buyer.account.tenderApiUseMoney += award;
		log(s, seller, "债权转让", "+", t.money);
		if (award > 0) {
			log(s, seller, "转让奖励", "-", award);
			log(s, buyer, "转让奖励", "+", award);
		}
	}

	/**
	 * The tender's collection plan: interest at apr over the term (days / 360), in one period, or
	 * monthly for the monthly repayment types (3 and 6 repay capital in equal parts, 4 at the end).
	 */
	public static void plan(State s, Product p, Tender t) {
		boolean monthly = p.isday != 1 && (p.invest_type == 3 || p.invest_type == 4 || p.invest_type == 6);
		int days = p.isday == 1 ? Integer.parseInt(p.time_limit_day) : p.time_limit * 30;
		int periods = monthly ? p.time_limit : 1;
		double interest = t.money * Double.parseDouble(p.apr) / 100 * days / 360;
		for (int i = 1; i <= periods; i++) {
			Collection c = new Collection();
			c.id = s.nextId();
			c.tender_id = t.id;
			c.user_id = t.user_id;
			c.borrow_id = p.id;
			c.period = i;
			c.periods = periods;
			c.capital = p.invest_type == 4 ? (i == periods ? t.money : 0) : t.money / periods;
			c.interest = interest / periods;
			c.repayTime = t.addtime + 86400L * days * i / periods;
			s.all(Collection.class).add(c);
		}
	}

	static String recharge(Request req) {
		User u = req.user();
		double money = req.money("money");
		if (money < 1) {
			throw new Fail(0, "充值金额必须大于1");
		}
		u.account.tenderApiUseMoney += money;
		Recharge r = new Recharge();
		r.id = req.state.nextId();
		r.user_id = u.uid;
		r.money = money;
		r.status = 1;
		r.remark = "网上充值";
		r.addtime = State.now();
		req.state.all(Recharge.class).add(r);
		log(req.state, u, "充值", "+", money);
		return "充值成功";
	}

	static Object cashForm(Request req) {
		List<String[]> cards = new ArrayList<String[]>();
		int uid = req.user().uid;
		for (BankCard c : req.state.all(BankCard.class)) {
			if (c.user_id == uid) {
				cards.add(new String[] { String.valueOf(c.id), c.bank_name + " 尾号" + c.bank_account.substring(c.bank_account.length() - 4) });
			}
		}
		return form("提现", "提现金额 " + esc(req.param("money")) + " 元，从" + (req.param("transTyp").equals("2") ? "融资" : "投资")
				+ "账户，" + (req.param("drawType").equals("1") ? "按费率收取手续费" : "不收手续费"), select("到账银行卡", "bank_id", cards), "确认提现");
	}

	/** The withdrawal: the amount leaves the chosen account and is frozen until paid out, less the fee. */
	static String withdraw(Request req) {
		User u = req.user();
		Account a = u.account;
		double money = req.money("money");
		boolean borrow = req.param("transTyp").equals("2");
		BankCard card = card(req.state, u, req.param("bank_id"));
		if (u.name_status != 1) {
			throw new Fail(0, "请先实名认证");
		}
		if (card == null) {
			throw new Fail(0, "请先添加银行卡");
		}
		if (money < MIN_CASH) {
			throw new Fail(0, "提现金额不得小于" + Json.money(MIN_CASH) + "元");
		}
		if (money > (borrow ? a.borrowApiUseMoney : a.tenderApiUseMoney)) {
			throw new Fail(0, "可用余额不足");
		}
		if (borrow) {
			a.borrowApiUseMoney -= money;
		} else {
			a.tenderApiUseMoney -= money;
		}
		a.nousemoney += money;
		Withdrawal w = new Withdrawal();
		w.id = req.state.nextId();
		w.user_id = u.uid;
		w.total = money;
		w.fee = req.param("drawType").equals("1") ? Math.max(money * FEE_APR, FEE) : 0;
		w.bank_id = card.id;
		w.transTyp = borrow ? 2 : 1;
		w.addtime = State.now();
		req.state.all(Withdrawal.class).add(w);
		log(req.state, u, "提现冻结", "-", money);
		return "提现申请已提交，预计到账" + Json.money(money - w.fee) + "元";
	}

	static String bind(Request req) {
		Bank bank = null;
		for (Bank b : req.state.all(Bank.class)) {
			bank = b.id.equals(req.param("bank_id")) ? b : bank;
		}
		if (req.user().name_status == 1 && bank == null) {
			throw new Fail(0, "请选择开户银行");
		}
		return bind(req, bank, req.param("bank_account"));
	}

	/** Binds number to the user, with bank, or with none in the new flow (#42). */
	static String bind(Request req, Bank bank, String number) {
		User u = req.user();
		if (u.name_status != 1) {
			throw new Fail(0, "请先实名认证");
		}
		if (!number.matches("\\d{16,19}")) {
			throw new Fail(0, "请输入正确的银行卡号");
		}
		for (BankCard c : req.state.all(BankCard.class)) {
			if (c.bank_account.equals(number)) {
				throw new Fail(0, "该银行卡已绑定");
			}
		}
		BankCard c = new BankCard();
		c.id = req.state.nextId();
		c.user_id = u.uid;
		c.bank_code = bank == null ? "" : bank.id;
		c.bank_name = bank == null ? "" : bank.name;
		c.bank_account = number;
		c.addtime = State.now();
		req.state.all(BankCard.class).add(c);
		return "添加银行卡成功";
	}

	static String realName(Request req) {
		User u = req.user();
		String name = req.param("realname");
		String card = req.param("card_id");
		if (u.name_status == 1) {
			throw new Fail(0, "已通过实名认证");
		}
		if (name.length() < 2) {
			throw new Fail(0, "请输入真实姓名");
		}
		if (!card.matches("\\d{15}|\\d{17}[\\dXx]")) {
			throw new Fail(0, "请输入正确的身份证号");
		}
		u.realname = name;
		u.card_id = card;
		u.name_status = 1;
		return "实名认证成功";
	}

	static final String[][] QUESTIONS = { { "投资经验", "没有", "三年以内", "三年以上" },
			{ "可承受的亏损", "不能亏损", "本金的10%以内", "本金的10%以上" }, { "资金可投资的期限", "一年以内", "一到三年", "三年以上" } };

	static Object riskForm(Request req) {
		StringBuilder fields = new StringBuilder();
		for (int q = 0; q < QUESTIONS.length; q++) {
			List<String[]> answers = new ArrayList<String[]>();
			for (int i = 1; i < QUESTIONS[q].length; i++) {
				answers.add(new String[] { String.valueOf(i), QUESTIONS[q][i] });
			}
			fields.append(select(QUESTIONS[q][0], "q" + (q + 1), answers));
		}
		return form("风险测评", "", fields.toString(), "提交");
	}

	/** Each answer scores 1 to 3; the sum gives the level. */
	static String risk(Request req) {
		User u = req.user();
		int score = 0;
		for (int q = 1; q <= QUESTIONS.length; q++) {
			int answer = req.intParam("q" + q, 0);
			if (answer < 1 || answer > 3) {
				throw new Fail(0, "请回答全部问题");
			}
			score += answer;
		}
		u.riskLevel = score <= 4 ? "保守型" : score <= 7 ? "稳健型" : "进取型";
		return "测评完成：" + u.riskLevel;
	}

	public static Product product(State s, String id) {
		try {
			return s.product(Integer.parseInt(id));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static BankCard card(State s, User u, String id) {
		for (BankCard c : s.all(BankCard.class)) {
			if (c.user_id == u.uid && String.valueOf(c.id).equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** The user's cards as the app's BankListParam reads them. */
	static List<Json> cards(State s, User u) {
		List<Json> list = new ArrayList<Json>();
		for (BankCard c : s.all(BankCard.class)) {
			if (c.user_id == u.uid) {
				list.add(new Json().with("id", c.id).with("bank_name", c.bank_name).with("bank_account", c.bank_account)
						.with("bank_code", c.bank_code));
			}
		}
		return list;
	}

	static List<String[]> banks(State s) {
		List<String[]> list = new ArrayList<String[]>();
		for (Bank b : s.all(Bank.class)) {
			list.add(new String[] { b.id, b.name });
		}
		return list;
	}

	static void log(State s, User u, String type, String symbol, double money) {
		CashLog l = new CashLog();
		l.id = s.nextId();
		l.user_id = u.uid;
		l.type = type;
		l.symbol = symbol;
		l.money = money;
		l.addtime = State.now();
		s.all(CashLog.class).add(l);
	}

	static Object form(String title, String text, String fields, String button) {
		return StubServer.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><p>"
				+ text + "</p><form method=\"post\">" + fields + "<p><button type=\"submit\">" + button
				+ "</button></p></form></body></html>");
	}

	static String input(String label, String name) {
		return "<p>" + label + " <input type=\"text\" name=\"" + name + "\" value=\"\"></p>";
	}

	/** options: {value, label}; the first is chosen. */
	static String select(String label, String name, List<String[]> options) {
		StringBuilder h = new StringBuilder("<p>" + label + " <select name=\"" + name + "\">");
		for (String[] o : options) {
			h.append("<option value=\"").append(esc(o[0])).append("\">").append(esc(o[1])).append("</option>");
		}
		return h.append("</select></p>").toString();
	}

	/** The page after a post: the message, and the call of the app's bridge. */
	static Object answer(String status, String message, int code) {
		return StubServer.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>" + esc(message)
				+ "</p><script>android.webReturn('" + status + "','" + message.replace("\\", "\\\\").replace("'", "\\'")
				+ "','" + code + "');</script></body></html>");
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
