// Stand-in for the app's backend: accounts, SMS codes, uploads, certification, invite codes and team management.
package stub.server;

import static stub.server.BackendServer.USER_KEYS;
import static stub.server.BackendServer.def;
import static stub.server.BackendServer.need;
import static stub.server.BackendServer.num;
import static stub.server.BackendServer.ok;
import static stub.server.BackendServer.pick;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

class Users {
	// refType, path name, name and refType of the people below
	static final String[][] ROLES = { { "2", "worker", "", "" }, { "3", "marketer", "Worker", "2" }, { "4", "ceo", "Marketer", "3" } };

	static void routes(BackendServer s) {
		s.routes.put("/app/user/loginForBusiness", r -> {
			need(!r.p("mobile").isEmpty() && !r.p("password").isEmpty(), "请输入完整信息！");
			JSONObject u = s.byMobile(r.p("mobile"));
			need(u != null, "该手机号未注册！");
			need(u.optString("password").equals(r.p("password")), "密码错误！");
			need(u.optString("refType").matches("[234]"), "该账号不能登录商家端！");
			need(!u.optString("isEnable").equals("0"), "该账号已被冻结！");
			return session(s, u).put("msg", "登录成功");
		});
		s.routes.put("/app/user/resetPassword", r -> {
			String m = r.p("mobile");
			need(!m.isEmpty() && !r.p("password").isEmpty() && !r.p("validCode").isEmpty(), "请输入完整资料！");
			need(r.p("password").equals(r.p("passwordConfirm")), "两次密码输入不一致！");
			JSONObject u = s.byMobile(m);
			need(u != null, "该手机号未注册！");
			s.checkCode(m, r.p("validCode"), true);
			u.put("password", r.p("password"));
			return ok("msg", "修改成功！");
		});
		s.routes.put("/app/common/sendValidCodeMsg", r -> {
			need(r.p("mobile").matches("1\\d{10}"), "请输入正确的手机号！");
			s.sendCode(r.p("mobile"));
			return ok("msg", "验证码发送成功！");
		});
		s.routes.put("/app/common/checkValidCodeMsg", r -> {
			s.checkCode(r.p("mobile"), r.p("validCode"), false);
			return ok();
		});
		s.routes.put("/app/common/uploadImg", r -> {
			Object[] f = BackendServer.upload(r);
			need(f != null && ((byte[]) f[1]).length > 0, "上传失败！");
			String n = (String) f[0];
			String path = "/upload/" + s.id() + (n.contains(".") ? n.substring(n.lastIndexOf('.')) : ".png");
			s.files.put(path, (byte[]) f[1]);
			return ok("file", path);
		});
		for (String[] role : ROLES) {
			String t = role[0], base = "/app/" + role[1] + "/";
			s.routes.put(base + "getMyInfo", r -> {
				JSONObject u = s.me(r, t);
				JSONObject o = ok("ent", view(s, u));
				if (t.equals("2"))
					o.put("entParentMarketer", view(s, s.users.get(u.optString("marketerId"))));
				return o;
			});
			s.routes.put(base + "updateMobile", r -> {
				JSONObject u = s.me(r, t);
				String m = r.p("mobile");
				need(m.matches("1\\d{10}"), "请先输入正确的手机号！");
				need(r.p("mobileOld").equals(u.optString("mobile")), "原手机号不正确！");
				need(s.byMobile(m) == null, "该手机号已被使用！");
				need(!r.p("validCode").isEmpty(), "请输入验证码");
				s.checkCode(m, r.p("validCode"), true);
				u.put("mobile", m);
				return ok("msg", "更换手机号成功！", "ent", view(s, u));
			});
			if (!role[2].isEmpty())
				team(s, role);
		}
		register(s, "/app/worker/registerWorker", "2", "3", "marketerId");
		register(s, "/app/marketer/registerMarketer", "3", "4", "ceoId");
		s.routes.put("/app/worker/getParentMarketer", r -> ok("ent", view(s, s.users.get(s.me(r, "2").optString("marketerId")))));
		s.routes.put("/app/marketer/getParentCeo", r -> ok("ent", view(s, s.users.get(s.me(r, "3").optString("ceoId")))));
		s.routes.put("/app/worker/certification", r -> {
			JSONObject u = s.me(r, "2");
			need(s.cat(r.p("catId")) != null, "请先选择服务类目！");
			certify(s, r, u, "marketerId", "catId");
			return ok("msg", "提交成功，请等待审核", "ent", view(s, u));
		});
		s.routes.put("/app/marketer/certification", r -> {
			JSONObject u = s.me(r, "3");
			need(!r.p("shopName").isEmpty(), "请先填写完整资料！");
			certify(s, r, u, "ceoId", "shopName", "licenseUrl");
			return ok("msg", "提交成功，请等待审核", "ent", view(s, u));
		});
		s.routes.put("/app/marketer/setWorkerCommissionRate", r -> {
			JSONObject w = child(s, s.me(r, "3"), r.p("workerId"), "2", "marketerId");
			double v = num(r.p("commissionRate"), -1);
			need(v >= 0 && v <= 98 && v == Math.floor(v), "佣金率须为0到98之间的整数！");
			w.put("commissionRate", String.valueOf((int) v));
			return ok("msg", "设置成功", "ent", view(s, w));
		});
		s.routes.put("/app/marketer/setWorkerCat", r -> {
			JSONObject w = child(s, s.me(r, "3"), r.p("workerId"), "2", "marketerId");
			need(s.cat(r.p("catId")) != null, "请选择服务类目！");
			w.put("catId", r.p("catId"));
			return ok("msg", "修改成功", "ent", view(s, w));
		});
		s.routes.put("/app/marketer/getWorkerTreeVoList", r -> {
			JSONObject me = s.me(r, "3");
			JSONArray a = new JSONArray();
			for (JSONObject c : s.cats) {
				JSONArray ch = new JSONArray();
				for (JSONObject w : children(s, me, "2", "marketerId"))
					if (w.optString("reviewStatus").equals("3") && w.optString("catId").equals(c.optString("id"))
							&& (r.p("isEnable").isEmpty() || r.p("isEnable").equals(w.optString("isEnable"))))
						ch.put(view(s, w));
				if (ch.length() > 0)
					a.put(new JSONObject().put("catId", c.optString("id")).put("catName", c.optString("catName")).put("children", ch));
			}
			return ok("list", a);
		});
		invite(s);
	}

