package stubserver;

/** account/basic.html (the Asset, SERVER.md section 2) and account/realinfo.html. */
public class UserInfo {

	static void register(StubServer s) {
		s.on("account/basic.html", req -> asset(req.state, req.user()));
		s.on("account/realinfo.html", req -> {
			User u = req.user();
			return Json.ok().with("real_info", new Json().with("name_status", u.name_status)
					.with("phone_status", u.phone_status).with("authorizeStatus", u.authorizeStatus)
					.with("realname", u.realname).with("card_id", u.card_id).with("phone", u.phone)
					.with("email_other", u.email));
		});
	}

	/** The Asset of u: its money, plus figures derived from its records. */
	public static Json asset(State s, User u) {
		long now = State.now();
		double collection = 0, collectInterest = 0, yesInterest = 0, investTotal = 0, repayTotal = 0;
		int tendering = 0, waitCollect = 0, late = 0, borrowTimes = 0, cards = 0, unread = 0;
		for (Tender t : s.all(Tender.class)) {
			if (t.user_id == u.uid) {
				investTotal += t.money;
				tendering += t.status == 0 ? 1 : 0;
				waitCollect += t.status == 1 ? 1 : 0;
			}
		}
		for (Collection c : s.all(Collection.class)) {
			if (c.user_id == u.uid && c.status == 0) {
				collection += c.capital + c.interest;
				collectInterest += c.interest;
				late += c.repayTime < now ? 1 : 0;
			} else if (c.user_id == u.uid) {
				yesInterest += c.interest;
			}
		}
		for (Product p : s.all(Product.class)) {
			borrowTimes += p.user_id == u.uid ? 1 : 0;
		}
		for (Repayment r : s.all(Repayment.class)) {
			if (r.user_id == u.uid && r.status.equals("0")) {
				repayTotal += r.capital + r.interest;
			}
		}
		for (BankCard b : s.all(BankCard.class)) {
			cards += b.user_id == u.uid ? 1 : 0;
		}
		for (Letter l : s.all(Letter.class)) {
			unread += l.receiver == u.uid && !l.status.equals("1") ? 1 : 0;
		}
		Account a = u.account;
		double use = a.tenderApiUseMoney + a.borrowApiUseMoney;
		return Json.ok().with("username", u.username).with("avatar_url", u.avatar).with("riskLevel", u.riskLevel)
				.with("acc_total", Json.money(use + a.nousemoney + collection))
				.with("acc_usemoney", Json.money(use)).with("acc_tenderApiUseMoney", Json.money(a.tenderApiUseMoney))
				.with("acc_nousemoney", Json.money(a.nousemoney)).with("acc_collection", Json.money(collection))
				.with("acc_collectInterest", Json.money(collectInterest))
				.with("acc_yesinterest", Json.money(yesInterest)).with("investTotal", Json.money(investTotal))
				.with("acc_repaytotal", Json.money(repayTotal)).with("bank_num", cards)
				.with("tendering_count", tendering).with("wait_collect_count", waitCollect)
				.with("late_total", late).with("borrow_times", borrowTimes).with("unRead", unread)
				.with("finishAttestation", u.name_status == 1 && u.phone_status == 1 ? 1 : 0);
	}
}
