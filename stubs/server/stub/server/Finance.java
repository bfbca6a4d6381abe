// Stand-in for the app's backend: wallets, bank cards, withdrawals, and the card-information service the app asks about card numbers.
package stub.server;

import static stub.server.BackendServer.money;
import static stub.server.BackendServer.need;
import static stub.server.BackendServer.num;
import static stub.server.BackendServer.ok;
import static stub.server.BackendServer.pick;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Finance {
	static final String[] CARD_KEYS = { "id", "title", "bankNo", "bankCode", "accountType", "fullname", "tel", "financeId" };
	static final String[] DRAW_KEYS = { "id", "orderCode", "orderTime", "orderStatus", "accountType", "bankAccountId", "bankNo",
			"title", "fullname", "withdrawAmount", "remark" };
	// card number prefix, bank code of the card-information service, bankCode of the app, bank name, DC debit / CC credit
	static final String[][] BINS = { { "622202", "ICBC", "1002", "中国工商银行", "DC" }, { "622848", "ABC", "1005", "中国农业银行", "DC" },
			{ "621661", "BOC", "1026", "中国银行", "DC" }, { "621700", "CCB", "1003", "中国建设银行", "DC" },
			{ "622588", "CMB", "1001", "招商银行", "DC" }, { "621799", "PSBC", "1066", "中国邮政储蓄银行", "DC" },
			{ "622260", "COMM", "1020", "交通银行", "DC" }, { "622575", "CMB", "1001", "招商银行", "CC" },
			{ "625330", "ICBC", "1002", "中国工商银行", "CC" } };

	static String[] bin(String no) {
		if (!no.matches("\\d{12,19}"))
			return null;
		int sum = 0;
		for (int i = 0; i < no.length(); i++) {
			int d = no.charAt(no.length() - 1 - i) - '0';
			sum += i % 2 == 0 ? d : d * 2 > 9 ? d * 2 - 9 : d * 2;
		}
		for (String[] b : BINS)
			if (sum % 10 == 0 && no.startsWith(b[0]))
				return b;
		return null;
	}

	// a withdrawal done before: its card's number, bank and holder, and the time daysAgo
	static JSONObject seed(BackendServer s, JSONObject w) throws JSONException {
		JSONObject c = s.cards.get(w.optString("bankAccountId"));
		LocalDateTime t = LocalDateTime.now().withNano(0).minusDays((long) num(w.optString("daysAgo"), 0));
		w.remove("daysAgo");
		for (String k : new String[] { "bankNo", "title", "fullname" })
			w.put(k, c.optString(k));
		return w.put("orderTime", t.format(BackendServer.TIME)).put("remark", "")
				.put("orderCode", "TX" + t.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + w.optString("id"));
	}

	static double withdrawn(BackendServer s, JSONObject u) {
		double v = 0;
		for (JSONObject w : s.withdraws.values())
			if (w.optString("userId").equals(u.optString("id")) && !w.optString("orderStatus").equals("3"))
				v += num(w.optString("withdrawAmount"), 0);
		return v;
	}

	static void routes(BackendServer s) {
		for (String[] role : Users.ROLES) {
			String t = role[0];
			s.routes.put("/app/" + role[1] + "/getIndexInfo", r -> {
				JSONObject u = s.me(r, t);
				double inc = Orders.income(s, u), out = withdrawn(s, u);
				int wait = 0;
				for (JSONObject o : Orders.of(s, u))
					if (t.equals("3") && o.optString("orderStatus").matches("[24]"))
						wait++;
				JSONObject rep = Orders.report(s, u, Orders.from(r.p("reportRangeType")), LocalDate.now());
				return ok("ent", new JSONObject().put("balance", money(inc - out)).put("orderIncomeSum", money(inc))
						.put("withdrawSum", money(out)).put("orderWaitingAppointCount", String.valueOf(wait)),
						"entReport", rep.put("commissionRate", u.optString("commissionRate")));
			});
		}
		s.routes.put("/app/finance/getBankAccountList", r -> {
			JSONObject u = s.me(r, null);
			JSONArray a = new JSONArray();
			for (JSONObject c : s.cards.values())
				if (c.optString("financeId").equals(u.optString("id")))
					a.put(pick(c, CARD_KEYS));
			return ok("list", a);
		});
		s.routes.put("/app/finance/saveBankAccount", r -> {
			JSONObject u = s.me(r, null);
			String no = r.p("bankNo").replace(" ", ""), tel = r.p("tel");
			String[] b = bin(no);
			need(b != null, "银行卡号输入有误！");
			need(b[4].equals("DC"), "请绑定储蓄卡！");
			need(!r.p("fullname").isEmpty(), "请输入持卡人姓名！");
			need(tel.matches("1\\d{10}"), "请输入正确的手机号！");
			JSONObject c = s.cards.get(r.p("bankAccountId"));
			need(r.p("bankAccountId").matches("0?") || c != null && c.optString("financeId").equals(u.optString("id")), "银行卡不存在！");
			for (JSONObject o : s.cards.values())
				need(o == c || !o.optString("financeId").equals(u.optString("id")) || !o.optString("bankNo").equals(no),
						"该银行卡已添加！");
			need(!r.p("validCode").isEmpty(), "请输入验证码");
			s.checkCode(tel, r.p("validCode"), true);
			if (c == null) {
				c = new JSONObject().put("id", s.id()).put("financeId", u.optString("id")).put("accountType", "2");
				s.cards.put(c.getString("id"), c);
			}
			c.put("bankNo", no).put("bankCode", r.p("bankCode").isEmpty() ? b[2] : r.p("bankCode")).put("title", b[3])
					.put("fullname", r.p("fullname")).put("tel", tel);
			return ok("msg", "保存成功", "ent", pick(c, CARD_KEYS));
		});
		s.routes.put("/app/finance/withdrawOrderSubmit", r -> {
			JSONObject u = s.me(r, null);
			need(!r.p("accountType").equals("1"), "微信提现暂未开通!");
			JSONObject c = s.cards.get(r.p("bankAccountId"));
			need(c != null && c.optString("financeId").equals(u.optString("id")), "请先选择要提现的银行卡");
			double v = Math.round(num(r.p("withdrawAmount"), 0) * 100) / 100.0;
			need(v > 0, "请输入正确的提现金额！");
			need(v <= Orders.income(s, u) - withdrawn(s, u) + 0.001, "可提现金额不足！");
			need(!r.p("validCode").isEmpty(), "请先输入验证码");
			s.checkCode(u.optString("mobile"), r.p("validCode"), true);
			LocalDateTime t = LocalDateTime.now().withNano(0);
			JSONObject w = new JSONObject().put("id", s.id()).put("userId", u.optString("id")).put("orderStatus", "1")
					.put("orderTime", t.format(BackendServer.TIME)).put("accountType", "2").put("bankAccountId", c.optString("id"))
					.put("bankNo", c.optString("bankNo")).put("title", c.optString("title")).put("fullname", c.optString("fullname"))
					.put("withdrawAmount", money(v)).put("remark", r.p("remark"));
			w.put("orderCode", "TX" + t.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + w.optString("id"));
			s.withdraws.put(w.optString("id"), w);
			return ok("msg", "提现申请已提交", "ent", pick(w, DRAW_KEYS));
		});
		s.routes.put("/app/finance/getWithdrawList", r -> {
			JSONObject u = s.me(r, null);
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject w : s.withdraws.values())
				if (w.optString("userId").equals(u.optString("id"))
						&& (r.p("drawOrderStatus").isEmpty() || r.p("drawOrderStatus").equals(w.optString("orderStatus"))))
					l.add(0, pick(w, DRAW_KEYS));
			return BackendServer.page(r, l);
		});
		s.routes.put("/app/finance/getWithdraw", r -> {
			JSONObject u = s.me(r, null), w = s.withdraws.get(r.p("withdrawId"));
			need(w != null && w.optString("userId").equals(u.optString("id")), "提现记录不存在！");
			return ok("ent", pick(w, DRAW_KEYS));
		});
		s.routes.put("/validateAndCacheCardInfo.json", r -> {
			String no = r.p("cardNo");
			String[] b = bin(no);
			JSONObject o = new JSONObject().put("key", no).put("stat", "ok").put("validated", b != null);
			if (b != null)
				return o.put("bank", b[1]).put("cardType", b[4]).put("messages", new JSONArray());
			return o.put("messages", new JSONArray().put(new JSONObject().put("errorCodes", "CARD_BIN_NOT_MATCH").put("name", "cardNo")));
		});
	}
}