	// getXList, getX, reviewX, disableX, enableX of a marketer (X = Worker) or a CEO (X = Marketer)
	static void team(BackendServer s, String[] role) {
		String t = role[0], base = "/app/" + role[1] + "/", x = role[2], ct = role[3], idKey = x.toLowerCase() + "Id";
		String pk = ct.equals("2") ? "marketerId" : "ceoId";
		s.routes.put(base + "get" + x + "List", r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject u : children(s, s.me(r, t), ct, pk))
				if (r.p("reviewStatus").isEmpty() || r.p("reviewStatus").equals(u.optString("reviewStatus")))
					l.add(0, view(s, u));
			return BackendServer.page(r, l);
		});
		s.routes.put(base + "get" + x, r -> ok("ent", view(s, child(s, s.me(r, t), r.p(idKey), ct, pk))));
		s.routes.put(base + "review" + x, r -> {
			String id = r.p(idKey).isEmpty() ? r.p("workderId") : r.p(idKey);
			JSONObject u = child(s, s.me(r, t), id, ct, pk);
			need(u.optString("reviewStatus").equals("2"), "该用户不在待审核状态！");
			need(r.p("isConfirm").matches("[01]"), "参数错误！");
			u.put("reviewStatus", r.p("isConfirm").equals("1") ? "3" : "4").put("reviewRemark", r.p("reviewRemark"));
			return ok("msg", "审核成功！", "ent", view(s, u));
		});
		for (String op : new String[] { "disable", "enable" })
			s.routes.put(base + op + x, r -> {
				JSONObject u = child(s, s.me(r, t), r.p(idKey), ct, pk);
				u.put("isEnable", op.equals("enable") ? "1" : "0");
				return ok("msg", op.equals("enable") ? "启用成功！" : "冻结成功！", "ent", view(s, u));
			});
	}

	static void register(BackendServer s, String path, String t, String pt, String pk) {
		s.routes.put(path, r -> {
			String m = r.p("mobile");
			need(!m.isEmpty() && !r.p("password").isEmpty() && !r.p("inviteCode").isEmpty() && !r.p("validCode").isEmpty(),
					"请输入完整信息！");
			need(m.matches("1\\d{10}"), "请输入正确的手机号！");
			need(s.byMobile(m) == null, "该手机号已注册！");
			JSONObject p = null;
			for (JSONObject u : s.users.values())
				if (u.optString("inviteCode").equals(r.p("inviteCode")) && u.optString("refType").equals(pt))
					p = u;
			need(p != null, "邀请码无效！");
			s.checkCode(m, r.p("validCode"), true);
			JSONObject u = new JSONObject();
			for (String k : USER_KEYS)
				u.put(k, "");
			u.put("id", s.id()).put("refType", t).put("mobile", m).put("password", r.p("password")).put(pk, p.optString("id"))
					.put("isCertification", "0").put("reviewStatus", "1").put("isEnable", "1").put("commissionRate", "0")
					.put("headImgUrl", "/img/head.png");
			s.area(u, p.optString("adcode"));
			s.users.put(u.getString("id"), u);
			return session(s, u).put("msg", "注册成功");
		});
	}

	static void certify(BackendServer s, BackendServer.Req r, JSONObject u, String pk, String... more) throws JSONException {
		need(!u.optString("reviewStatus").equals("3"), "已通过审核，无需重复认证！");
		need(!r.p("fullname").isEmpty() && !r.p("idCard").isEmpty(), "请先填写完整资料！");
		for (String k : new String[] { "fullname", "idCard", "idCardFrontUrl", "idCardBackUrl", "idCardHoldUrl", "photoUrl",
				"latitude", "longitude", "town" })
			u.put(k, r.p(k));
		for (String k : more)
			u.put(k, r.p(k));
		if (!s.area(u, r.p("adcode"))) {
			JSONObject p = s.users.get(u.optString(pk));
			for (String k : new String[] { "adcode", "province", "city", "district" })
				u.put(k, p.optString(k));
		}
		def(u, "nickname", r.p("fullname"));
		u.put("isCertification", "1").put("reviewStatus", "2");
	}

	static JSONObject session(BackendServer s, JSONObject u) throws JSONException {
		String tk = UUID.randomUUID().toString().replace("-", "");
		s.tokens.put(tk, u.optString("id"));
		String t = u.optString("refType");
		return ok("token", tk, "ent", pick(u, "id", "refType", "mobile", "isCertification", "province", "city", "district"),
				t.equals("2") ? "entWorker" : t.equals("3") ? "entMarketer" : "entCeo", view(s, u).put("password", u.optString("password")));
	}

	static List<JSONObject> children(BackendServer s, JSONObject me, String ct, String pk) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject u : s.users.values())
			if (u.optString("refType").equals(ct) && u.optString(pk).equals(me.optString("id")))
				l.add(u);
		return l;
	}

	static JSONObject child(BackendServer s, JSONObject me, String id, String ct, String pk) {
		JSONObject u = s.users.get(id);
		need(u != null && u.optString("refType").equals(ct) && u.optString(pk).equals(me.optString("id")),
				ct.equals("2") ? "该师傅不存在！" : "该合伙人不存在！");
		return u;
	}

	static JSONObject view(BackendServer s, JSONObject u) throws JSONException {
		if (u == null)
			u = new JSONObject();
		JSONObject v = pick(u, USER_KEYS);
		JSONObject c = s.cat(u.optString("catId"));
		int n = 0;
		for (JSONObject w : s.users.values())
			if (w.optString("refType").equals("2") && w.optString("reviewStatus").equals("3")
					&& w.optString("marketerId").equals(u.optString("id")))
				n++;
		return v.put("catName", c == null ? "" : c.optString("catName")).put("childWorkerCount", String.valueOf(n))
				.put("orderConfirmCount", String.valueOf(Orders.done(s, u)))
				.put("orderIncomeSum", BackendServer.money(Orders.income(s, u)));
	}

	static byte[] qr(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		return BackendServer.png(m.getWidth(), m.getHeight(), (x, y) -> m.get(x, y) ? 0 : 0xFFFFFF);
	}

	static void invite(BackendServer s) {
		for (String t : new String[] { "3", "4" })
			s.routes.put("/app/" + (t.equals("3") ? "marketer" : "ceo") + "/getInviteCode", r -> {
				JSONObject u = s.me(r, t);
				while (u.optString("inviteCode").isEmpty()) {
					String c = Long.toString(100000000L + BackendServer.RND.nextInt(900000000), 36).toUpperCase();
					boolean used = false;
					for (JSONObject o : s.users.values())
						used |= o.optString("inviteCode").equals(c);
					if (!used)
						u.put("inviteCode", c);
				}
				String c = u.optString("inviteCode"), path = "/qrcode/" + c + ".png";
				if (!s.files.containsKey(path))
					s.files.put(path, qr("{\"type\":\"" + (t.equals("3") ? "inviteWorker" : "inviteMarketer")
							+ "\",\"inviteCode\":\"" + c + "\"}"));
				return ok("inviteCode", c, "qrcodeUrl", path);
			});
	}
}
