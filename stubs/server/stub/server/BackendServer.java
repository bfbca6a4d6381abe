// Stand-in for the app's backend: the /app API on the JDK's HttpServer, state in memory, seeded from stubs/server/seed.json.
package stub.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {
	interface Api {
		Object run(Req r) throws Exception;
	}

	static class Req {
		String path;
		Map<String, String> q = new HashMap<>();
		JSONObject body = new JSONObject();
		byte[] raw;
		String type;
		JSONObject user;

		String p(String k) {
			return body.has(k) ? body.optString(k) : q.getOrDefault(k, "");
		}
	}

	static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static final String[] USER_KEYS = { "id", "refType", "mobile", "fullname", "nickname", "headImgUrl", "province",
			"city", "district", "town", "adcode", "address", "idCard", "idCardFrontUrl", "idCardBackUrl", "idCardHoldUrl",
			"licenseUrl", "photoUrl", "shopName", "catId", "commissionRate", "marketerId", "ceoId", "isCertification",
			"reviewStatus", "reviewRemark", "isEnable", "latitude", "longitude" };
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final Random RND = new Random();

	HttpServer http;
	ExecutorService pool;
	final Map<String, Api> routes = new HashMap<>();
	// the other versions' APIs: /App/AppPost.aspx?action= and the site root's ?action=, by action name
	final Map<String, Api> actions = new HashMap<>();
	// public: a test plays the customers outside the app, who place and cancel orders
	public final Map<String, JSONObject> users = new LinkedHashMap<>(), orders = new LinkedHashMap<>(),
			cards = new LinkedHashMap<>(), withdraws = new LinkedHashMap<>();
	final List<JSONObject> cats = new ArrayList<>(), regions = new ArrayList<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, String> tokens = new HashMap<>();
	final Map<String, String[]> codes = new HashMap<>();
	int seq = 1000;

	public static BackendServer start(int port) throws Exception {
		BackendServer s = new BackendServer();
		s.seed(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)));
		Users.routes(s);
		Orders.routes(s);
		Finance.routes(s);
		Legacy.routes(s);
		Soap.routes(s);
		Shop.routes(s);
		s.routes.put("/", s::action);
		s.routes.put("/App/AppPost.aspx", s::action);
		s.http = HttpServer.create(new InetSocketAddress(port), 0);
		s.pool = Executors.newCachedThreadPool();
		s.http.setExecutor(s.pool);
		s.http.createContext("/", s::serve);
		s.http.start();
		return s;
	}

	Object action(Req r) throws Exception {
		Api api = actions.get(r.p("action"));
		if (api == null)
			throw new Fail("404", "接口不存在！");
		return api.run(r);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public synchronized String lastCode(String mobile) {
		String[] c = codes.get(mobile);
		return c == null ? null : c[0];
	}

	public static void main(String[] args) throws Exception {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
		System.out.println("BackendServer: http://localhost:" + s.port());
	}

	void seed(JSONObject j) throws Exception {
		for (JSONObject c : list(j.getJSONArray("cats")))
			cats.add(c);
		for (JSONObject g : list(j.getJSONArray("regions")))
			regions.add(g);
		for (JSONObject u : list(j.getJSONArray("users"))) {
			for (String k : USER_KEYS)
				if (!u.has(k))
					u.put(k, "");
			def(u, "headImgUrl", "/img/head.png");
			def(u, "isEnable", "1");
			def(u, "isCertification", "0");
			def(u, "reviewStatus", "1");
			def(u, "commissionRate", "0");
			area(u, u.optString("adcode"));
			if (u.optString("reviewStatus").equals("2"))
				for (String k : new String[] { "idCardFrontUrl", "idCardBackUrl", "idCardHoldUrl" })
					def(u, k, "/img/idcard.png");
			users.put(u.getString("id"), u);
		}
		for (JSONObject o : list(j.getJSONArray("orders")))
			orders.put(o.getString("id"), Orders.seed(this, o));
		for (JSONObject c : list(j.getJSONArray("cards")))
			cards.put(c.getString("id"), c);
		for (JSONObject w : list(j.getJSONArray("withdraws")))
			withdraws.put(w.getString("id"), Finance.seed(this, w));
		files.put("/img/head.png", png(16, 16, (x, y) -> 0x3F7FBF));
		files.put("/img/cover.png", png(16, 16, (x, y) -> 0xE08A2E));
		files.put("/img/idcard.png", png(16, 16, (x, y) -> 0x9A9A9A));
	}

	void serve(HttpExchange ex) {
		Object out;
		int status = 200;
		try {
			Req r = new Req();
			r.path = ex.getRequestURI().getPath();
			query(r.q, ex.getRequestURI().getRawQuery());
			r.raw = ex.getRequestBody().readAllBytes();
			r.type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (!r.type.startsWith("multipart") && r.raw.length > 0) {
				String s = new String(r.raw, StandardCharsets.UTF_8).trim();
				if (s.startsWith("{"))
					r.body = new JSONObject(s);
				else
					query(r.q, s);
			}
			String t = ex.getRequestHeaders().getFirst("token");
			String a = ex.getRequestHeaders().getFirst("Authorization");
			if ((t == null || t.isEmpty()) && a != null && a.startsWith("Bearer "))
				t = a.substring(7);
			synchronized (this) {
				String uid = t == null ? null : tokens.get(t);
				r.user = uid == null ? null : users.get(uid);
				Api api = routes.get(r.path);
				if (api != null)
					out = api.run(r);
				else if (files.containsKey(r.path))
					out = files.get(r.path);
				else {
					status = 404;
					out = fail("404", "接口不存在！");
				}
			}
		} catch (Fail f) {
			out = fail(f.code, f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			out = fail("500", "服务器出错：" + e);
		}
		try {
			byte[] b;
			String ct;
			if (out instanceof byte[]) {
				b = (byte[]) out;
				ct = ex.getRequestURI().getPath().endsWith(".png") ? "image/png" : "image/jpeg";
			} else if (out instanceof String) {
				b = ((String) out).getBytes(StandardCharsets.UTF_8);
				ct = "text/html;charset=utf-8";
			} else {
				b = out.toString().getBytes(StandardCharsets.UTF_8);
				ct = "application/json;charset=utf-8";
			}
			ex.getResponseHeaders().set("Content-Type", ct);
			ex.sendResponseHeaders(status, b.length);
			ex.getResponseBody().write(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ex.close();
	}

	static void query(Map<String, String> q, String s) {
		if (s == null)
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	// multipart/form-data: the first part's file name and bytes
	static Object[] upload(Req r) {
		String b = r.type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		byte[] d = r.raw;
		int h = find(d, "\r\n\r\n".getBytes(), 0);
		int e = find(d, ("\r\n--" + b).getBytes(), h + 4);
		if (!r.type.contains("boundary=") || h < 0 || e < 0)
			return null;
		String head = new String(d, 0, h, StandardCharsets.UTF_8);
		String name = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
		byte[] f = new byte[e - h - 4];
		System.arraycopy(d, h + 4, f, 0, f.length);
		return new Object[] { head.contains("filename=\"") ? name : "", f };
	}

	static int find(byte[] d, byte[] p, int from) {
		for (int i = Math.max(from, 0); i <= d.length - p.length; i++) {
			int k = 0;
			while (k < p.length && d[i + k] == p[k])
				k++;
			if (k == p.length)
				return i;
		}
		return -1;
	}

	static byte[] png(int w, int h, IntBinaryOperator rgb) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				img.setRGB(x, y, rgb.applyAsInt(x, y));
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(img, "png", o);
		return o.toByteArray();
	}

	static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	static void def(JSONObject o, String k, String v) throws JSONException {
		if (o.optString(k).isEmpty())
			o.put(k, v);
	}

	static JSONObject pick(JSONObject src, String... keys) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : keys)
			o.put(k, src.optString(k));
		return o;
	}

	static JSONObject ok(Object... kv) throws JSONException {
		JSONObject o = new JSONObject().put("code", "0").put("msg", "成功");
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static JSONObject fail(String code, String msg) {
		try {
			return new JSONObject().put("code", code).put("msg", msg);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	static void need(boolean ok, String msg) {
		if (!ok)
			throw new Fail("1", msg);
	}

	static JSONObject page(Req r, List<JSONObject> all) throws JSONException {
		int limit = Math.max(1, (int) num(r.p("limit"), 10)), page = Math.max(1, (int) num(r.p("page"), 1));
		JSONArray a = new JSONArray();
		for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++)
			a.put(all.get(i));
		return ok("page", new JSONObject().put("list", a).put("totalCount", String.valueOf(all.size()))
				.put("currPage", String.valueOf(page)).put("pageSize", String.valueOf(limit)));
	}

	static double num(String s, double d) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return d;
		}
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static LocalDate day(String time) {
		return LocalDate.parse(time.substring(0, 10));
	}

	JSONObject me(Req r, String refType) {
		if (r.user == null)
			throw new Fail("401", "请先登录！");
		need(refType == null || refType.equals(r.user.optString("refType")), "无权操作！");
		return r.user;
	}

	String id() {
		return String.valueOf(++seq);
	}

	JSONObject byMobile(String mobile) {
		for (JSONObject u : users.values())
			if (u.optString("mobile").equals(mobile))
				return u;
		return null;
	}

	JSONObject cat(String id) {
		for (JSONObject c : cats)
			if (c.optString("id").equals(id))
				return c;
		return null;
	}

	boolean area(JSONObject u, String adcode) throws JSONException {
		for (JSONObject g : regions)
			if (g.optString("adcode").equals(adcode)) {
				u.put("adcode", adcode).put("province", g.optString("province")).put("city", g.optString("city"))
						.put("district", g.optString("district"));
				return true;
			}
		return false;
	}

	String sendCode(String mobile) {
		String c = String.format("%06d", RND.nextInt(1000000));
		codes.put(mobile, new String[] { c, String.valueOf(System.currentTimeMillis()) });
		System.out.println("[短信] " + mobile + " 验证码：" + c);
		return c;
	}

	void checkCode(String mobile, String code, boolean use) {
		String[] c = codes.get(mobile);
		need(c != null && c[0].equals(code), "验证码错误！");
		need(System.currentTimeMillis() - Long.parseLong(c[1]) < 10 * 60 * 1000, "验证码已过期，请重新获取！");
		if (use)
			codes.remove(mobile);
	}
}
