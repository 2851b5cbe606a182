/*
 * Replaces the app's real web service (services/AppWs), which cannot be had: a small SOAP server
 * on the JDK's HttpServer. It keeps its data in memory, seeded from stubs/appserver/seed.json and
 * changed by the calls, and computes every answer from that data and the request, in the shapes
 * the com.norratec clients parse (see shared/appserver.md). It also serves files/ beside the seed
 * (news images, the apk) and news/<id> pages.
 * Start: java -cp <classes>:<android-all jar> appserver.AppServer [host [port [versionId]]]
 * Tests: AppServer.startForTests() sets System property "appserver.url".
 */
package appserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class AppServer implements HttpHandler {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	/** "Near": within 0.05 degrees (about 5 km), as a plain distance in degrees of longitude and latitude. */
	static final double NEAR = 0.05;
	/** Points a signed-in act gives its member. */
	static final int POINTS = 2;

	private final Path dir;
	private final String versionId;
	private final JSONObject version;
	private final JSONArray users, organs, actTypes, acts, regs, channels, contents;

	AppServer(Path seed, String versionId) throws IOException, JSONException {
		String text = new String(Files.readAllBytes(seed), StandardCharsets.UTF_8).replace("@today", today());
		JSONObject d = new JSONObject(text);
		dir = seed.toAbsolutePath().getParent();
		version = d.getJSONObject("version");
		this.versionId = versionId == null || versionId.isEmpty() ? version.getString("id") : versionId;
		users = d.getJSONArray("users");
		organs = d.getJSONArray("organs");
		actTypes = d.getJSONArray("actTypes");
		acts = d.getJSONArray("acts");
		regs = d.getJSONArray("regs");
		channels = d.getJSONArray("channels");
		contents = d.getJSONArray("contents");
	}

	public static void main(String[] args) throws Exception {
		String host = args.length > 0 ? args[0] : "127.0.0.1";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		HttpServer server = start(host, port, args.length > 2 ? args[2] : null, false);
		System.out.println("app server at http://" + host + ":" + server.getAddress().getPort() + "/services/AppWs");
	}

	/**
	 * Starts one instance per JVM on a free loopback port and sets System property "appserver.url"
	 * (read by WebSURL.SERVERSURL). Robolectric loads this class once per sandbox class loader, so the
	 * running instance is remembered in a System property, not a static field.
	 */
	public static synchronized String startForTests() {
		synchronized (System.getProperties()) {
			String url = System.getProperty("appserver.url");
			if (url != null && url.equals(System.getProperty("appserver.running"))) {
				return url;
			}
			try {
				HttpServer server = start("127.0.0.1", 0, System.getProperty("appserver.version"), true);
				url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			} catch (Exception e) {
				throw new IllegalStateException("app server did not start", e);
			}
			System.setProperty("appserver.running", url);
			System.setProperty("appserver.url", url);
			return url;
		}
	}

	static HttpServer start(String host, int port, String versionId, boolean daemon) throws Exception {
		Path seed = Paths.get(System.getProperty("appserver.seed", "stubs/appserver/seed.json"));
		HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/", new AppServer(seed, versionId));
		if (daemon) {
			// The dispatcher thread takes its daemon flag from the thread that starts it.
			Thread t = new Thread(server::start);
			t.setDaemon(true);
			t.start();
			t.join();
		} else {
			server.start();
		}
		return server;
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
			if (path.equals("/services/AppWs") && "POST".equals(ex.getRequestMethod())) {
				soap(ex, base);
			} else if (path.startsWith("/files/") && dir.resolve(path.substring(1)).normalize().startsWith(dir.resolve("files"))
					&& Files.isRegularFile(dir.resolve(path.substring(1)))) {
				Path f = dir.resolve(path.substring(1));
				send(ex, 200, f.toString().endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", Files.readAllBytes(f));
			} else if (path.startsWith("/news/") && find(contents, "contentId", path.substring(6)) != null) {
				JSONObject c = find(contents, "contentId", path.substring(6));
				send(ex, 200, "text/html;charset=utf-8", ("<html><body><h3>" + xml(s(c, "title")) + "</h3><p>" + xml(s(c, "date")) + " "
						+ xml(s(c, "author")) + "</p><p>" + xml(s(c, "content")) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception | LinkageError e) {
			e.printStackTrace();
			fault(ex, "soap:Server", String.valueOf(e));
		}
	}

	private void soap(HttpExchange ex, String base) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element body = (Element) f.newDocumentBuilder().parse(ex.getRequestBody()).getElementsByTagNameNS(ENV, "Body").item(0);
		Element call = child(body, null);
		Element param = child(call, "param");
		String text = param == null ? "" : param.getTextContent().trim();
		JSONObject reply = call(call.getLocalName(), text.isEmpty() ? new JSONObject() : new JSONObject(text), base);
		if (reply == null) {
			fault(ex, "soap:Client", "no such method: " + call.getLocalName());
			return;
		}
		String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
		send(ex, 200, "text/xml;charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body><ns:"
				+ call.getLocalName() + "Response xmlns:ns=\"" + xml(ns) + "\"><return>" + xml(reply.toString()) + "</return></ns:"
				+ call.getLocalName() + "Response></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
	}

	/** The reply JSON of a method, or null for an unknown method. */
	private JSONObject call(String method, JSONObject p, String base) throws JSONException {
		switch (method) {
		case "login":
			for (JSONObject u : list(users)) {
				if (s(u, "userName").equals(s(p, "userName")) && s(u, "passWord").equalsIgnoreCase(s(p, "passWord"))) {
					return ok(o("userType", s(u, "userType"), "userId", s(u, "userId"), "realName", s(u, "realName"), "organName",
							organName(s(u, "organId")), "organId", s(u, "organId"), "actsFoul", s(u, "actsFoul"), "actsNumber", s(u, "actsNumber")));
				}
			}
			return reply(false, "用户名或密码错误", "");
		case "getAppVersion":
			return o("success", true, "message", "", "version", s(version, "version"), "url", base + s(version, "apk"), "id", versionId);
		case "actTypeList": {
			JSONArray r = new JSONArray();
			for (JSONObject t : list(actTypes)) {
				if (s(t, "pid").equals(s(p, "id"))) {
					r.put(o("actTypeId", s(t, "actTypeId"), "actTypeName", s(t, "actTypeName")));
				}
			}
			return ok(r);
		}
		case "orgList": {
			JSONArray r = new JSONArray();
			for (JSONObject g : list(organs)) {
				if (s(g, "organPid").equals(s(p, "pid"))) {
					r.put(o("organId", s(g, "organId"), "organName", s(g, "organName"), "organPid", s(g, "organPid"), "hasChild",
							String.valueOf(find(organs, "organPid", s(g, "organId")) != null)));
				}
			}
			return ok(r);
		}
		case "addAct": {
			int id = 0;
			for (JSONObject a : list(acts)) {
				id = Math.max(id, Integer.parseInt(s(a, "actId")));
			}
			JSONObject a = o("actId", String.valueOf(id + 1), "userId", s(p, "userId"), "actOrgId", s(p, "actOrgId"), "open", false);
			acts.put(edit(a, p));
			return ok(o("actId", s(a, "actId")));
		}
		case "updateAct": {
			JSONObject a = find(acts, "actId", s(p, "actId"));
			if (a == null) {
				return reply(false, "没有该活动", o("actId", ""));
			}
			return ok(o("actId", s(edit(a, p), "actId")));
		}
		case "getActs": {
			JSONObject a = find(acts, "actId", s(p, "actId"));
			return a == null ? reply(false, "没有该活动", "") : ok(o("actId", s(a, "actId"), "actType", s(a, "actType"), "des", s(a, "des"), "name", s(a, "name"), "organId", s(a, "organId")));
		}
		case "findAct": {
			JSONObject a = find(acts, "actId", s(p, "actId"));
			return a == null ? reply(false, "没有该活动", "") : ok(o("actName", s(a, "name"), "actTime", day(s(a, "actTime")), "actContent", s(a, "des")));
		}
		case "actList": {
			String from = day(s(p, "startTime")), to = day(s(p, "endTime"));
			List<String> types = ids(s(p, "type"));
			List<JSONObject> hits = new ArrayList<JSONObject>();
			for (JSONObject a : list(acts)) {
				String d = day(s(a, "actTime"));
				if (s(a, "userId").equals(s(p, "userId")) && s(a, "name").contains(s(p, "name")) && s(a, "place").contains(s(p, "place"))
						&& (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0)
						&& (types.isEmpty() || !Collections.disjoint(types, ids(s(a, "actType"))))) {
					hits.add(0, a); // newest first
				}
			}
			int no = num(p, "pageNo", 1), size = num(p, "pageSize", 10);
			JSONArray page = new JSONArray();
			for (JSONObject a : page(hits, no, size)) {
				JSONArray orgs = new JSONArray(), tps = new JSONArray();
				for (String id : ids(s(a, "organId"))) {
					orgs.put(o("organId", id, "organName", organName(id)));
				}
				for (String id : ids(s(a, "actType"))) {
					JSONObject t = find(actTypes, "actTypeId", id);
					tps.put(o("actTypeId", id, "actTypeName", t == null ? "" : s(t, "actTypeName")));
				}
				page.put(o("actId", Long.parseLong(s(a, "actId")), "name", s(a, "name"), "actTime", day(s(a, "actTime")), "des", s(a, "des"),
						"place", s(a, "place"), "organs", orgs, "actTypes", tps));
			}
			return ok(o("isFirstPage", String.valueOf(no <= 1), "isLastPage", String.valueOf(no * size >= hits.size()), "sum",
					String.valueOf(hits.size()), "resultList", page));
		}
		case "updateActState": {
			JSONObject a = find(acts, "actId", s(p, "actId"));
			if (a == null) {
				return reply(false, "没有该活动", "");
			}
			a.put("open", true).put("x", s(p, "actX")).put("y", s(p, "actY"));
			return ok("");
		}
		case "aroundActs": {
			JSONArray r = new JSONArray();
			for (JSONObject a : list(acts)) {
				if (a.optBoolean("open") && near(a, "x", "y", s(p, "userX"), s(p, "userY"))) {
					r.put(o("actId", s(a, "actId"), "actName", s(a, "name"), "x", s(a, "x"), "y", s(a, "y"), "place", s(a, "place"), "des", s(a, "des"),
							"startTime", day(s(a, "actTime")), "state", state(s(a, "actId"), s(p, "userId")), "organ",
							o("id", s(a, "actOrgId"), "name", organName(s(a, "actOrgId")))));
				}
			}
			return ok(r);
		}
		case "sendPosition": {
			JSONObject u = find(users, "userId", s(p, "userId"));
			if (u == null) {
				return reply(false, "没有该用户", "");
			}
			u.put("x", s(p, "sitex")).put("y", s(p, "sitey"));
			return ok("");
		}
		case "aroundPPiminfo": {
			JSONArray r = new JSONArray();
			for (JSONObject u : list(users)) {
				if (s(u, "userType").equals("2") && near(u, "x", "y", s(p, "organX"), s(p, "organY"))) {
					r.put(o("userId", s(u, "userId"), "userName", s(u, "realName"), "organName", organName(s(u, "organId")), "state",
							state(s(p, "actId"), s(u, "userId")), "x", s(u, "x"), "y", s(u, "y")));
				}
			}
			return ok(r);
		}
		case "userRegister":
			return register(find(users, "userId", s(p, "userId")), s(p, "actId"), s(p, "state"),
					s(p, "organUserId").isEmpty() ? s(p, "userId") : s(p, "organUserId"));
		case "userHandRegister": {
			List<JSONObject> m = members(p);
			return register(m.isEmpty() ? null : m.get(0), s(p, "actId"), "1", s(p, "organUserId"));
		}
		case "getUserRegisterList": {
			JSONArray r = new JSONArray();
			for (JSONObject g : list(regs)) {
				JSONObject a = find(acts, "actId", s(g, "actId")), u = find(users, "userId", s(g, "userId"));
				if (!p.has("actId") && s(g, "userId").equals(s(p, "userId"))) {
					r.put(o("actId", s(g, "actId"), "actName", s(a, "name"), "actTime", day(s(a, "actTime")), "state", s(g, "state")));
				} else if (p.has("actId") && s(g, "actId").equals(s(p, "actId")) && (s(p, "state").isEmpty() || s(g, "state").equals(s(p, "state")))) {
					r.put(o("userId", s(g, "userId"), "userName", s(u, "realName"), "orgaName", organName(s(u, "organId")), "time", s(g, "time"),
							"jifen", String.valueOf(signedIn(s(g, "userId")).size() * POINTS), "state", s(g, "state")));
				}
			}
			return ok(r);
		}
		case "getUserIntegral": {
			List<JSONObject> all = signedIn(s(p, "userId"));
			int no = num(p, "pageNo", 1), size = num(p, "pageSize", 10);
			JSONArray r = new JSONArray();
			for (JSONObject g : page(all, no, size)) {
				JSONObject a = find(acts, "actId", s(g, "actId"));
				r.put(o("value", String.valueOf(POINTS), "description", s(a, "name"), "integralDate", day(s(a, "actTime"))));
			}
			return ok(o("isFirstPage", String.valueOf(no <= 1), "isLastPage", String.valueOf(no * size >= all.size()), "total",
					String.valueOf(all.size()), "sum", String.valueOf(all.size() * POINTS), "pIntegral", r));
		}
		case "searchPpmin": {
			JSONArray r = new JSONArray();
			for (JSONObject u : members(p)) {
				if (s(p, "name").isEmpty() || s(u, "realName").equals(s(p, "name"))) {
					String sf = s(u, "shenfen");
					r.put(o("userId", s(u, "userId"), "name", s(u, "realName"), "gender", s(u, "gender"), "age",
							sf.length() < 10 ? "" : String.valueOf(LocalDate.now().getYear() - Integer.parseInt(sf.substring(6, 10))),
							"state", s(u, "state"), "shenfen", sf, "joinpartydate", s(u, "joinpartydate"), "organId", s(u, "organId"),
							"organName", organName(s(u, "organId")), "mttype", s(u, "mttype")));
				}
			}
			return r.length() > 0 ? ok(r) : reply(false, "没有找到该党员", "");
		}
		case "channel": {
			JSONArray r = new JSONArray();
			for (JSONObject c : list(channels)) {
				if (s(c, "pId").equals(s(p, "pId"))) {
					r.put(c);
				}
			}
			return ok(r);
		}
		case "contentList":
			return ok(items(s(p, "levelNum"), num(p, "pageNo", 1), num(p, "pageSize", 10), base));
		case "allChannelFirstPage": {
			JSONArray r = new JSONArray();
			for (JSONObject c : list(channels)) {
				if (s(c, "pId").equals("0")) {
					r.put(o("channelId", s(c, "channelId"), "firstPage", items(s(c, "levelNum"), 1, num(p, "pageSize", 10), base)));
				}
			}
			return ok(r);
		}
		case "content": {
			JSONObject c = find(contents, "contentId", s(p, "id"));
			if (c == null) {
				return reply(false, "没有该内容", "");
			}
			c.put("count", c.optInt("count") + 1);
			return ok(o("title", s(c, "title"), "date", s(c, "date"), "author", s(c, "author"), "content", s(c, "content")));
		}
		default:
			return null;
		}
	}

	/**
	 * Records state "2" (a member applying) or "1" (a sign-in by the organisation, which also turns
	 * an application into a sign-in). isReg "0" recorded, "1" already so, "2" no such member or act.
	 * A sign-in recorded on another day than the act's date adds a foul to the operator.
	 */
	private JSONObject register(JSONObject member, String actId, String state, String operatorId) throws JSONException {
		JSONObject act = find(acts, "actId", actId), op = find(users, "userId", operatorId);
		String isReg = "2";
		if (member != null && s(member, "userType").equals("2") && act != null && (state.equals("1") || state.equals("2"))) {
			JSONObject g = null;
			for (JSONObject r : list(regs)) {
				if (s(r, "actId").equals(actId) && s(r, "userId").equals(s(member, "userId"))) {
					g = r;
				}
			}
			if (g != null && (s(g, "state").equals(state) || s(g, "state").equals("1"))) {
				isReg = "1";
			} else {
				if (g == null) {
					regs.put(g = o("actId", actId, "userId", s(member, "userId")));
				}
				g.put("state", state).put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
				if (state.equals("1") && op != null && !day(s(act, "actTime")).equals(today())) {
					op.put("actsFoul", String.valueOf(num(op, "actsFoul", 0) + 1));
				}
				isReg = "0";
			}
		}
		String[] msg = {"操作成功", "已经操作过", "没有该党员或活动"};
		return reply(isReg.equals("0"), msg[Integer.parseInt(isReg)], o("isReg", isReg, "actsFoul", op == null ? "0" : s(op, "actsFoul")));
	}

	/** Members with the card or ID number given under either key (some clients swap the keys). */
	private List<JSONObject> members(JSONObject p) {
		List<String> nums = new ArrayList<String>();
		for (String k : new String[] {"card", "shenfen"}) {
			if (!s(p, k).isEmpty()) {
				nums.add(s(p, k));
			}
		}
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject u : list(users)) {
			if (s(u, "userType").equals("2") && (nums.contains(s(u, "card")) || nums.contains(s(u, "shenfen")))) {
				r.add(u);
			}
		}
		return r;
	}

	private List<JSONObject> signedIn(String userId) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject g : list(regs)) {
			if (s(g, "userId").equals(userId) && s(g, "state").equals("1")) {
				r.add(0, g);
			}
		}
		return r;
	}

	private String state(String actId, String userId) {
		String st = "0";
		for (JSONObject g : list(regs)) {
			if (s(g, "actId").equals(actId) && s(g, "userId").equals(userId)) {
				st = s(g, "state");
			}
		}
		return st;
	}

	private JSONArray items(String levelNum, int no, int size, String base) throws JSONException {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject c : list(contents)) {
			if (s(c, "levelNum").equals(levelNum)) {
				all.add(c);
			}
		}
		JSONArray r = new JSONArray();
		for (JSONObject c : page(all, no, size)) {
			r.put(o("contentId", s(c, "contentId"), "title", s(c, "title"), "description", s(c, "description"), "titleImg", s(c, "titleImg"),
					"date", s(c, "date"), "count", s(c, "count"), "contentUrl", base + "news/" + s(c, "contentId")));
		}
		return r;
	}

	private static JSONObject edit(JSONObject a, JSONObject p) throws JSONException {
		for (String k : new String[] {"name", "place", "des", "actTime", "siteX", "siteY", "actType", "organId"}) {
			a.put(k, s(p, k));
		}
		return a;
	}

	private String organName(String id) {
		JSONObject g = find(organs, "organId", id);
		return g == null ? "" : s(g, "organName");
	}

	private static boolean near(JSONObject o, String kx, String ky, String x, String y) {
		try {
			return Math.hypot(Double.parseDouble(s(o, kx)) - Double.parseDouble(x), Double.parseDouble(s(o, ky)) - Double.parseDouble(y)) <= NEAR;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static <T> List<T> page(List<T> all, int no, int size) {
		int from = Math.max(0, (no - 1) * size);
		return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(all.size(), from + size));
	}

	/** The ids of a list such as "3,7,". */
	private static List<String> ids(String list) {
		List<String> r = new ArrayList<String>(Arrays.asList(list.split(",")));
		r.removeAll(Collections.singleton(""));
		return r;
	}

	/** A date (y-M-d, any separators, time after it ignored) as yyyy-MM-dd, or "". */
	private static String day(String text) {
		Matcher m = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})").matcher(text);
		return m.find() ? String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))) : "";
	}

	private static String today() {
		return LocalDate.now().toString();
	}

	private static int num(JSONObject o, String k, int dflt) {
		try {
			return Integer.parseInt(s(o, k).trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** A value as text; missing, null or "null" (a client's null quoted) give "". */
	private static String s(JSONObject o, String k) {
		String v = o == null ? "" : o.optString(k, "");
		return "null".equals(v) ? "" : v;
	}

	private static JSONObject find(JSONArray a, String k, String v) {
		for (JSONObject o : list(a)) {
			if (s(o, k).equals(v)) {
				return o;
			}
		}
		return null;
	}

	private static List<JSONObject> list(JSONArray a) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			r.add(a.optJSONObject(i));
		}
		return r;
	}

	private static JSONObject o(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	private static JSONObject ok(Object result) throws JSONException {
		return reply(true, "操作成功", result);
	}

	private static JSONObject reply(boolean success, String message, Object result) throws JSONException {
		return o("success", success, "message", message, "result", result);
	}

	private static Element child(Node parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void fault(HttpExchange ex, String code, String text) throws IOException {
		send(ex, 500, "text/xml;charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body><soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + xml(text)
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
