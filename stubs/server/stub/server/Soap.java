// Stand-in for the child-watch SOAP service (/WebService.asmx, seed's "devices") and the template's /user/home/index (seed's "staff").
package stub.server;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Soap {
	// per setting group: the RG/Set method suffix, the reply key, then reply field=request field=kind
	// (p phone number, t time, w weekday mask, f on/off, i interval in minutes)
	static final String[][] GROUPS = { { "FamilyNo", "info", "sos=SOS=p", "key1=Key1=p", "key2=Key2=p", "key3=Key3=p",
			"key4=Key4=p" },
			{ "WhiteList", "phone", "one=Mobile1=p", "two=Mobile2=p", "three=Mobile3=p", "four=Mobile4=p",
					"five=Mobile5=p", "six=Mobile6=p", "seven=Mobile7=p", "eight=Mobile8=p", "nign=Mobile9=p",
					"ten=Mobile10=p" },
			{ "HeartbeatInterval", "report", "interval=Interval=i" },
			{ "LocationMY", "LocationSetting", "Stime=Stime=t", "Etime=Etime=t", "Stime1=Stime1=t", "Etime1=Etime1=t",
					"Stime2=Stime2=t", "Etime2=Etime2=t", "WeekSet=WeekSet=w", "OnOff=OnOff=f", "Interval=Interval=i" },
			{ "AlarmClock", "alarm", "AlarmTime1=AlarmTime1=t", "AlarmTime2=AlarmTime2=t", "AlarmTime3=AlarmTime3=t",
					"AlarmTime4=AlarmTime4=t", "AlarmTime5=AlarmTime5=t", "Alarm1=Alarm1=f", "Alarm2=Alarm2=f",
					"Alarm3=Alarm3=f", "Alarm4=Alarm4=f", "Alarm5=Alarm5=f", "AlarmType1=AlarmType1=w",
					"AlarmType2=AlarmType2=w", "AlarmType3=AlarmType3=w", "AlarmType4=AlarmType4=w",
					"AlarmType5=AlarmType5=w" },
			{ "ClassHidding", "classs", "from1=Time1fr=t", "to1=Time1to=t", "from2=Time2fr=t", "to2=Time2to=t",
					"from3=Time3fr=t", "to3=Time3to=t", "onoff=OnOff=w" } };
	static final Map<String, String[]> KINDS = Map.of("p", new String[] { "", "\\d{0,20}", "号码格式有误：" }, "t",
			new String[] { "00:00", "\\d{1,2}:\\d{2}", "时间格式有误：" }, "w",
			new String[] { "0000000", "[01]{7}", "星期设置有误：" }, "f", new String[] { "0", "[01]", "开关设置有误：" }, "i",
			new String[] { "10", "[1-9]\\d{0,3}", "间隔须为正整数（分钟）：" });
	static final Map<BackendServer, Soap> ALL = new WeakHashMap<>();

	final Map<String, JSONObject> devices = new LinkedHashMap<>();
	final Map<String, String> passwords = new HashMap<>();

	static void routes(BackendServer s) throws Exception {
		Soap w = new Soap();
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
				StandardCharsets.UTF_8)), j = seed.getJSONObject("devices"), staff = seed.getJSONObject("staff");
		for (JSONObject a : BackendServer.list(j.getJSONArray("accounts")))
			w.passwords.put(a.getString("UserID"), a.getString("password"));
		for (JSONObject d : BackendServer.list(j.getJSONArray("list"))) {
			JSONObject set = d.optJSONObject("settings");
			if (set == null)
				d.put("settings", set = new JSONObject());
			for (String[] g : GROUPS) {
				if (!set.has(g[1]))
					set.put(g[1], new JSONObject());
				for (int i = 2; i < g.length; i++) {
					String[] f = g[i].split("=");
					BackendServer.def(set.getJSONObject(g[1]), f[0], KINDS.get(f[2])[0]);
				}
			}
			d.put("commands", new JSONArray());
			w.devices.put(d.getString("DeviceID"), d);
		}
		ALL.put(s, w);
		s.routes.put("/WebService.asmx", w::call);
		s.routes.put("/user/home/index", r -> BackendServer.ok("data", staff));
	}

	/** The commands SetCommand recorded for a device, oldest first. */
	public static List<String> commands(BackendServer s, String deviceId) throws Exception {
		synchronized (s) {
			List<String> l = new ArrayList<>();
			for (JSONObject c : BackendServer.list(ALL.get(s).devices.get(deviceId).getJSONArray("commands")))
				l.add(c.getString("Command"));
			return l;
		}
	}

	Object call(BackendServer.Req r) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Node body = f.newDocumentBuilder().parse(new ByteArrayInputStream(r.raw))
				.getElementsByTagNameNS("*", "Body").item(0);
		Element m = first(body);
		Map<String, String> p = new HashMap<>();
		for (Element e = first(m); e != null; e = next(e))
			p.put(e.getLocalName(), e.getTextContent());
		String name = m.getLocalName();
		JSONObject out;
		try {
			out = run(name, p);
		} catch (BackendServer.Fail e) {
			out = new JSONObject().put("state", e.code).put("Message", e.getMessage());
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>"
				+ out.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name
				+ "Result></" + name + "Response></soap:Body></soap:Envelope>";
	}

	static Element first(Node n) {
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element)
				return (Element) c;
		return null;
	}

	static Element next(Node n) {
		for (Node c = n.getNextSibling(); c != null; c = c.getNextSibling())
			if (c instanceof Element)
				return (Element) c;
		return null;
	}

	static void need(boolean ok, String code, String msg) {
		if (!ok)
			throw new BackendServer.Fail(code, msg);
	}

	JSONObject device(Map<String, String> p, boolean owner) {
		JSONObject d = devices.get(p.getOrDefault("DeviceID", ""));
		need(d != null && (!owner || d.optString("UserID").equals(p.get("UserID"))), "2001", "设备不存在或无权操作！");
		return d;
	}

	JSONObject run(String name, Map<String, String> p) throws Exception {
		JSONObject ok = new JSONObject().put("state", "0").put("Message", "成功");
		for (String[] g : GROUPS) {
			if (name.equals("RG" + g[0])) {
				JSONObject set = device(p, true).getJSONObject("settings").getJSONObject(g[1]);
				ok.put(g[1], new JSONArray().put(set));
				if (g[1].equals("classs"))
					ok.put("arr", periods(set));
				return ok;
			}
			if (name.equals("Set" + g[0])) {
				JSONObject set = device(p, true).getJSONObject("settings").getJSONObject(g[1]);
				JSONObject n = new JSONObject(set.toString());
				for (int i = 2; i < g.length; i++) {
					String[] f = g[i].split("=");
					String v = p.getOrDefault(f[1], "").trim();
					String[] k = KINDS.get(f[2]);
					need(v.matches(k[1]), "2002", k[2] + v);
					n.put(f[0], v);
				}
				for (int i = 2; i < g.length; i++) {
					String k = g[i].split("=")[0];
					set.put(k, n.getString(k));
				}
				set.put("updated", BackendServer.now());
				return ok.put("Message", "设置成功");
			}
		}
		switch (name) {
		case "RGWarnInfo": {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject a : BackendServer.list(device(p, true).getJSONArray("alarms")))
				if (a.optString("Status").equals(p.get("Status")))
					l.add(a);
			l.sort((a, b) -> b.optString("Created").compareTo(a.optString("Created")));
			int size = Math.max(1, (int) BackendServer.num(p.get("PageSize"), 10)),
					page = Math.max(0, (int) BackendServer.num(p.get("PageIndex"), 0));
			JSONArray arr = new JSONArray();
			for (int i = page * size; i < Math.min(l.size(), (page + 1) * size); i++)
				arr.put(BackendServer.pick(l.get(i), "ExceptionID", "NotificationType", "Message", "Created"));
			return ok.put("total", String.valueOf(l.size())).put("arr", arr);
		}
		case "SetWarnStaus": {
			List<JSONObject> marked = new ArrayList<>();
			for (String id : p.getOrDefault("ExeptionIDs", "").split(",")) {
				JSONObject hit = null;
				for (JSONObject d : devices.values())
					if (d.optString("UserID").equals(p.get("UserID")))
						for (JSONObject a : BackendServer.list(d.getJSONArray("alarms")))
							if (a.optString("ExceptionID").equals(id.trim()))
								hit = a;
				need(hit != null, "2001", "告警信息不存在：" + id);
				marked.add(hit);
			}
			for (JSONObject a : marked)
				a.put("Status", "1");
			return ok.put("Message", "标记成功");
		}
		case "ChangePassword": {
			String u = p.getOrDefault("UserID", "");
			need(passwords.containsKey(u) && passwords.get(u).equals(p.get("OldPass")), "2001", "原密码错误！");
			need(!p.getOrDefault("NewPass", "").isEmpty(), "2002", "新密码不能为空！");
			passwords.put(u, p.get("NewPass"));
			return ok.put("Message", "密码修改成功");
		}
		case "SetCommand": {
			JSONObject d = device(p, true);
			need(p.getOrDefault("Command", "").matches("[1-5]"), "2002", "未知指令：" + p.get("Command"));
			d.getJSONArray("commands").put(new JSONObject().put("Command", p.get("Command"))
					.put("Extra", p.getOrDefault("Extra", "")).put("Created", BackendServer.now()));
			return ok.put("Message", "指令已下发，设备上线后执行");
		}
		case "RGExtraInfo":
			return ok.put("extraInfo", device(p, true).getJSONObject("extraInfo"));
		case "GetTracking": {
			JSONObject last = null;
			for (JSONObject t : BackendServer.list(device(p, false).getJSONArray("positions")))
				if (last == null || t.optString("deviceUtcDate").compareTo(last.optString("deviceUtcDate")) > 0)
					last = t;
			need(last != null, "2001", "设备暂无定位数据！");
			for (Iterator<String> i = last.keys(); i.hasNext();) {
				String k = i.next();
				ok.put(k, last.get(k));
			}
			return ok;
		}
		}
		throw new BackendServer.Fail("2002", "接口不存在：" + name);
	}

	// the hiding periods that are set (start differs from end), as list rows
	static JSONArray periods(JSONObject set) throws Exception {
		JSONArray a = new JSONArray();
		for (int i = 1; i <= 3; i++)
			if (!set.getString("from" + i).equals(set.getString("to" + i)))
				a.put(new JSONObject().put("ExceptionID", String.valueOf(i)).put("NotificationType", "隐身时段" + i)
						.put("Message", set.getString("from" + i) + "-" + set.getString("to" + i))
						.put("Created", set.optString("updated")));
		return a;
	}
}
