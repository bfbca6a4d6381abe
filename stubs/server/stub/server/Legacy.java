// Stand-in for the other versions' backends: the site root's ?action= (investment, travel guide, houses), the AppPost.aspx actions of the investment and campus screens, and the chat.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

class Legacy {
	final BackendServer s;
	final List<JSONObject> products, guides, spots, houses, articles, winners, ledger;
	final List<JSONObject> comments = new ArrayList<>(), chats = new ArrayList<>();
	final Set<String> likes = new HashSet<>();

	Legacy(BackendServer s, JSONObject j) throws Exception {
		this.s = s;
		products = BackendServer.list(j.getJSONArray("tzproducts"));
		guides = BackendServer.list(j.getJSONArray("guides"));
		spots = BackendServer.list(j.getJSONArray("spots"));
		houses = BackendServer.list(j.getJSONArray("houses"));
		articles = BackendServer.list(j.getJSONArray("articles"));
		winners = BackendServer.list(j.getJSONArray("winners"));
		ledger = BackendServer.list(j.getJSONArray("ledger"));
		for (JSONObject a : articles) {
			a.put("ZhanNum", "0");
			if (!a.has("pics"))
				a.put("pics", new JSONArray());
		}
	}

	static void routes(BackendServer s) throws Exception {
		Legacy l = new Legacy(s, new JSONObject(
				new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)));
		s.actions.put("getLink", l::getLink);
		s.actions.put("tz_product_getlist", l::tz_product_getlist);
		s.actions.put("tz_product_getdetail", l::tz_product_getdetail);
		s.actions.put("sys_data", l::sys_data);
		s.actions.put("getGuideList", l::getGuideList);
		s.actions.put("getSpotList", l::getSpotList);
		s.actions.put("house_list", l::house_list);
		s.actions.put("savePost", l::savePost);
		s.actions.put("member_info", l::member_info);
		s.actions.put("IDCardCheck_1", l::IDCardCheck_1);
		s.actions.put("IDCardCheck_2", l::IDCardCheck_2);
		s.actions.put("IDCardCheck_3", l::IDCardCheck_3);
		s.actions.put("my_duizhangdan", l::my_duizhangdan);
		s.actions.put("GetArticleList", l::GetArticleList);
		s.actions.put("GetArticleDetail", l::GetArticleDetail);
		s.actions.put("ZhanArticle", l::ZhanArticle);
		s.actions.put("GetArticlePinLunList", l::GetArticlePinLunList);
		s.actions.put("SaveArticlePingLun", l::SaveArticlePingLun);
		s.actions.put("AddArticle", l::AddArticle);
		s.actions.put("UploadArticlePic", l::UploadArticlePic);
		s.actions.put("L_UploadPic", l::L_UploadPic);
		s.actions.put("L_UserRenZheng", l::L_UserRenZheng);
		s.actions.put("GetZhongJiangUser", l::GetZhongJiangUser);
		s.routes.put("/get_msg_history_mo", l::history);
		s.routes.put("/send_msg_online_mo", l::send);
		s.routes.put("/App/article.aspx", l::articlePage);
	}

	static JSONObject data(Object d) throws Exception {
		return new JSONObject().put("data", d);
	}

	static String wrap(JSONObject o) {
		return "[" + o + "]";
	}

	static String state(String st, String msg, Object... kv) throws Exception {
		JSONObject o = new JSONObject().put("State", st).put("Message", msg);
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return wrap(o);
	}

	static JSONArray page(List<JSONObject> all, int from, int size) {
		JSONArray a = new JSONArray();
		for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++)
			a.put(all.get(i));
		return a;
	}

	static int n(String v, int d) {
		return (int) BackendServer.num(v, d);
	}

	JSONObject login(String id, String pwd) {
		JSONObject u = s.users.get(id);
		return u != null && u.optString("password").equals(pwd) ? u : null;
	}

	// site root

	Object getLink(BackendServer.Req r) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject x : articles)
			if (x.optString("type").equals("知识普及"))
				a.put(new JSONObject().put("coverImg", "/img/cover.png").put("linkID", x.getString("id"))
						.put("linkType", "图文文章").put("linkData", "/App/article.aspx?id=" + x.getString("id")));
		return data(new JSONObject().put("linkList", a));
	}

	Object tz_product_getlist(BackendServer.Req r) throws Exception {
		int size = n(r.p("PageSize"), 10);
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject p : products)
			l.add(BackendServer.pick(p, "tzbd", "productID", "productName", "lsnhsy", "lspjzq", "ktje", "qtje"));
		return data(new JSONObject().put("list", page(l, (n(r.p("PageIndex"), 1) - 1) * size, size)));
	}

	Object tz_product_getdetail(BackendServer.Req r) throws Exception {
		for (JSONObject p : products)
			if (p.getString("productID").equals(r.p("productID")))
				return data(new JSONObject().put("entProduct", p));
		return new JSONObject().put("code", "1").put("msg", "产品不存在！");
	}

	Object sys_data(BackendServer.Req r) throws Exception {
		long cj = 0, fh = 0, rs = 0;
		JSONObject d = new JSONObject();
		for (JSONObject p : products) {
			cj += p.getLong("cjje");
			fh += Math.round(p.getLong("cjje") * p.getDouble("lsnhsy") / 100);
			rs += p.getLong("tzrs");
		}
		for (int lv = 1; lv <= 3; lv++) {
			double sy = 0, zq = 0;
			int c = 0;
			for (JSONObject p : products)
				if (p.getInt("level") == lv) {
					sy += p.getDouble("lsnhsy");
					zq += BackendServer.num(p.getString("lspjzq").replaceAll("\\D", ""), 0);
					c++;
				}
			d.put("level" + lv + "_lishi_shouyi", c == 0 ? "0" : String.format("%.1f", sy / c))
					.put("level" + lv + "_lishi_zhouqi", c == 0 ? "0" : Math.round(zq / c) + "天");
		}
		return data(d.put("chengjiao_sum", String.valueOf(cj)).put("fenhong_sum", String.valueOf(fh))
				.put("touzizhuanqian_sum", String.valueOf(rs)));
	}

	Object getGuideList(BackendServer.Req r) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject g : guides)
			if (g.getString("guideTitle").contains(r.p("searchText")))
				l.add(g);
		int size = n(r.p("pageSize"), 4);
		return data(new JSONObject().put("guideList", page(l, n(r.p("pageIndex"), 0) * size, size)));
	}

	Object getSpotList(BackendServer.Req r) throws Exception {
		int size = n(r.p("pageSize"), 4);
		return data(new JSONObject().put("spotList", page(spots, n(r.p("pageIndex"), 0) * size, size)));
	}

	Object house_list(BackendServer.Req r) throws Exception {
		double min = BackendServer.num(r.p("shouJiaMin"), 0), max = BackendServer.num(r.p("shouJiaMax"), 1e9);
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject h : houses) {
			double p = h.getDouble("shouJia");
			if (h.getString("address").startsWith(r.p("Address")) && p >= min && p <= max)
				l.add(new JSONObject(h.toString()).put("housePic", "http://localhost:" + s.port() + "/img/cover.png"));
		}
		int size = n(r.p("pageSize"), 10);
		return data(new JSONObject().put("list", page(l, (n(r.p("pageIndex"), 1) - 1) * size, size)));
	}

	Object savePost(BackendServer.Req r) throws Exception {
		String title = r.p("title").trim(), body = r.p("body").trim();
		if (title.isEmpty() || body.isEmpty())
			return new JSONObject().put("status", "1").put("msg", "标题和内容不能为空！");
		String id = s.id(), cover = "/img/cover.png";
		JSONArray pics = new JSONArray();
		for (String b64 : r.p("imgDataList[]").split(","))
			if (!b64.trim().isEmpty()) {
				String path = "/upload/post" + id + "_" + pics.length() + ".jpg";
				s.files.put(path, Base64.getMimeDecoder().decode(b64));
				pics.put(path);
			}
		if (pics.length() > 0)
			cover = pics.getString(0);
		guides.add(0, new JSONObject().put("guideID", id).put("guideTitle", title).put("body", body)
				.put("coverImg", cover).put("city", r.p("city")).put("pics", pics));
		return new JSONObject().put("status", "0").put("msg", "发布成功！");
	}

	// AppPost.aspx, investment screens: memberID/mobile/password, unwrapped replies

	JSONObject member(BackendServer.Req r) {
		JSONObject u = login(r.p("memberID"), r.p("password"));
		BackendServer.need(u != null, "用户名或密码错误！");
		return u;
	}

	Object member_info(BackendServer.Req r) throws Exception {
		JSONObject u = member(r);
		String lv = u.optString("memberLevel", "1");
		return data(new JSONObject().put("IDCardName", u.optString("IDCardName")).put("IDCardNo", u.optString("IDCardNo"))
				.put("memberLevel", lv).put("memberLevelName", lv + "级用户").put("mobile", u.optString("mobile"))
				.put("email", u.optString("email")).put("address", u.optString("address")));
	}

	Object IDCardCheck_1(BackendServer.Req r) throws Exception {
		JSONObject u = member(r);
		BackendServer.need(!r.p("IDCardName").trim().isEmpty(), "请输入真实姓名！");
		BackendServer.need(r.p("IDCardNo").matches("\\d{17}[\\dXx]"), "身份证号码格式有误！");
		u.put("IDCardName", r.p("IDCardName").trim()).put("IDCardNo", r.p("IDCardNo"));
		return new JSONObject().put("code", "0").put("msg", "认证成功！");
	}

	Object IDCardCheck_2(BackendServer.Req r) throws Exception {
		JSONObject u = member(r);
		BackendServer.need(r.p("paypassword").matches("\\d{6}"), "交易密码须为6位数字！");
		u.put("payPassword", r.p("paypassword"));
		return new JSONObject().put("code", "0").put("msg", "设置成功！");
	}

	Object IDCardCheck_3(BackendServer.Req r) throws Exception {
		JSONObject u = member(r);
		BackendServer.need(!r.p("bankType").trim().isEmpty() && r.p("bankNo").matches("\\d{12,19}"), "银行卡信息有误！");
		u.put("bankType", r.p("bankType")).put("bankNo", r.p("bankNo"));
		return new JSONObject().put("code", "0").put("msg", "绑定成功！");
	}

	// the month's sums and the balances at its end, from the member's ledger
	Object my_duizhangdan(BackendServer.Req r) throws Exception {
		String uid = member(r).getString("id");
		String month = r.p("year") + "-" + r.p("mouth");
		String[] types = { "充值", "提现", "投资", "回款", "奖励", "收益" };
		String[] keys = { "chongzhi_sum", "tixian_sum", "touzi_sum", "huikuan_sum", "jiangli_sum" };
		double[] sum = new double[6], upto = new double[6];
		for (JSONObject e : ledger) {
			if (!e.getString("memberID").equals(uid))
				continue;
			String d = e.getString("date").substring(0, 7);
			int t = java.util.Arrays.asList(types).indexOf(e.getString("type"));
			if (d.equals(month))
				sum[t] += e.getDouble("amount");
			if (d.compareTo(month) <= 0)
				upto[t] += e.getDouble("amount");
		}
		double held = upto[2] - upto[3], ye = upto[0] - upto[1] - upto[2] + upto[3] + upto[4] + upto[5];
		JSONObject d = new JSONObject().put("ljtz", BackendServer.money(upto[4] + upto[5]))
				.put("ljzq", BackendServer.money(upto[4] + upto[5])).put("fund_end", BackendServer.money(ye + held))
				.put("chiyou_end", BackendServer.money(held)).put("ye_end", BackendServer.money(ye))
				.put("tx_end", BackendServer.money(0));
		for (int i = 0; i < keys.length; i++)
			d.put(keys[i], BackendServer.money(sum[i]));
		return data(d);
	}

	// AppPost.aspx, campus screens: UserId/LoginName/PassWord, replies in a one-element array

	JSONObject article(String id) {
		for (JSONObject a : articles)
			if (a.optString("id").equals(id))
				return a;
		return null;
	}

	Object GetArticleList(BackendServer.Req r) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject a : articles)
			if (a.optString("type").equals(r.p("ShopArticleType")))
				l.add(new JSONObject().put("文章ID", a.getString("id")).put("文章标题", a.getString("Title"))
						.put("URL", "/App/article.aspx?id=" + a.getString("id")));
		int size = n(r.p("PageSize"), 10);
		return state("1", "", "Data", page(l, (n(r.p("PageIndex"), 1) - 1) * size, size));
	}

	Object GetArticleDetail(BackendServer.Req r) throws Exception {
		JSONObject a = article(r.p("Id"));
		if (a == null)
			return state("0", "文章不存在！");
		JSONObject u = s.users.get(a.optString("userId"));
		JSONArray pics = new JSONArray();
		for (int i = 0; i < a.getJSONArray("pics").length(); i++)
			pics.put(new JSONObject().put("BigPic", a.getJSONArray("pics").getString(i)));
		JSONObject d = BackendServer.pick(a, "Title", "Content", "TopEndTime", "GongQiu", "SchoolName", "Lx_Mobile",
				"Lx_QQ", "Lx_WeiXing", "ZhanNum", "JiaoYiFangShi")
				.put("UserName", u == null ? "" : u.optString("nickname"))
				.put("UserTouXiang", u == null ? "/img/head.png" : u.optString("headImgUrl")).put("UserSex", "");
		return state("1", "", "DataJson_Pic", pics, "Data", wrap(d));
	}

	Object ZhanArticle(BackendServer.Req r) throws Exception {
		JSONObject u = login(r.p("UserId"), r.p("PassWord")), a = article(r.p("ArticleId"));
		if (u == null)
			return state("0", "请先登录！");
		if (a == null)
			return state("0", "文章不存在！");
		if (!likes.add(u.getString("id") + "/" + a.getString("id")))
			return state("0", "您已经赞过了！");
		a.put("ZhanNum", String.valueOf(a.getInt("ZhanNum") + 1));
		return state("1", "点赞成功！");
	}

	Object GetArticlePinLunList(BackendServer.Req r) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject c : comments)
			if (c.getString("ArticleId").equals(r.p("ArticleId")))
				l.add(BackendServer.pick(c, "用户昵称", "内容", "用户头像", "发表时间", "用户ID"));
		int size = n(r.p("PageSize"), 10);
		return state("1", "", "Data", page(l, (n(r.p("PageIndex"), 1) - 1) * size, size));
	}

	Object SaveArticlePingLun(BackendServer.Req r) throws Exception {
		JSONObject u = login(r.p("UserId"), r.p("PassWord"));
		if (u == null)
			return state("0", "请先登录！");
		if (article(r.p("ArticleId")) == null)
			return state("0", "文章不存在！");
		if (r.p("Content").trim().isEmpty())
			return state("0", "请输入评论内容！");
		comments.add(new JSONObject().put("ArticleId", r.p("ArticleId")).put("内容", r.p("Content"))
				.put("用户昵称", u.optString("nickname")).put("用户头像", u.optString("headImgUrl"))
				.put("用户ID", u.getString("id")).put("发表时间", BackendServer.now()));
		return state("1", "评论成功！");
	}

	Object AddArticle(BackendServer.Req r) throws Exception {
		JSONObject u = login(r.p("UserId"), r.p("PassWord"));
		if (u == null)
			return state("0", "请先登录！");
		if (r.p("Title").trim().isEmpty() || r.p("Content").trim().isEmpty())
			return state("0", "标题和内容不能为空！");
		String id = s.id();
		articles.add(0, new JSONObject().put("id", id).put("type", r.p("TypeId")).put("userId", u.getString("id"))
				.put("Title", r.p("Title")).put("Content", r.p("Content")).put("TopEndTime", BackendServer.now())
				.put("IsTop", r.p("IsTop")).put("SchoolId", r.p("SchoolId")).put("SchoolName", "")
				.put("GongQiu", r.p("GongQiu")).put("Lx_Mobile", r.p("Lx_Mobile")).put("Lx_QQ", r.p("Lx_QQ"))
				.put("Lx_WeiXing", r.p("Lx_WeiXing")).put("JiaoYiFangShi", r.p("JiaoYiFangShi")).put("ZhanNum", "0")
				.put("pics", new JSONArray()));
		return state("1", "发布成功！", "ArticleId", id);
	}

	String save(BackendServer.Req r) {
		String path = "/upload/" + s.id() + "." + (r.p("HouZhui").isEmpty() ? "jpg" : r.p("HouZhui"));
		s.files.put(path, r.raw);
		return path;
	}

	Object UploadArticlePic(BackendServer.Req r) throws Exception {
		JSONObject a = article(r.p("ArticleId"));
		if (a == null || r.raw.length == 0)
			return state("0", "上传失败！");
		String path = save(r);
		a.getJSONArray("pics").put(path);
		return state("1", "上传成功！", "PicPath", path);
	}

	Object L_UploadPic(BackendServer.Req r) throws Exception {
		if (r.raw.length == 0)
			return state("0", "图片为空！");
		return state("1", "上传成功！", "PicPath", save(r));
	}

	Object L_UserRenZheng(BackendServer.Req r) throws Exception {
		JSONObject u = login(r.p("UserId"), r.p("PassWord"));
		if (u == null)
			return state("0", "请先登录！");
		if (!r.p("RZ_RealCardNo").matches("\\d{17}[\\dXx]"))
			return state("0", "身份证号码格式有误！");
		u.put("RZ_RealName", r.p("RZ_RealName")).put("RZ_RealCardNo", r.p("RZ_RealCardNo"))
				.put("RZ_Pic_CardSC", r.p("RZ_Pic_CardSC")).put("RZ_Status", "审核中");
		return state("1", "认证提交成功，请等待审核！");
	}

	Object GetZhongJiangUser(BackendServer.Req r) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject w : winners)
			if (r.p("SchoolId").isEmpty() || w.optString("SchoolId").equals(r.p("SchoolId")))
				l.add(BackendServer.pick(w, "报名时间", "奖品名称", "用户手机号码", "奖品ID"));
		return state("1", "", "Data", page(l, (n(r.p("PageIndex"), 1) - 1) * 10, 10));
	}

	// the article page that the list opens in a WebView
	Object articlePage(BackendServer.Req r) {
		JSONObject a = article(r.p("id"));
		if (a == null)
			return "<html><body>文章不存在</body></html>";
		return "<html><body><h3>" + a.optString("Title") + "</h3><p>" + a.optString("Content") + "</p></body></html>";
	}

	// chat: the url field is the method name, 3DES-encrypted with the first 24 characters of the
	// password's upper-case md5 as key, in Base64
	JSONObject chatUser(BackendServer.Req r, String method) throws Exception {
		JSONObject u = s.users.get(r.p("userid"));
		if (u == null)
			return null;
		String key = md5(u.optString("password")).toUpperCase().substring(0, 24);
		Cipher c = Cipher.getInstance("desede/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(key.getBytes())));
		String sign = Base64.getEncoder().encodeToString(c.doFinal(method.getBytes(StandardCharsets.UTF_8)));
		return sign.equals(r.p("url")) ? u : null;
	}

	static String md5(String v) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : java.security.MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8)))
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	Object history(BackendServer.Req r) throws Exception {
		JSONObject u = chatUser(r, "get_msg_history_mo");
		if (u == null)
			return new JSONObject().put("status", "1").put("describe", "签名错误！");
		String me = u.getString("id"), other = r.p("personid");
		JSONArray a = new JSONArray();
		for (JSONObject m : chats)
			if (m.getString("from").equals(me) && m.getString("to").equals(other)
					|| m.getString("from").equals(other) && m.getString("to").equals(me)) {
				JSONObject from = s.users.get(m.getString("from"));
				a.put(new JSONObject().put("msg", m.getString("msg")).put("personid", m.getString("from"))
						.put("msg_time", m.getString("time"))
						.put("portrait", from == null ? "img/head.png" : from.optString("headImgUrl").replaceFirst("^/", "")));
			}
		return a;
	}

	Object send(BackendServer.Req r) throws Exception {
		JSONObject u = chatUser(r, "send_msg_online_mo");
		if (u == null)
			return new JSONObject().put("status", "1").put("describe", "签名错误！");
		if (r.p("msg").trim().isEmpty())
			return new JSONObject().put("status", "1").put("describe", "请输入对话内容！");
		if (!s.users.containsKey(r.p("personid")))
			return new JSONObject().put("status", "1").put("describe", "对方不存在！");
		chats.add(new JSONObject().put("from", u.getString("id")).put("to", r.p("personid")).put("msg", r.p("msg"))
				.put("time", BackendServer.now()));
		return new JSONObject().put("status", "0").put("describe", "发送成功！");
	}
}
