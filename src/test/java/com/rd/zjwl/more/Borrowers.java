/*
 * Builds records straight into the stub server's state for tests of loans and credit, and picks
 * rows from list dialogs. realNamed logs in a verified user, and loan adds a bare loan. lend
 * builds on loan, adding a tender, the server's collection plan for it and one repayment for each
 * instalment. Every builder holds the server state's lock while it changes that state.
 */
package com.rd.zjwl.more;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.rd.zjwl.R;
import com.rd.zjwl.TestSupport;
import com.rd.zjwl.account.Records;
import com.rd.zjwl.act.Home;

import org.robolectric.shadows.ShadowDialog;

import stubserver.Collection;
import stubserver.Money;
import stubserver.Product;
import stubserver.Repayment;
import stubserver.State;
import stubserver.Tender;
import stubserver.User;

/** What the tests of loans and transfers share: users and loans in the server's state, and picking from a dialog's list. */
public final class Borrowers {
	private Borrowers() {
	}

	/** A new user whose real name is verified, logged in. */
	public static User realNamed(String realname) {
		State s = TestSupport.server();
		synchronized (s) {
			User u = s.newUser();
			u.realname = realname;
			u.card_id = "320102199001011234";
			u.name_status = 1;
			return TestSupport.login(u);
		}
	}

	/**
	 * A loan of money to borrower at 12% a year in monthly instalments, fully bought by investor
	 * and paid out to the borrower's financing account: its product, the investor's tender with
	 * the collection plan the server makes for it, and the borrower's repayments of that plan.
	 */
	public static Product lend(User borrower, User investor, double money, int periods) {
		State s = TestSupport.server();
		synchronized (s) {
			// Status 3 makes loan set accountYes to the full amount, so the loan counts as fully
			// raised.
			Product p = loan(borrower, 3, money, periods);
			Tender t = Records.tender(investor, p.id, money, 1, State.now());
			// Money.plan must run before the loop, because the repayments copy the collections it
			// creates for this tender.
			Money.plan(s, p, t);
			for (Collection c : s.all(Collection.class)) {
				// Only this tender's collections are copied, one repayment per period, with the
				// same capital, interest and date.
				if (c.tender_id == t.id) {
					Repayment r = new Repayment();
					r.id = s.nextId();
					r.user_id = borrower.uid;
					r.borrow_id = p.id;
					r.period = c.period;
					r.capital = c.capital;
					r.interest = c.interest;
					r.repaymentTime = c.repayTime;
					s.all(Repayment.class).add(r);
				}
			}
			// Adds the loan to what the borrower has drawn. For example, with a 20000 line and
			// 6000 lent, the credit screen shows 14000 usable.
			borrower.account.borrowApiUseMoney += money;
			return p;
		}
	}

	/** A loan of borrower in the given state, with no tenders. */
	public static Product loan(User borrower, int status, double money, int months) {
		State s = TestSupport.server();
		synchronized (s) {
			Product p = new Product();
			p.id = s.nextId();
			p.title = "经营周转借款" + p.id;
			p.biao_type = 1;
			p.status = status;
			p.time_limit = months;
			p.invest_type = 3;
			// Two decimals, so 6000 becomes "6000.00".
			p.account = String.format("%.2f", money);
			// A loan in status 0 or 1 has raised nothing yet, while any other status counts as
			// fully raised.
			p.accountYes = status == 1 || status == 0 ? "0.00" : p.account;
			p.apr = "12.00";
			p.scale = "0.00";
			p.user_id = borrower.uid;
			p.addtime = State.now();
			s.all(Product.class).add(p);
			return p;
		}
	}

	/** Taps the row that shows text in the list of the dialog shown last (layout dialog_list). */
	public static void pick(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.dialog_lv);
		for (int i = 0; i < list.getCount(); i++) {
			// Each row is built from the adapter rather than taken from the list's children, so
			// rows that are not laid out are found too.
			View row = list.getAdapter().getView(i, null, list);
			if (Home.text(row, R.id.dialog_list_tv_str).equals(text)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		// When no row shows the text, the test fails here rather than going on without tapping
		// anything.
		throw new AssertionError("no row " + text);
	}
}
