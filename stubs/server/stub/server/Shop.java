// Stand-in for the shop, traffic-fine and booking versions' /App/AppPost.aspx actions (seed's "products" and "shop") and the WeChat sign-in web API.
package stub.server;

import static stub.server.BackendServer.list;
import static stub.server.BackendServer.money;
import static stub.server.BackendServer.need;
import static stub.server.BackendServer.num;
import static stub.server.BackendServer.now;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class Shop {
	interface Act {
		JSONObject run(BackendServer.Req r, JSONObject me) throws Exception;
	}

	final BackendServer s;
	final List<JSONObject> products = new ArrayList<>(), fines = new ArrayList<>(), clinics = new ArrayList<>(),
			feedback = new ArrayList<>(), joins = new ArrayList<>();
	final Map<String, JSONObject> members = new LinkedHashMap<>(), cars = new LinkedHashMap<>(),
			wzOrders = new LinkedHashMap<>(), bills = new LinkedHashMap<>();
	final Map<String, List<JSONObject>> carts = new LinkedHashMap<>(), orders = new LinkedHashMap<>();

	Shop(BackendServer s) throws Exception {
		this.s = s;
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
				StandardCharsets.UTF_8)), j = seed.getJSONObject("shop");
		products.addAll(list(seed.getJSONArray("products")));
		for (JSONObject m : list(j.getJSONArray("users"))) {
			members.put(m.getString("id"), m);
			orders.put(m.getString("id"), list(m.getJSONArray("orders")));
		}
		fines.addAll(list(j.getJSONArray("cars")));
		clinics.addAll(list(j.getJSONArray("clinics")));
	}

	static void routes(BackendServer s) throws Exception {
		Shop h = new Shop(s);
		s.routes.put("/sns/oauth2/access_token", r -> {
			need(!r.p("code").isEmpty(), "code无效");
			return new JSONObject().put("access_token", "token-" + r.p("code")).put("openid", "wx" + r.p("code"));
		});
		s.routes.put("/sns/userinfo", r -> new JSONObject().put("openid", r.p("openid")).put("nickname", "微信用户")
				.put("sex", "1").put("city", "Shenzhen").put("province", "Guangdong").put("country", "CN")
				.put("headimgurl", "/img/head.png"));
		s.actions.put("register", r -> {
			String m = r.p("mobile");
			need(m.matches("1\\d{10}"), "手机号格式不正确！");
			need(r.p("password").length() >= 6, "密码不能少于6位！");
			for (JSONObject u : h.members.values())
				need(!u.optString("login").equals(m), "该手机号已注册！");
			s.checkCode(m, r.p("yzm"), true);
			h.member(m, r.p("password"), m, "").put("yqm", r.p("yqm"));
			return BackendServer.ok();
		});
		h.put("L_SendMoblieMsg", false, (r, me) -> {
			need(r.p("Mobile").matches("1\\d{10}"), "手机号格式不正确！");
			s.sendCode(r.p("Mobile"));
			return new JSONObject();
		});
		h.put("L_Login_WeiXin", false, (r, me) -> {
			String openid = r.p("openid");
			need(!openid.isEmpty() && !openid.equals("null"), "微信授权失败！");
			JSONObject u = null;
			for (JSONObject m : h.members.values())
				if (m.optString("openid").equals(openid))
					u = m;
			if (u == null)
				u = h.member("wx_" + openid, String.valueOf(100000 + BackendServer.RND.nextInt(900000)), r.p("nickname"),
						openid).put("Sex", r.p("sex").equals("2") ? "女" : "男").put("head", r.p("headimgurl"));
			return new JSONObject().put("用户ID", u.get("id")).put("登录密码", u.get("pwd")).put("登录帐号", u.get("login"))
					.put("用户昵称", u.get("Name")).put("用户头像", u.get("head"));
		});
		h.put("L_UserInfo", true, (r, me) -> new JSONObject().put("UserInfo", new JSONArray().put(new JSONObject()
				.put("Name", me.get("Name")).put("Sex", me.get("Sex")).put("Birthdate", me.get("Birthdate"))
				.put("Email", me.get("Email")).put("TouXiangPicPath", me.get("head")))));
		h.put("L_EditUserPassWord", false, (r, me) -> {
			JSONObject m = h.members.get(r.p("UserId"));
			need(m != null && m.optString("login").equals(r.p("LoginName")), "登录名不正确！");
			need(m.optString("pwd").equals(r.p("PassWord")), "原密码错误！");
			need(r.p("NewPassWord").length() >= 6, "新密码不能少于6位！");
			m.put("pwd", r.p("NewPassWord"));
			return new JSONObject().put("Message", "修改密码成功！");
		});
		h.put("UserTouSu", true, (r, me) -> {
			need(!r.p("TouSuContent").isEmpty(), "请输入意见内容！");
			h.feedback.add(new JSONObject().put("UserId", me.get("id")).put("TouSuTitle", r.p("TouSuTitle"))
					.put("TouSuContent", r.p("TouSuContent")).put("time", now()));
			return new JSONObject().put("Message", "提交成功！");
		});
		h.put("Sjjm_ShenQing", true, (r, me) -> {
			need(r.p("SjjmTel").matches("[0-9-]{7,13}"), "联系电话格式不正确！");
			for (JSONObject a : h.joins)
				need(!a.optString("SjjmName").equals(r.p("SjjmName")), "该商家已提交过申请！");
			JSONObject a = new JSONObject().put("UserId", me.get("id")).put("time", now());
			for (String k : new String[] { "SjjmName", "SjjmShengShiQu", "SjjmAddress", "SjjmTel" })
				a.put(k, r.p(k));
			h.joins.add(a);
			return new JSONObject().put("Message", "申请已提交，请等待审核！");
		});
		h.shop();
		h.car();
		h.booking();
	}

	void shop() {
		put("GetProductIndexInfo", false, (r, me) -> {
			JSONObject o = new JSONObject();
			for (int n = 1; n <= 3; n++) {
				JSONArray a = new JSONArray();
				for (JSONObject p : products)
					if (p.optString("list").equals(String.valueOf(n)))
						a.put(new JSONObject().put("商品ID", p.get("id")).put("商品名称", p.get("name")).put("图片1", pic(p, 0))
								.put("现价", p.getJSONArray("skus").getJSONObject(0).get("price")));
				o.put("DataJson_ProductList" + n, a);
			}
			return o;
		});
		put("GetProductDetail", false, (r, me) -> {
			JSONObject p = product(r.p("ProductId"));
			need(p != null, "商品不存在！");
			p.put("views", (int) num(p.optString("views"), 0) + 1);
			JSONObject d = new JSONObject().put("商品名称", p.get("name")).put("查看数量", String.valueOf(p.get("views")))
					.put("销售数量", p.optString("sold"));
			for (int i = 0; i < 5; i++)
				d.put("图片" + (i + 1), pic(p, i));
			JSONArray pz = new JSONArray();
			for (JSONObject k : list(p.getJSONArray("skus")))
				pz.put(new JSONObject().put("配置ID", k.get("id")).put("配置名称", k.get("name")).put("现价", k.get("price"))
						.put("原价", k.get("oldPrice")));
			return new JSONObject().put("Data", new JSONArray().put(d)).put("DataJson_PeiZhi", pz);
		});
		put("ProductGouWuChe_Add", true, (r, me) -> {
			need(sku(r.p("SkuId")) != null, "商品不存在！");
			int n = (int) num(r.p("ProductSmallUnitNum"), 0);
			need(n > 0, "购买数量不正确！");
			List<JSONObject> c = cart(me);
			JSONObject line = null;
			for (JSONObject l : c)
				if (l.getString("sku").equals(r.p("SkuId")))
					line = l;
			if (line == null)
				c.add(line = new JSONObject().put("sku", r.p("SkuId")).put("num", 0));
			line.put("num", line.getInt("num") + n);
			return new JSONObject().put("Message", "加入购物车成功！");
		});
		put("GetGouWuCheList", true, (r, me) -> {
			JSONArray a = new JSONArray();
			double sum = 0;
			for (JSONObject l : cart(me)) {
				JSONObject k = sku(l.getString("sku")), p = product(k.getString("product"));
				sum += num(k.getString("price"), 0) * l.getInt("num");
				a.put(new JSONObject().put("商品明细ID", k.get("id")).put("商品名称", p.get("name")).put("商品参数", k.get("name"))
						.put("商品价格", k.get("price")).put("购物车数量", String.valueOf(l.get("num"))).put("商品图片", pic(p, 0)));
			}
			return new JSONObject().put("Data", a).put("Price_Sum", money(sum));
		});
		put("ProductGouWuChe_Delete", true, (r, me) -> {
			List<String> ids = List.of(r.p("SkuId").split("_"));
			need(cart(me).removeIf(l -> ids.contains(l.optString("sku"))), "购物车中没有该商品！");
			return new JSONObject().put("Message", "删除成功！");
		});
		put("MyShoppingBillList", true, (r, me) -> new JSONObject().put("Data", page(r, orders.get(me.getString("id")))));
	}

	void car() {
		put("BangDingMyCar", true, (r, me) -> {
			String no = r.p("CarNo1") + r.p("CarNo2").toUpperCase();
			for (JSONObject c : cars.values())
				need(!(c.get("UserId").equals(me.get("id")) && c.get("CarNo").equals(no)), "该车辆已绑定！");
			JSONObject c = new JSONObject().put("MyCarId", s.id()).put("UserId", me.get("id")).put("CarNo", no)
					.put("CarTypeNo", r.p("CarTypeNo")).put("CarCjh6", r.p("CarCjh6")).put("CarFdjh6", r.p("CarFdjh6"));
			cars.put(c.getString("MyCarId"), c);
			return new JSONObject().put("Message", "绑定成功！");
		});
		put("JieBangMyCar", true, (r, me) -> {
			need(myCar(r, me) != null, "车辆不存在！");
			cars.remove(r.p("MyCarId"));
			return new JSONObject().put("Message", "解绑成功！");
		});
		put("FindCarWzList", true, (r, me) -> wz(r.p("CarNo1") + r.p("CarNo2").toUpperCase(), r.p("CarCjh6"),
				r.p("CarFdjh6")));
		put("MyCarWzList", true, (r, me) -> {
			JSONObject c = myCar(r, me);
			need(c != null, "车辆不存在！");
			return wz(c.getString("CarNo"), c.getString("CarCjh6"), c.getString("CarFdjh6"));
		});
		put("DealWZ", true, (r, me) -> {
			List<JSONObject> chosen = new ArrayList<>();
			double sum = 0;
			for (String no : r.p("Wfsxh").split("_")) {
				JSONObject w = null;
				for (JSONObject c : fines)
					for (JSONObject x : list(c.getJSONArray("wz")))
						if (x.getString("文书编号").equals(no))
							w = x.put("车牌号码", c.getString("CarNo"));
				need(w != null, "违章记录不存在：" + no);
				need(!w.optString("状态").equals("已办理"), "该违章已办理：" + no);
				chosen.add(w);
				sum += num(w.getString("罚款金额"), 0) + num(w.getString("服务费"), 0);
			}
			String id = s.id();
			JSONObject o = new JSONObject().put("OrderId", id).put("UserId", me.get("id")).put("订单编号", "WZ" + id)
					.put("状态", "未付款").put("下单时间", now()).put("OrderTotal", money(sum)).put("wz", new JSONArray(chosen));
			wzOrders.put(id, o);
			return new JSONObject().put("OrderId", id).put("outTradeNo", o.get("订单编号")).put("OrderTotal", money(sum));
		});
		put("PaySuccessOrder", true, (r, me) -> {
			JSONObject o = wzOrders.get(r.p("OrderId"));
			need(o != null && o.get("UserId").equals(me.get("id")), "订单不存在！");
			need(r.p("trade_status").equals("9000"), "支付未完成！");
			o.put("状态", "已付款");
			for (JSONObject w : list(o.getJSONArray("wz")))
				w.put("状态", "已办理");
			return new JSONObject().put("Message", "支付成功！");
		});
		put("MyWzBillList", true, (r, me) -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject o : wzOrders.values())
				if (o.get("UserId").equals(me.get("id")))
					for (JSONObject w : list(o.getJSONArray("wz")))
						rows.add(new JSONObject().put("车牌号码", w.get("车牌号码")).put("订单编号", o.get("订单编号"))
								.put("文书编号", w.get("文书编号")).put("状态", o.get("状态")).put("罚款金额", w.get("罚款金额"))
								.put("服务费", w.get("服务费")).put("下单时间", o.get("下单时间")));
			return new JSONObject().put("Data", page(r, rows));
		});
	}

	void booking() {
		put("CreateBill", true, (r, me) -> {
			JSONObject c = clinic(r), b = bill(r, me, c);
			double sum = 0, old = 0;
			List<String> names = new ArrayList<>();
			for (String id : r.p("ShopProjectPriceIds").split(",")) {
				JSONObject x = null;
				for (JSONObject i : list(c.getJSONArray("items")))
					if (i.getString("项目ID").equals(id))
						x = i;
				need(x != null, "预约项目不存在！");
				names.add(x.getString("项目名称"));
				sum += num(x.getString("价格"), 0);
				old += num(x.getString("原价"), 0);
			}
			return save(b.put("就诊内容", String.join("、", names)).put("就诊价格", money(sum)).put("就诊原价", money(old)));
		});
		put("CreateBill_TaoCan", true, (r, me) -> {
			JSONObject c = clinic(r), b = bill(r, me, c), t = null;
			for (JSONObject i : list(c.getJSONArray("taocans")))
				if (i.getString("套餐ID").equals(r.p("TaoCanId")))
					t = i;
			need(t != null, "预约套餐不存在！");
			return save(b.put("就诊内容", t.get("套装项目明细")).put("就诊价格", t.get("套餐价格")).put("就诊原价", t.get("套餐原价")));
		});
		put("PlayOverFromBill", true, (r, me) -> {
			JSONObject b = myBill(r, me);
			need(b.getString("订单状态名称").endsWith("未付款"), "该订单已付款！");
			b.put("订单状态名称", "预约就诊_已付款");
			return new JSONObject().put("Message", "支付成功！");
		});
		put("Bill_Delete", true, (r, me) -> {
			need(myBill(r, me).getString("订单状态名称").endsWith("未付款"), "该订单不能取消！");
			bills.remove(r.p("BillId"));
			return new JSONObject().put("Message", "取消成功！");
		});
		put("PingLunBill", true, (r, me) -> {
			JSONObject b = myBill(r, me);
			need(!r.p("PingLun_Content").isEmpty(), "请输入点评内容！");
			JSONObject pl = new JSONObject();
			for (String k : new String[] { "PingLun_FuWu", "PingLun_HuanJing", "PingLun_ShouFei", "PingLun_TuiJian",
					"PingLun_Content" })
				pl.put(k, r.p(k));
			b.put("pinglun", pl);
			return new JSONObject().put("Message", "点评成功！");
		});
		s.actions.put("GetUserClientBillList", r -> {
			JSONObject me;
			try {
				me = auth(r);
			} catch (BackendServer.Fail f) {
				return new JSONArray().put(new JSONObject().put("State", "0").put("Message", f.getMessage()));
			}
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject b : bills.values())
				if (b.get("UserId").equals(me.get("id")))
					mine.add(b);
			if (num(r.p("PageIndex"), 1) > 1)
				return new JSONObject().put("circles", page(r, mine));
			return new JSONArray().put(new JSONObject().put("State", "1").put("Message", "").put("Data", page(r, mine)));
		});
	}

	void put(String action, boolean login, Act a) {
		s.actions.put(action, r -> {
			JSONObject o;
			try {
				o = a.run(r, login ? auth(r) : null);
				o.put("State", "1");
				if (!o.has("Message"))
					o.put("Message", "");
			} catch (BackendServer.Fail f) {
				o = new JSONObject().put("State", "0").put("Message", f.getMessage());
			}
			return new JSONArray().put(o);
		});
	}

	JSONObject auth(BackendServer.Req r) {
		JSONObject m = members.get(r.p("UserId"));
		need(m != null && m.optString("login").equals(r.p("LoginName")) && m.optString("pwd").equals(r.p("PassWord")),
				"登录信息已失效，请重新登录！");
		return m;
	}

	JSONObject member(String login, String pwd, String name, String openid) throws Exception {
		JSONObject m = new JSONObject().put("id", s.id()).put("login", login).put("pwd", pwd).put("Name", name)
				.put("openid", openid).put("Sex", "").put("Birthdate", "").put("Email", "").put("head", "/img/head.png");
		members.put(m.getString("id"), m);
		orders.put(m.getString("id"), new ArrayList<>());
		return m;
	}

	JSONObject product(String id) {
		for (JSONObject p : products)
			if (p.optString("id").equals(id))
				return p;
		return null;
	}

	JSONObject sku(String id) throws Exception {
		for (JSONObject p : products)
			for (JSONObject k : list(p.getJSONArray("skus")))
				if (k.getString("id").equals(id))
					return k.put("product", p.get("id"));
		return null;
	}

	static String pic(JSONObject p, int i) {
		JSONArray a = p.optJSONArray("pics");
		return a != null && i < a.length() ? a.optString(i) : "";
	}

	List<JSONObject> cart(JSONObject me) {
		return carts.computeIfAbsent(me.optString("id"), k -> new ArrayList<>());
	}

	static JSONArray page(BackendServer.Req r, List<JSONObject> all) {
		int size = Math.max(1, (int) num(r.p("PageSize"), 10)), from = Math.max(0, (int) num(r.p("PageIndex"), 1) - 1) * size;
		JSONArray a = new JSONArray();
		for (int i = from; i < Math.min(all.size(), from + size); i++)
			a.put(all.get(i));
		return a;
	}

	JSONObject myCar(BackendServer.Req r, JSONObject me) throws Exception {
		JSONObject c = cars.get(r.p("MyCarId"));
		return c != null && c.get("UserId").equals(me.get("id")) ? c : null;
	}

	JSONObject wz(String no, String cjh, String fdjh) throws Exception {
		JSONObject car = null;
		for (JSONObject c : fines)
			if (c.getString("CarNo").equals(no))
				car = c;
		need(car != null && car.getString("CarCjh6").equalsIgnoreCase(cjh) && car.getString("CarFdjh6").equalsIgnoreCase(fdjh),
				"车辆信息不正确，请核对车架号和发动机号！");
		JSONArray a = new JSONArray();
		for (JSONObject w : list(car.getJSONArray("wz")))
			if (!w.optString("状态").equals("已办理"))
				a.put(w);
		need(a.length() > 0, "该车辆没有未处理的违章记录！");
		return new JSONObject().put("DataJson_CarInfo", new JSONArray().put(new JSONObject().put("车牌号码", no)
				.put("车型", car.get("CarType")))).put("DataJson_Wz", a);
	}

	JSONObject clinic(BackendServer.Req r) {
		for (JSONObject c : clinics)
			if (c.optString("id").equals(r.p("ShopId")))
				return c;
		throw new BackendServer.Fail("1", "诊所不存在！");
	}

	JSONObject bill(BackendServer.Req r, JSONObject me, JSONObject c) throws Exception {
		need(r.p("BillYuYueDate").matches("\\d{4}-\\d{2}-\\d{2}") && r.p("BillYuYueTime").matches("\\d{1,2}:\\d{2}"),
				"请选选择预约时间和日期！");
		String id = s.id();
		return new JSONObject().put("订单号", id).put("UserId", me.get("id")).put("诊所ID", c.get("id"))
				.put("诊所名称", c.get("name")).put("诊所联系电话", c.get("phone")).put("诊所LOGO", c.get("logo"))
				.put("商家小贴士", c.get("tips")).put("小贴士", "请提前十分钟到店").put("下单时间", now())
				.put("预约时间", r.p("BillYuYueDate") + " " + r.p("BillYuYueTime")).put("订单状态名称", "预约就诊_未付款");
	}

	JSONObject save(JSONObject b) throws Exception {
		bills.put(b.getString("订单号"), b);
		return new JSONObject().put("BillId", b.get("订单号")).put("PayPrice", b.get("就诊价格"));
	}

	JSONObject myBill(BackendServer.Req r, JSONObject me) throws Exception {
		JSONObject b = bills.get(r.p("BillId"));
		need(b != null && b.get("UserId").equals(me.get("id")), "订单不存在！");
		return b;
	}
}
