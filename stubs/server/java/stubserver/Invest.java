package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * invest/ (SERVER.md 3.4): the home page's products and banners, the product lists, a product's
 * content, its tenders and its borrower, and the images and banner pages they link to. A product's
 * figures (accountYes, other, scale, tender_times) are those its buys left in the state.
 */
public class Invest {
	/** Products the home page features: the newest open ones. */
	static final int FEATURED = 3;

	static void register(StubServer s) {
		s.on("invest/index.html", req -> {
			List<Product> open = new ArrayList<Product>();
			for (Product p : req.state.all(Product.class)) {
				if (p.isAssignment.equals("0") && p.status == 1 && p.other > 0) {
					open.add(0, p);
				}
			}
			open.sort((a, b) -> Long.compare(b.addtime, a.addtime));
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (Product p : open.subList(0, Math.min(FEATURED, open.size()))) {
				list.add(vo(req, p));
			}
			return Json.ok().with("invest_list", list);
		});
		s.on("invest/indexImage.html", req -> {
			List<Json> list = new ArrayList<Json>();
			for (Banner b : req.state.all(Banner.class)) {
				list.add(new Json().with("id", b.id).with("title", b.title)
						.with("pic", req.server.url("invest/image.html?banner=" + b.id))
						.with("img_url", req.server.url("invest/banner.html?id=" + b.id)));
			}
			return Json.ok().with("list", list);
		});
		s.on("invest/banner.html", Invest::bannerPage);
		s.on("invest/image.html", req -> new StubServer.Raw("image/png", req.param("banner").isEmpty()
				? Png.make(120, 90, 0xDDEEFF, 0x224466, req.param("borrow") + req.param("n"))
				: Png.make(320, 150, 0xFFE0C0, 0xE8650A, req.param("banner"))));
		s.on("invest/list.html", req -> {
			// borrowTab=assignment lists the debt transfers, else the platform's own products
			String assignment = req.param("borrowTab").equals("assignment") ? "1" : "0";
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (Product p : req.state.all(Product.class)) {
				if (p.isAssignment.equals(assignment)) {
					list.add(vo(req, p));
				}
			}
			return Json.ok().with("invest_list", req.page(list));
		});
		s.on("invest/getcontent.html", req -> Json.ok().with("content", vo(req, product(req, "id"))));
		s.on("invest/tenderlist.html", req -> {
			Product p = product(req, "bid");
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			List<Json> list = new ArrayList<Json>();
			for (Tender t : req.state.all(Tender.class)) {
				if (t.borrow_id == p.id) {
					User u = req.state.user(t.user_id);
					list.add(new Json().with("username", u == null ? "" : u.username)
							.with("addtime", format.format(new Date(t.addtime * 1000))).with("money", Json.money(t.money)));
				}
			}
			int total = list.size();
			Collections.reverse(list);
			return Json.ok().with("total_number", total).with("tender_list", req.page(list));
		});
		s.on("invest/userinfo.html", Invest::borrower);
	}

	/** The product named by the parameter; res_code 0 when there is none. */
	static Product product(Request req, String name) {
		Product p = Money.product(req.state, req.param(name));
		if (p == null) {
			throw new Fail(0, "该标不存在");
		}
		return p;
	}

	/** A product as the app's ProductVo reads it: no password, image paths made addresses. */
	static JsonObject vo(Request req, Product p) {
		JsonObject o = StubServer.GSON.toJsonTree(p).getAsJsonObject();
		o.remove("pwd");
		JsonArray images = new JsonArray();
		for (String img : p.img_array) {
			images.add(img.startsWith("http") ? img : req.server.url(img));
		}
		o.add("img_array", images);
		return o;
	}

	/** The borrower's record: their products and the periods they repay. */
	static Object borrower(Request req) {
		Product p = product(req, "bid");
		int borrows = 0, failed = 0, waiting = 0, repaid = 0, overdue = 0;
		for (Product q : req.state.all(Product.class)) {
			if (q.user_id == p.user_id && q.isAssignment.equals("0")) {
				borrows += q.status == 3 || q.status == 6 || q.status == 8 ? 1 : 0;
				failed += q.status == 5 || q.status == 7 ? 1 : 0;
			}
		}
		for (Repayment r : req.state.all(Repayment.class)) {
			if (r.user_id == p.user_id && r.status.equals("1")) {
				repaid++;
			} else if (r.user_id == p.user_id) {
				waiting += r.repaymentTime >= State.now() ? 1 : 0;
				overdue += r.repaymentTime < State.now() ? 1 : 0;
			}
		}
		return Json.ok().with("borrowTimes", String.valueOf(borrows)).with("borrowFlowList", String.valueOf(failed))
				.with("waitRepayCount", String.valueOf(waiting)).with("hadRepayCount", String.valueOf(repaid))
				.with("earlyRepaymentList", "0").with("lateRepaymentList", "0").with("overdueRepaymentList", "0")
				.with("overdueRepaymentsList", "0").with("overdueNoRepaymentsList", String.valueOf(overdue));
	}

	/** A banner's page: the article it shows. */
	static Object bannerPage(Request req) {
		for (Banner b : req.state.all(Banner.class)) {
			for (Article a : req.state.all(Article.class)) {
				if (String.valueOf(b.id).equals(req.param("id")) && a.id == b.article) {
					return StubServer.Raw.html("<html><head><meta charset=\"utf-8\"><title>" + Money.esc(a.title)
							+ "</title></head><body><h3>" + Money.esc(a.title) + "</h3>" + a.content + "</body></html>");
				}
			}
		}
		throw new Fail(0, "页面不存在");
	}
}
