package stubserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The server's rules for loans and transfers that no screen can break: whose records a user may act on. */
public class LoansTest {
	private final State state = StubServer.state();

	@Test
	public void usersActOnlyOnTheirOwnInstalmentsAndTenders() throws IOException {
		User borrower = state.newUser(), investor = state.newUser(), other = state.newUser();
		Product p = new Product();
		p.id = state.nextId();
		p.user_id = borrower.uid;
		p.apr = "12.00";
		p.title = "借款";
		state.all(Product.class).add(p);
		Tender t = new Tender();
		t.id = state.nextId();
		t.user_id = investor.uid;
		t.borrow_id = p.id;
		t.status = 1;
		state.all(Tender.class).add(t);
		Repayment r = new Repayment();
		r.id = state.nextId();
		r.user_id = borrower.uid;
		r.borrow_id = p.id;
		r.capital = 100;
		state.all(Repayment.class).add(r);
		other.account.borrowApiUseMoney = 1000;

		assertEquals(0, post(other, "sitelog/repay.html", "id", "" + r.id).get("res_code").getAsInt());
		assertEquals(0, post(other, "sitelog/repayDetail.html", "bid", "" + p.id).get("res_code").getAsInt());
		assertEquals(0, post(other, "assign/add.html", "tenderId", "" + t.id, "title", "转让", "award", "0")
				.get("res_code").getAsInt());
		assertEquals("0", r.status);
		assertEquals(1000, other.account.borrowApiUseMoney, 0);
		String[] offer = { "tenderId", "" + t.id, "title", "转让", "award", "0" };
		assertEquals(1, post(investor, "assign/add.html", offer).get("res_code").getAsInt());
		assertEquals("该债权已在转让中", post(investor, "assign/add.html", offer).get("res_msg").getAsString());
	}

	@Test
	public void applicationNeedsADistrictOfItsCity() throws IOException {
		User u = state.newUser();
		String[] pairs = { "uid", "" + u.uid, "province", "320000", "city", "320500", "area", "320102",
				"intentAccount", "5000", "intentTimeLimit", "3", "isDay", "0", "intentType", "1", "remark", "周转" };
		assertEquals("请选择所在地区", OauthTest.post("invest/borrowintent.html", pairs).get("res_msg").getAsString());
		pairs[7] = "320506";
		assertEquals(1, OauthTest.post("invest/borrowintent.html", pairs).get("res_code").getAsInt());
	}

	/** POSTs the pairs with u's session, as HttpApi does; returns the reply. */
	private static JsonObject post(User u, String path, String... pairs) throws IOException {
		List<String> all = new ArrayList<String>(Arrays.asList("oauth_token", u.oauth_token, "uid", "" + u.uid));
		all.addAll(Arrays.asList(pairs));
		return OauthTest.post(path, all.toArray(new String[0]));
	}
}
