// Stand-in for the app's backend: orders, their status changes, commissions, reports and chart pages.
package stub.server;

import static stub.server.BackendServer.day;
import static stub.server.BackendServer.def;
import static stub.server.BackendServer.money;
import static stub.server.BackendServer.need;
import static stub.server.BackendServer.num;
import static stub.server.BackendServer.ok;
import static stub.server.BackendServer.pick;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Orders {
	static final String[] KEYS = { "id", "orderCode", "marketerId", "workerId", "catId", "serviceName", "coverImgUrl", "price",
			"unit", "quantity", "totalPrice", "couponPrice", "payedSum", "prePrice", "prepayTime", "orderPayType", "isPrepay",
			"isEndpay", "endPrice", "isEndPriceSet", "orderStatus", "fullname", "tel", "address", "bookingTime", "orderTime" };
	// orderStatusForSearch: 201 to be assigned, 202 in progress, 203 finished
	static final Map<String, String> GROUPS = Map.of("201", "[24]", "202", "[35]", "203", "[678]");
	static final String DONE = "[678]", PAID = "[2-8]";

	static JSONObject seed(BackendServer s, JSONObject o) throws JSONException {
		for (String k : KEYS)
			if (!o.has(k))
				o.put(k, "");
		LocalDateTime t = LocalDateTime.now().withNano(0).minusDays((long) num(o.optString("daysAgo"), 0));
		o.remove("daysAgo");
		def(o, "orderTime", t.format(BackendServer.TIME));
		def(o, "prepayTime", o.optString("orderTime"));
		def(o, "bookingTime", t.plusDays(1).format(BackendServer.TIME));
		def(o, "orderCode", "DD" + t.format(DateTimeFormatter.BASIC_ISO_DATE) + o.optString("id"));
		def(o, "coverImgUrl", "/img/cover.png");
		def(o, "quantity", "1");
		def(o, "couponPrice", "0");
		def(o, "isEndPriceSet", o.optString("endPrice").isEmpty() ? "0" : "1");
		def(o, "isPrepay", o.optString("orderStatus").equals("1") ? "0" : "1");
		double coupon = num(o.optString("couponPrice"), 0), pre;
		if (o.optString("orderPayType").equals("2")) {
			pre = num(o.optString("prePrice"), 0);
			def(o, "totalPrice", money(pre + num(o.optString("endPrice"), 0)));
			def(o, "isEndpay", "0");
		} else {
			def(o, "orderPayType", "1");
			def(o, "totalPrice", money(num(o.optString("price"), 0) * num(o.optString("quantity"), 1)));
			pre = num(o.optString("totalPrice"), 0) - coupon;
			def(o, "prePrice", money(pre));
			def(o, "isEndpay", o.optString("isPrepay"));
		}
		def(o, "payedSum", money(o.optString("isPrepay").equals("1") ? pre : 0));
		if (o.optString("orderStatus").matches(DONE))
			rates(s, o);
		return o;
	}

	// the split is fixed when the order is done: worker commissionRate%, marketer (98 - it)%, CEO its own rate
	static void rates(BackendServer s, JSONObject o) throws JSONException {
		JSONObject w = s.users.get(o.optString("workerId")), m = s.users.get(o.optString("marketerId"));
		JSONObject c = m == null ? null : s.users.get(m.optString("ceoId"));
		def(o, "workerRate", w == null ? "0" : w.optString("commissionRate"));
		def(o, "ceoRate", c == null ? "0" : c.optString("commissionRate"));
	}

	static boolean owns(BackendServer s, JSONObject u, JSONObject o) {
		String id = u.optString("id");
		switch (u.optString("refType")) {
		case "2":
			return id.equals(o.optString("workerId"));
		case "3":
			return id.equals(o.optString("marketerId"));
		case "4":
			JSONObject m = s.users.get(o.optString("marketerId"));
			return m != null && id.equals(m.optString("ceoId"));
		}
		return false;
	}

	static List<JSONObject> of(BackendServer s, JSONObject u) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : s.orders.values())
			if (owns(s, u, o))
				l.add(o);
		l.sort(Comparator.comparing((JSONObject o) -> o.optString("orderTime"))
				.thenComparing(o -> Integer.parseInt(o.optString("id"))).reversed());
		return l;
	}

	static double income(BackendServer s, JSONObject u, JSONObject o) {
		if (!o.optString("orderStatus").matches(DONE))
			return 0;
		double a = num(o.optString("totalPrice"), 0), w = num(o.optString("workerRate"), 0);
		String t = u.optString("refType");
		return t.equals("2") ? a * w / 100 : t.equals("3") ? a * (98 - w) / 100 : a * num(o.optString("ceoRate"), 0) / 100;
	}

	static double income(BackendServer s, JSONObject u) {
		double v = 0;
		for (JSONObject o : of(s, u))
			v += income(s, u, o);
		return v;
	}

	static int done(BackendServer s, JSONObject u) {
		int n = 0;
		for (JSONObject o : of(s, u))
			if (o.optString("orderStatus").matches(DONE))
				n++;
		return n;
	}

	// reportRangeType: 1 today, 2 the last 7 days, 3 the last 30 days, 4 this year
	static LocalDate from(String t) {
		LocalDate d = LocalDate.now();
		return t.equals("2") ? d.minusDays(6) : t.equals("3") ? d.minusDays(29) : t.equals("4") ? d.withDayOfYear(1) : d;
	}

	// orderCount: not cancelled; orderPayCount / orderTotalSum: paid; orderConfirmCount / orderIncomeSum: done
	static JSONObject report(BackendServer s, JSONObject u, LocalDate from, LocalDate to) throws JSONException {
		int n = 0, paid = 0, done = 0;
		double sum = 0, inc = 0;
		for (JSONObject o : of(s, u)) {
			LocalDate d = day(o.optString("orderTime"));
			String st = o.optString("orderStatus");
			if (d.isBefore(from) || d.isAfter(to) || st.equals("9"))
				continue;
			n++;
			if (st.matches(PAID)) {
				paid++;
				sum += num(o.optString("totalPrice"), 0);
			}
			if (st.matches(DONE)) {
				done++;
				inc += income(s, u, o);
			}
		}
		return new JSONObject().put("orderCount", String.valueOf(n)).put("orderPayCount", String.valueOf(paid))
				.put("orderTotalSum", money(sum)).put("orderConfirmCount", String.valueOf(done)).put("orderIncomeSum", money(inc));
	}

	static void routes(BackendServer s) {
		s.routes.put("/app/order/getCatList", r -> {
			s.me(r, null);
			return ok("list", new JSONArray(s.cats));
		});
		s.routes.put("/app/order/getOrderList", r -> {
			String g = GROUPS.getOrDefault(r.p("orderStatusForSearch"), ".*");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject o : of(s, s.me(r, null)))
				if (o.optString("orderStatus").matches(g))
					l.add(pick(o, KEYS));
			return BackendServer.page(r, l);
		});
		s.routes.put("/app/order/getOrder", r -> ok("ent", pick(order(s, s.me(r, null), r.p("orderId")), KEYS)));
		s.routes.put("/app/order/orderAppoint", r -> {
			JSONObject me = s.me(r, "3"), o = order(s, me, r.p("orderId"));
			need(o.optString("orderStatus").matches("[24]"), "该订单当前不能指派！");
			JSONObject w = s.users.get(r.p("workerId"));
			need(w != null && w.optString("refType").equals("2") && w.optString("marketerId").equals(me.optString("id")),
					"请先选择指派师傅");
			need(w.optString("reviewStatus").equals("3"), "该师傅未通过审核！");
			need(!w.optString("isEnable").equals("0"), "该师傅已被冻结！");
			need(num(w.optString("commissionRate"), 0) > 0, "请先设置该师傅的佣金！");
			o.put("workerId", w.optString("id")).put("orderStatus", "3");
			return ok("msg", "指派成功", "ent", pick(o, KEYS));
		});
		s.routes.put("/app/order/orderAppointConfirm", r -> {
			JSONObject o = mine(s, r, "3", "该订单当前不能接单！");
			o.put("orderStatus", "5");
			return ok("msg", "接单成功", "ent", pick(o, KEYS));
		});
		s.routes.put("/app/order/orderAppointReject", r -> {
			JSONObject o = mine(s, r, "3", "该订单当前不能拒绝！");
			o.put("orderStatus", "4").put("workerId", "");
			return ok("msg", "已拒绝接单", "ent", pick(o, KEYS));
		});
		s.routes.put("/app/order/orderSetEndPrice", r -> {
			double p = num(r.p("endPrice"), 0);
			need(p > 0, "请输入正确的尾款金额！");
			JSONObject o = mine(s, r, "5", "该订单当前不能设置尾款！");
			need(o.optString("orderPayType").equals("2"), "全款订单无需设置尾款！");
			o.put("endPrice", money(p)).put("isEndPriceSet", "1").put("totalPrice", money(num(o.optString("prePrice"), 0) + p));
			return ok("msg", "设置成功", "ent", pick(o, KEYS));
		});
		s.routes.put("/app/order/orderDone", r -> {
			JSONObject o = mine(s, r, "5", "该订单当前不能确认完成！");
			need(!o.optString("orderPayType").equals("2") || o.optString("isEndPriceSet").equals("1"), "请先设置尾款！");
			o.put("orderStatus", "6");
			rates(s, o);
			return ok("msg", "确认完成", "ent", pick(o, KEYS));
		});
		s.routes.put("/app/order/getReport", r -> {
			JSONObject me = s.me(r, null);
			return ok("ent", report(s, me, from(r.p("reportRangeType")), LocalDate.now()));
		});
		s.routes.put("/app/order/getReportBillList", r -> {
			JSONObject me = s.me(r, null), u = subject(s, r, me);
			need(u == me || under(s, u, me), "无权查看！");
			LocalDate first = month(r);
			List<JSONObject> a = new ArrayList<>();
			for (LocalDate d = first.plusMonths(1).minusDays(1); !d.isBefore(first); d = d.minusDays(1)) {
				JSONObject b = report(s, u, d, d);
				if (!b.optString("orderPayCount").equals("0"))
					a.add(new JSONObject().put("id", d.format(DateTimeFormatter.BASIC_ISO_DATE)).put("date", d.toString())
							.put("year", String.valueOf(d.getYear())).put("month", String.valueOf(d.getMonthValue()))
							.put("day", String.valueOf(d.getDayOfMonth())).put("orderCount", b.optString("orderPayCount"))
							.put("orderTotalSum", b.optString("orderTotalSum")).put("orderIncomeSum", b.optString("orderIncomeSum")));
			}
			// the month's days, ten a page: "list" holds the asked page as "page"."list" does
			JSONObject p = BackendServer.page(r, a);
			return p.put("list", p.getJSONObject("page").getJSONArray("list"));
		});
		s.routes.put("/app/order/getReportBill", r -> {
			JSONObject me = s.me(r, null);
			LocalDate d;
			try {
				d = month(r).withDayOfMonth((int) num(r.p("day"), 0));
			} catch (java.time.DateTimeException e) {
				throw new BackendServer.Fail("1", "日期不正确！");
			}
			JSONObject e = report(s, me, d, d);
			e.put("orderConfirmCount", e.optString("orderPayCount")).put("date", d.toString());
			JSONArray a = new JSONArray();
			for (JSONObject o : of(s, me))
				if (day(o.optString("orderTime")).equals(d) && o.optString("orderStatus").matches(PAID))
					a.put(pick(o, "id", "orderTime", "totalPrice", "serviceName", "quantity", "unit", "orderStatus"));
			return ok("ent", e, "list", a);
		});
		s.routes.put("/app/order/getReportBillChart", r -> {
			JSONObject u = subject(s, r, null);
			String t = r.p("reportRangeType");
			List<String[]> rows = new ArrayList<>();
			LocalDate to = LocalDate.now();
			if (t.equals("4"))
				for (LocalDate m = to.withDayOfYear(1); !m.isAfter(to); m = m.plusMonths(1)) {
					JSONObject b = report(s, u, m, m.plusMonths(1).minusDays(1));
					rows.add(new String[] { m.getMonthValue() + "月", b.optString("orderTotalSum"), b.optString("orderIncomeSum") });
				}
			else
				for (LocalDate d = from(t); !d.isAfter(to); d = d.plusDays(1)) {
					JSONObject b = report(s, u, d, d);
					rows.add(new String[] { d.getMonthValue() + "-" + d.getDayOfMonth(), b.optString("orderTotalSum"),
							b.optString("orderIncomeSum") });
				}
			return html("订单金额与收入", new String[] { "订单金额(元)", "收入(元)" }, rows);
		});
		count(s, "/app/order/getWorkerOrderCountChart", "3", "2", "marketerId", "师傅订单数");
		count(s, "/app/order/getMarketerOrderCountChart", "4", "3", "ceoId", "合伙人订单数");
	}

	static void count(BackendServer s, String path, String t, String ct, String pk, String title) {
		s.routes.put(path, r -> {
			JSONObject me = s.users.get(r.p(pk));
			need(me != null && me.optString("refType").equals(t), "用户不存在！");
			List<String[]> rows = new ArrayList<>();
			for (JSONObject u : Users.children(s, me, ct, pk))
				if (u.optString("reviewStatus").equals("3"))
					rows.add(new String[] { u.optString("fullname"),
							report(s, u, from(r.p("reportRangeType")), LocalDate.now()).optString("orderCount") });
			return html(title, new String[] { "订单数" }, rows);
		});
	}

	static String html(String title, String[] heads, List<String[]> rows) {
		double max = 1;
		for (String[] row : rows)
			for (int i = 1; i < row.length; i++)
				max = Math.max(max, num(row[i], 0));
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head>"
				+ "<body style=\"font-size:12px\"><h4>" + title + "</h4><table><tr><th></th>");
		for (String h : heads)
			b.append("<th>").append(h).append("</th>");
		b.append("</tr>");
		String[] colors = { "#3f7fbf", "#e08a2e" };
		for (String[] row : rows) {
			b.append("<tr><td>").append(row[0]).append("</td>");
			for (int i = 1; i < row.length; i++)
				b.append("<td><div style=\"display:inline-block;height:10px;background:").append(colors[(i - 1) % 2])
						.append(";width:").append((int) (100 * num(row[i], 0) / max)).append("px\"></div> ").append(row[i])
						.append("</td>");
			b.append("</tr>");
		}
		return b.append(rows.isEmpty() ? "</table><p>暂无数据</p>" : "</table>").append("</body></html>").toString();
	}

	static JSONObject order(BackendServer s, JSONObject me, String id) {
		JSONObject o = s.orders.get(id);
		need(o != null && owns(s, me, o), "订单不存在！");
		return o;
	}

	static JSONObject mine(BackendServer s, BackendServer.Req r, String status, String msg) {
		JSONObject o = order(s, s.me(r, "2"), r.p("orderId"));
		need(o.optString("orderStatus").equals(status), msg);
		return o;
	}

	// the user a report is about: userRefType and its id, else the caller
	static JSONObject subject(BackendServer s, BackendServer.Req r, JSONObject me) {
		String t = r.p("userRefType").isEmpty() && me != null ? me.optString("refType") : r.p("userRefType");
		String id = t.equals("2") ? r.p("workerId") : t.equals("3") ? r.p("marketerId") : r.p("ceoId");
		if (id.isEmpty())
			id = r.p("userId");
		JSONObject u = id.isEmpty() ? me : s.users.get(id);
		need(u != null && u.optString("refType").equals(t), "用户不存在！");
		return u;
	}

	static boolean under(BackendServer s, JSONObject u, JSONObject me) {
		for (JSONObject p = u; p != null; p = s.users.get(p.optString(p.optString("refType").equals("2") ? "marketerId" : "ceoId")))
			if (p == me)
				return true;
		return false;
	}

	static LocalDate month(BackendServer.Req r) {
		int y = (int) num(r.p("year"), 0), m = (int) num(r.p("month"), 0);
		need(y > 1900 && m >= 1 && m <= 12, "日期不正确！");
		return LocalDate.of(y, m, 1);
	}
}
