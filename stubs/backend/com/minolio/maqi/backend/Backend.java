/*
 * Stand-in for the app's backend (and the pay host), used by the tests and the start command.
 * An HTTP server on 127.0.0.1 (JDK httpserver + Gson), started in-process by start(), which sets
 * the system property maqi.server to its address. It answers /api/<n> (GET query or POST form,
 * multipart for 35) with {code, info, data}, the pay paths under /index.php/api/, placeholder
 * images, chapter books (.macf, with Range) and the update APK, from an in-memory store seeded
 * from seed.json beside this file. Orders stay unpaid and new users have no coins: only a test's
 * own call (markPaid, creditCoins) pays an order or credits coins. The WeChat and Weibo sign-in
 * paths (/sns/..., /2/users/show.json) answer for the identity a test set on their sign-in stand-ins.
 * Alone: java -cp <test classpath> com.minolio.maqi.backend.Backend [port]
 */
package com.minolio.maqi.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().registerTypeAdapter(Double.class,
			(JsonSerializer<Double>) (d, t, c) -> d == Math.rint(d) ? new JsonPrimitive(d.longValue())
					: new JsonPrimitive(d)).create();
	private static final Random RND = new Random();

	static class User {
		String user_id, mobile, account, password, nickname, head, open_id, sex = "0", vip_level = "0",
				vip_valid = "";
		int mx_coin, gift_number, flower_number;
		transient String token;
	}

	static class Chapter {
		String chapter_id, chapter_name, update_time;
		int chapter_number, read_type, market_price, is_dynamic, is_horizontal;
	}

	static class Comic {
		String opus_id, opus_name, opus_des, user_id, progress, update_time;
		int pv_num, praise_num;
		List<String> sorts, home, tags;
		List<Chapter> chapters;
	}

	/** A comment, a reply (to_user_id) or a danmaku (chapter_id, chapter_page). */
	static class Comment {
		String comment_id, opus_id, user_id, to_user_id, content, insert_time, chapter_id, chapter_page;
		List<Comment> replies = new ArrayList<Comment>();
	}

	static class Order {
		String order_no, user_id, kind, insert_time;
		int coins, months;
		boolean paid;
	}

	static class Seed {
		List<User> users;
		List<Comic> comics;
		List<Comment> comments, danmaku;
		List<Map<String, Object>> categories, banners, brands, hot_tags, gifts, notices, vip_prices,
				recharge_prices;
		List<String> quick_phrases;
		Map<String, String> pages;
		Map<String, Object> version, start_image;
	}

	private static String base;
	private static Seed seed;
	private static int nextId;
	private static Map<String, String> sms, tokens;
	private static Map<String, Map<String, String>> favourites, lastParams;
	private static Set<String> bought, likes, devices;
	private static List<Map<String, Object>> purchases, recharges, giftRecords, reports, feedback;
	private static Map<String, Order> orders;
	private static final Map<String, byte[]> FILES = new HashMap<String, byte[]>();

	private Backend() {
	}

	// ---- API for tests and the start command ----

	/**
	 * Starts the server once (any free port) and returns its base URL; every call sets maqi.server
	 * to it. Tests load this class outside the Robolectric sandboxes, so one server serves them all.
	 */
	public static synchronized String start() {
		return start(0);
	}

	private static synchronized String start(int port) {
		if (base != null) {
			System.setProperty("maqi.server", base);
			return base;
		}
		reset();
		try {
			final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"),
					port), 0);
			server.createContext("/", Backend::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}));
			// started from a daemon thread so that the dispatcher thread is a daemon too
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			base = "http://127.0.0.1:" + server.getAddress().getPort();
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException("backend stand-in did not start", e);
		}
		System.setProperty("maqi.server", base);
		return base;
	}

	/** Drops everything the app changed and reloads the seed. */
	public static synchronized void reset() {
		seed = loadSeed();
		nextId = 5000;
		sms = new HashMap<String, String>();
		tokens = new HashMap<String, String>();
		favourites = new HashMap<String, Map<String, String>>();
		lastParams = new HashMap<String, Map<String, String>>();
		bought = new HashSet<String>();
		likes = new HashSet<String>();
		devices = new HashSet<String>();
		purchases = new ArrayList<Map<String, Object>>();
		recharges = new ArrayList<Map<String, Object>>();
		giftRecords = new ArrayList<Map<String, Object>>();
		reports = new ArrayList<Map<String, Object>>();
		feedback = new ArrayList<Map<String, Object>>();
		orders = new LinkedHashMap<String, Order>();
	}

	/** The last SMS code sent to this mobile (endpoint 24), or null. */
	public static synchronized String lastSmsCode(String mobile) {
		String s = sms.get(mobile);
		return s == null ? null : s.substring(s.indexOf(':') + 1);
	}

	/** The number of the last order made on the pay host, or null. */
	public static synchronized String lastOrderNo() {
		String last = null;
		for (String no : orders.keySet()) {
			last = no;
		}
		return last;
	}

	/** Marks an unpaid order paid: a recharge credits its coins, a VIP order grants its months. */
	public static synchronized boolean markPaid(String orderNo) {
		Order o = orders.get(orderNo);
		if (o == null || o.paid) {
			return false;
		}
		o.paid = true;
		User u = user(o.user_id);
		if ("vip".equals(o.kind)) {
			grantVip(u, o.months);
		} else {
			u.mx_coin += o.coins;
			recharges.add(0, m("user_id", u.user_id, "info", "充值" + o.coins + "玛奇币", "mx_coin", "" + o.coins,
					"mxb_info", "+" + o.coins, "insert_time", now(), "order_no", o.order_no));
		}
		return true;
	}

	/** Adds coins to a user's balance; returns the new balance. */
	public static synchronized int creditCoins(String userId, int coins) {
		User u = user(userId);
		u.mx_coin += coins;
		return u.mx_coin;
	}

	/** A user's coin balance. */
	public static synchronized int coins(String userId) {
		return user(userId).mx_coin;
	}

	/** Adds copies of a seed comic under new ids (its id and 0, 1, ...), for lists longer than a page. */
	public static synchronized void copyComic(String opusId, int copies) {
		for (int i = 0; i < copies; i++) {
			Comic x = GSON.fromJson(GSON.toJson(comic(opusId)), Comic.class);
			x.opus_id = opusId + i;
			seed.comics.add(x);
		}
	}

	/** Adds copies of a seed notice under new ids (its id and 0, 1, ...), for lists longer than a page. */
	public static synchronized void copyNotice(String id, int copies) {
		for (int i = 0; i < copies; i++) {
			Map<String, Object> x = new HashMap<String, Object>(find(seed.notices, y -> y.get("id").equals(id)));
			x.put("id", id + i);
			seed.notices.add(x);
		}
	}

	/** The parameters of the last request to an endpoint ("57", "Alipay/to_recharge", ...), or null. */
	public static synchronized Map<String, String> lastParams(String endpoint) {
		Map<String, String> p = lastParams.get(endpoint);
		return p == null ? null : new HashMap<String, String>(p);
	}

	public static void main(String[] args) throws InterruptedException {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
		Thread.currentThread().join();
	}

	// ---- HTTP ----

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/api/") || path.startsWith("/index.php/api/")) {
				Map<String, String> p = params(ex);
				byte[] body = answer(path, p).getBytes(StandardCharsets.UTF_8);
				send(ex, 200, "application/json; charset=utf-8", body, 0, body.length);
			} else if (path.matches("/sns/(oauth2/access_token|auth|userinfo)|/2/users/show\\.json")) {
				signIn(ex, path);
			} else if (path.startsWith("/web/")) {
				byte[] body = ("<html><body><h3>" + path.substring(5) + "</h3></body></html>")
						.getBytes(StandardCharsets.UTF_8);
				send(ex, 200, "text/html; charset=utf-8", body, 0, body.length);
			} else {
				byte[] file = file(path);
				if (file == null) {
					send(ex, 404, "text/plain", new byte[0], 0, 0);
				} else {
					ranged(ex, file);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", new byte[0], 0, 0);
		} finally {
			ex.close();
		}
	}

	private static synchronized String answer(String path, Map<String, String> p) {
		String key = path.startsWith("/api/") ? path.substring(5) : path.substring(15);
		lastParams.put(key, p);
		if (path.startsWith("/api/")) {
			try {
				return api(Integer.parseInt(key), p);
			} catch (NumberFormatException e) {
				return reply(-404, "no such api", m());
			}
		}
		return pay(key, p);
	}

	/** Serves a book, image or APK, honouring "Range: bytes=a-b" (also "a-" and "-n") with 206. */
	private static void ranged(HttpExchange ex, byte[] file) throws IOException {
		String type = ex.getRequestURI().getPath().endsWith(".png") ? "image/png" : "application/octet-stream";
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher r = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
		if (r == null || !r.matches() || r.group(1).isEmpty() && r.group(2).isEmpty()) {
			send(ex, 200, type, file, 0, file.length);
			return;
		}
		int n = file.length;
		int a, b;
		if (r.group(1).isEmpty()) {
			a = Math.max(0, n - Integer.parseInt(r.group(2)));
			b = n - 1;
		} else {
			a = Integer.parseInt(r.group(1));
			b = r.group(2).isEmpty() ? n - 1 : Math.min(n - 1, Integer.parseInt(r.group(2)));
		}
		if (a >= n || a > b) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + n);
			send(ex, 416, type, file, 0, 0);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + a + "-" + b + "/" + n);
		send(ex, 206, type, file, a, b - a + 1);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body, int off, int len)
			throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", "" + len);
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.sendResponseHeaders(status, len == 0 ? -1 : len);
		if (len > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body, off, len);
			out.flush();
		}
	}

	/** Query string and body: urlencoded form, or multipart (file parts kept as ISO-8859-1 text). */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		form(ex.getRequestURI().getRawQuery(), p);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		String body = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/") && bm.find()) {
			for (String part : body.split(Pattern.quote("--" + bm.group(1)))) {
				int split = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
				if (split < 0 || !name.find() || name.start() > split) {
					continue;
				}
				String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
				boolean isFile = part.substring(0, split).contains("filename=");
				p.put(name.group(1), isFile ? value : utf8(value));
			}
		} else {
			form(utf8(body), p);
		}
		return p;
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			try {
				String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				if (!p.containsKey(k)) {
					p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			} catch (IOException | IllegalArgumentException e) {
				// a malformed pair is left out
			}
		}
	}

	/** Books, the APK, uploaded avatars and generated placeholder images, made once each. */
	private static synchronized byte[] file(String path) {
		byte[] f = FILES.get(path);
		if (f != null) {
			return f;
		}
		Matcher book = Pattern.compile("/books/(\\w+)\\.macf").matcher(path);
		if (book.matches()) {
			Chapter ch = chapter(book.group(1));
			if (ch == null) {
				return null;
			}
			f = Books.book(ch.chapter_name, ch.chapter_id.hashCode());
		} else if (path.endsWith(".apk")) {
			f = new byte[48 * 1024];
			new Random(path.hashCode()).nextBytes(f);
		} else if (path.endsWith(".png") || path.endsWith(".jpg")) {
			int rgb = path.hashCode() & 0xffffff | 0x404040;
			f = path.contains("/head/") ? Books.png(96, 96, rgb)
					: path.contains("_h.") || path.contains("_r.") ? Books.png(320, 180, rgb) : Books.png(180, 240, rgb);
		} else {
			return null;
		}
		FILES.put(path, f);
		return f;
	}

	// ---- the app's API: UrlConfig.getUrl(n) is /api/n ----

	private static String api(int n, Map<String, String> p) {
		User me = auth(p);
		if (" 29 30 53 35 44 46 55 56 58 59 60 61 68 69 77 ".contains(" " + n + " ") && me == null) {
			return reply(-400, n == 56 ? "-400" : "token已过期，请重新登录", m());
		}
		Comic c = comic(p.get("opus_id"));
		switch (n) {
		case 1:
			return ok(seed.start_image);
		case 4: {
			int type = num(p, "type", 0);
			if (type == 0) {
				List<Object> list = new ArrayList<Object>();
				for (Comic x : seed.comics) {
					for (String t : x.home) {
						Map<String, Object> item = opus(x);
						item.put("hr_id", x.opus_id + "_" + t);
						item.put("type", t);
						item.put("home_rec_image", "img/cover/" + x.opus_id + "_r.png");
						item.put("home_rec_info", x.opus_des);
						item.put("user_groups", "");
						item.put("order_id", "" + list.size());
						list.add(item);
					}
				}
				return ok(m("all_page", 1, "api_host_uri", host(), "list", list));
			}
			return ok(page(opusList(x -> x.home.contains("" + type), false), p, 12));
		}
		case 5: {
			if (c == null) {
				return reply(-404, "作品不存在", m());
			}
			if (p.get("token") != null && me == null) {
				return reply(-400, "用户信息已失效", m());
			}
			c.pv_num++;
			User author = user(c.user_id);
			int limit = num(p, "chapter_number", 0);
			List<Object> chapters = new ArrayList<Object>();
			for (Chapter ch : c.chapters) {
				if (limit <= 0 || chapters.size() < limit) {
					chapters.add(chapterItem(ch, me));
				}
			}
			List<Object> sorts = new ArrayList<Object>();
			for (Map<String, Object> cat : seed.categories) {
				if (c.sorts.contains(cat.get("id"))) {
					sorts.add(m("title", cat.get("title")));
				}
			}
			Map<String, Object> d = opus(c);
			d.putAll(m("user_id", c.user_id, "authorize", "1", "read_type", "1", "update_time", c.update_time,
					"comment_num", comments(c.opus_id).size(), "praise_num", c.praise_num, "is_fav",
					me != null && favs(me).containsKey(c.opus_id) ? 1 : 0, "order_id", "0", "is_attention", 0,
					"user_groups", "", "read_order", "0", "is_sole", "0", "api_host_uri", host(), "insert_time",
					c.update_time, "is_gifts", "1", "is_today_free", 0, "author_info", m("author_id", c.user_id,
							"author_name", author.nickname, "fans_number", "0", "insert_time", c.update_time),
					"sort_list", sorts, "chapter_list", chapters, "original_author_name", author.nickname,
					"on_shelf_time", c.update_time, "share_url", host() + "web/opus/" + c.opus_id,
					"cover_tb_image", "img/cover/" + c.opus_id + "_t.png"));
			return ok(d);
		}
		case 6: {
			Chapter ch = chapter(p.get("chapter_id"));
			if (ch == null) {
				return reply(-404, "章节不存在", m());
			}
			return ok(m("macf_path", host() + "books/" + ch.chapter_id + ".macf", "is_dynamic", ch.is_dynamic));
		}
		case 7:
			return ok(m("version_code", seed.version.get("version_code"), "downurl",
					host() + seed.version.get("downurl"), "info", seed.version.get("info")));
		case 10:
			return ok(seed.categories);
		case 11: {
			String name = p.get("username");
			User u = find(x -> name != null && (name.equals(x.mobile) || name.equals(x.account)));
			if (u == null) {
				return reply(-1003, "用户不存在", m());
			}
			if (u.password == null || !u.password.equals(p.get("password"))) {
				return reply(-1004, "密码有误", m());
			}
			return ok(m("user_id", u.user_id, "token", login(u), "is_reg", 1));
		}
		case 12: {
			String mobile = p.get("mobile");
			if (byMobile(mobile) != null) {
				return reply(-1003, "该手机号已注册", m());
			}
			if (mobile == null || !("1:" + p.get("verify_code")).equals(sms.get(mobile))) {
				return reply(-1006, "验证码有误", m());
			}
			if (empty(p.get("password"))) {
				return reply(-1000, "密码不能为空", m());
			}
			sms.remove(mobile);
			User u = newUser("用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
			u.mobile = u.account = mobile;
			u.password = p.get("password");
			return ok(m("user_id", u.user_id, "account", u.account, "token", login(u)));
		}
		case 13:
			return ok(page(opusList(x -> x.sorts.contains(p.get("sort_id")), false), p, 18));
		case 14:
			return buy(user(p.get("user_id")), c, String.valueOf(p.get("chapter_id")));
		case 17: {
			String k = String.valueOf(p.get("keyword")).trim().toLowerCase();
			List<Object> list = new ArrayList<Object>();
			for (Comic x : seed.comics) {
				String text = (x.opus_name + " " + x.opus_des + " " + x.tags + " " + user(x.user_id).nickname)
						.toLowerCase();
				if (!k.isEmpty() && !"null".equals(k) && text.contains(k)) {
					list.add(m("user_id", x.user_id, "opus_id", x.opus_id, "opus_name", x.opus_name, "cover_image",
							"img/cover/" + x.opus_id + ".png", "pv_num", "" + x.pv_num, "chapter_number",
							"" + x.chapters.size(), "opus_des", x.opus_des));
				}
			}
			return ok(page(list, p, 8));
		}
		case 19: {
			String identy = p.containsKey("identy") ? p.get("identy") : "app_slide";
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> b : seed.banners) {
				if (identy.equals(b.get("identy"))) {
					Comic x = comic((String) b.get("opus_id"));
					list.add(m("image_url", b.get("image_url"), "link_type", b.get("link_type"), "link",
							x != null ? host() + "opus/" + x.opus_id : host() + b.get("link"), "title", b.get("title"),
							"opus_info", x == null ? null : m("opus_id", x.opus_id, "opus_name", x.opus_name,
									"cover_image", "img/cover/" + x.opus_id + ".png", "cover_hori_image",
									"img/cover/" + x.opus_id + "_h.png")));
				}
			}
			return ok(list);
		}
		case 21:
			return ok(page(seed.brands, p, 10));
		case 24: {
			String mobile = p.get("mobile"), type = p.get("type");
			if (mobile == null || !mobile.matches("1\\d{10}")) {
				return reply(-1002, "手机号格式有误", m());
			}
			if ("1".equals(type) && byMobile(mobile) != null) {
				return reply(-1003, "该手机号已注册", m());
			}
			if ("3".equals(type) && byMobile(mobile) == null) {
				return reply(-1003, "该手机号未注册", m());
			}
			sms.put(mobile, type + ":" + String.format("%06d", RND.nextInt(1000000)));
			return reply(2000, "短信已发送", m());
		}
		case 28: {
			Comic x = seed.comics.get(RND.nextInt(seed.comics.size()));
			return ok(m("opus_id", x.opus_id, "opus_name", x.opus_name, "cover_image",
					"img/cover/" + x.opus_id + ".png", "chapter_number", "" + x.chapters.size(), "opus_des",
					x.opus_des));
		}
		case 29:
			return ok(m("user_id", me.user_id, "account", me.account, "mobile", me.mobile, "nickname", me.nickname,
					"head", me.head, "grade", "1", "mx_coin", me.mx_coin, "gift_number", me.gift_number,
					"flower_number", me.flower_number, "vip_level", me.vip_level, "vip_valid", me.vip_valid,
					"email", "", "sex", me.sex, "age", "", "real_name", "", "follow_label", ""));
		case 30:
		case 53:
			if (c == null) {
				return reply(-404, "作品不存在", m());
			}
			if (n == 30) {
				favs(me).put(c.opus_id, now());
			} else {
				favs(me).remove(c.opus_id);
			}
			return ok(m());
		case 31:
			return ok(page(opusList(x -> true, false), p, 12));
		case 32: {
			List<Object> list = new ArrayList<Object>();
			for (User u : seed.users) {
				if (find(seed.comics, x -> x.user_id.equals(u.user_id)) != null) {
					list.add(m("id", u.user_id, "author_id", u.user_id, "author_name", u.nickname, "cover_image",
							u.head, "intro", u.nickname));
				}
			}
			return ok(page(list, p, 12));
		}
		case 33:
			if (empty(p.get("content"))) {
				return reply(-1, "内容不能为空", m());
			}
			feedback.add(new LinkedHashMap<String, Object>(p));
			return reply(2000, "感谢您的反馈", m());
		case 35: {
			String file = p.get("uploadfile");
			if (empty(file)) {
				return reply(-1, "没有文件", m());
			}
			me.head = "img/head/" + me.user_id + "_" + (++nextId) + ".png";
			FILES.put("/" + me.head, file.getBytes(StandardCharsets.ISO_8859_1));
			return ok(m("head", me.head));
		}
		case 40: {
			User u = byMobile(p.get("mobile"));
			if (u == null) {
				return reply(-1003, "用户不存在", m());
			}
			if (!("3:" + p.get("verify_code")).equals(sms.get(u.mobile))) {
				return reply(-1006, "验证码有误", m());
			}
			if (empty(p.get("password"))) {
				return reply(-1000, "密码不能为空", m());
			}
			sms.remove(u.mobile);
			u.password = p.get("password");
			tokens.remove(String.valueOf(u.token));
			u.token = null;
			return reply(2000, "密码重置成功", m());
		}
		case 43: {
			String openId = p.get("open_id");
			if (empty(openId)) {
				return reply(-1000, "登录失败", m());
			}
			String key = p.get("type") + ":" + openId;
			User u = find(x -> key.equals(x.open_id));
			int isReg = 1;
			if (u == null) {
				u = newUser(empty(p.get("nickname")) ? "用户" : p.get("nickname"));
				u.open_id = key;
				u.account = p.get("type") + "_" + u.user_id;
				u.head = empty(p.get("head")) ? u.head : p.get("head");
				isReg = 0;
			}
			return ok(m("user_id", u.user_id, "token", login(u), "is_reg", isReg));
		}
		case 44:
			return ok(page(mine(purchases, me), p, 20));
		case 46:
			return ok(page(mine(recharges, me), p, 15));
		case 49:
			return ok(m("list", seed.recharge_prices));
		case 50: {
			String html = seed.pages.get(p.get("name"));
			return html == null ? reply(-404, "没有该页面", "") : ok(html);
		}
		case 54:
			return ok(m("list", seed.vip_prices));
		case 55:
			if (!String.valueOf(me.password).equals(p.get("old_password"))) {
				return reply(-1004, "原密码错误", m());
			}
			if (empty(p.get("password"))) {
				return reply(-1000, "新密码不能为空", m());
			}
			me.password = p.get("password");
			return reply(2000, "密码修改成功", m());
		case 56:
			if (empty(p.get("nickname"))) {
				return reply(-1, "-1", m());
			}
			me.nickname = p.get("nickname").trim();
			return ok(m());
		case 57: {
			String id = p.get("comment_id");
			if (find(allComments(), x -> x.comment_id.equals(id)) == null) {
				return reply(-404, "评论不存在", m());
			}
			reports.add(new LinkedHashMap<String, Object>(p));
			return reply(2000, "举报成功", m());
		}
		case 58: {
			List<Object> list = new ArrayList<Object>();
			for (Map.Entry<String, String> f : favs(me).entrySet()) {
				Comic x = comic(f.getKey());
				list.add(m("opus_id", x.opus_id, "chapter_id", x.chapters.get(0).chapter_id, "opus_name",
						x.opus_name, "chapter_number", "" + x.chapters.size(), "insert_time", f.getValue(),
						"update_time", x.update_time, "pagenum", "0", "opus_des", x.opus_des, "cover_image",
						"img/cover/" + x.opus_id + ".png"));
			}
			Collections.reverse(list);
			return ok(page(list, p, 100));
		}
		case 59: {
			List<Object> list = new ArrayList<Object>();
			for (Comment x : seed.comments) {
				if (x.user_id.equals(me.user_id)) {
					list.add(0, commentItem(x));
				}
			}
			return ok(page(list, p, 10));
		}
		case 60:
		case 61:
		case 69: {
			Comment parent = n == 61 ? find(seed.comments, x -> x.comment_id.equals(p.get("comment_id"))) : null;
			if (n == 61 ? parent == null : c == null) {
				return reply(-404, "评论对象不存在", m());
			}
			if (empty(p.get("content"))) {
				return reply(-1, "内容不能为空", m());
			}
			Comment x = new Comment();
			x.comment_id = "" + (++nextId);
			x.opus_id = n == 61 ? parent.opus_id : c.opus_id;
			x.user_id = me.user_id;
			x.content = p.get("content");
			x.insert_time = now();
			if (n == 61) {
				x.to_user_id = empty(p.get("to_user_id")) ? parent.user_id : p.get("to_user_id");
				parent.replies.add(x);
			} else if (n == 69) {
				x.chapter_id = p.get("chapter_id");
				x.chapter_page = p.get("chapter_page");
				seed.danmaku.add(x);
			} else {
				seed.comments.add(x);
			}
			return reply(2000, n == 69 ? "发送成功" : "评论成功", m("comment_id", x.comment_id));
		}
		case 62: {
			List<Object> list = new ArrayList<Object>();
			for (Comment x : comments(p.get("opus_id"))) {
				list.add(0, commentItem(x));
			}
			return ok(page(list, p, 10));
		}
		case 63: {
			List<Object> list = new ArrayList<Object>();
			String page = p.get("chapter_page");
			for (Comment x : seed.danmaku) {
				if (x.chapter_id.equals(p.get("chapter_id")) && (empty(page) || page.equals(x.chapter_page))) {
					list.add(m("chapter_id", x.chapter_id, "user_id", x.user_id, "opus_id", x.opus_id,
							"chapter_page", x.chapter_page, "content", x.content, "comment_id", x.comment_id,
							"insert_time", x.insert_time));
				}
			}
			return ok(page(list, p, 500));
		}
		case 64: {
			int num = Math.min(num(p, "num", 9), seed.hot_tags.size());
			return ok(seed.hot_tags.subList(0, Math.max(0, num)));
		}
		case 65:
			return ok(page(opusList(x -> true, true), p, 12));
		case 66: {
			if (c == null) {
				return reply(-404, "作品不存在", m());
			}
			if (!likes.add(c.opus_id + "|" + p.get("imei") + "|" + now().substring(0, 10))) {
				return reply(-1, "今天已经赞过了", m());
			}
			c.praise_num++;
			return reply(2000, "点赞成功", m());
		}
		case 67: {
			if (c == null) {
				return reply(-404, "作品不存在", m());
			}
			String[] range = String.valueOf(p.get("num_str")).split("-");
			int from = Math.max(1, parse(range[0], 1)), count = range.length > 1 ? parse(range[1], 20) : 20;
			User viewer = user(p.get("user_id"));
			List<Object> list = new ArrayList<Object>();
			for (Chapter ch : c.chapters.subList(Math.min(from - 1, c.chapters.size()),
					Math.min(from - 1 + Math.max(0, count), c.chapters.size()))) {
				list.add(chapterItem(ch, viewer));
			}
			return ok(m("is_today_free", 0, "opus_id", c.opus_id, "chapter_list", list));
		}
		case 68:
			tokens.remove(me.token);
			me.token = null;
			return reply(2000, "已退出", m());
		case 71:
			if (empty(p.get("imei"))) {
				return reply(-1, "缺少设备号", m());
			}
			devices.add(p.get("imei"));
			return ok(m());
		case 72: {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> x : seed.notices) {
				list.add(0, m("id", x.get("id"), "title", x.get("title"), "insert_time", x.get("insert_time")));
			}
			return ok(page(list, p, 10));
		}
		case 73: {
			Map<String, Object> x = find(seed.notices, y -> y.get("id").equals(p.get("id")));
			return x == null ? reply(-404, "公告不存在", m()) : ok(m("id", x.get("id"), "title", x.get("title"), "content",
					x.get("content"), "notice_background", host() + x.get("notice_background"), "notice_link",
					host() + x.get("notice_link"), "insert_time", x.get("insert_time")));
		}
		case 74: {
			if (c == null) {
				return reply(-404, "作品不存在", m());
			}
			User viewer = user(p.get("user_id"));
			List<Object> list = new ArrayList<Object>();
			for (Chapter ch : c.chapters) {
				if (ch.read_type == 1 || viewer != null && bought.contains(viewer.user_id + "|" + ch.chapter_id)) {
					list.add(m("opus_id", c.opus_id, "chapter_id", ch.chapter_id, "chapter_name", ch.chapter_name,
							"chapter_number", ch.chapter_number, "macf_path", "books/" + ch.chapter_id + ".macf",
							"macf_size", file("/books/" + ch.chapter_id + ".macf").length, "is_dynamic",
							ch.is_dynamic, "is_horizontal", ch.is_horizontal));
				}
			}
			return ok(m("api_host_uri", host(), "list", list));
		}
		case 75:
			if (user(p.get("user_id")) == null) {
				return reply(-400, "用户不存在", m());
			}
			return ok(m("token", UUID.randomUUID().toString().replace("-", ""), "expire_time",
					System.currentTimeMillis() / 1000 + 7200));
		case 76: {
			List<Object> list = new ArrayList<Object>();
			for (String s : seed.quick_phrases) {
				list.add(m("content", s));
			}
			return ok(list);
		}
		case 77: {
			Map<String, Object> gift = find(seed.gifts, g -> g.get("gift_id").equals(p.get("gift_id")));
			if (c == null || gift == null) {
				return reply(-404, "礼物或作品不存在", m());
			}
			int price = Integer.parseInt((String) gift.get("mx_coin"));
			if (me.mx_coin < price) {
				return reply(-1005, "玛奇币不足", m());
			}
			me.mx_coin -= price;
			User to = user(empty(p.get("to_user_id")) ? c.user_id : p.get("to_user_id"));
			if (to != null) {
				to.gift_number++;
			}
			giftRecords.add(0, m("opus_id", c.opus_id, "user_id", me.user_id, "nickname", me.nickname, "zengyan",
					p.get("zengyan") == null ? "" : p.get("zengyan"), "insert_time", now(), "head", me.head,
					"image_url", gift.get("image_url"), "gift_id", gift.get("gift_id")));
			return reply(2000, "赠送成功", m());
		}
		case 78:
			return ok(m("api_host_uri", host(), "list", seed.gifts));
		case 79: {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> g : giftRecords) {
				if (g.get("opus_id").equals(p.get("opus_id"))) {
					list.add(g);
				}
			}
			return ok(page(list, p, 10));
		}
		case 81: {
			Map<String, Object> price = find(seed.recharge_prices, x -> x.get("money").equals(p.get("money")));
			if (p.get("mobile") == null || !p.get("mobile").matches("1\\d{10}")) {
				return reply(-1003, "手机号有误", m());
			}
			return price == null ? reply(-1001, "不支持该金额", m()) : ok(price.get("flow"));
		}
		default:
			return reply(-404, "no such api", m());
		}
	}

	/** Chapter purchase (14): 2001 bought; -2002 no such paid chapter; -2003 own work; -2005 failed (coins). */
	private static String buy(User u, Comic c, String ids) {
		if (c == null) {
			return reply(-2002, "作品章节不存在", m());
		}
		if (u == null) {
			return reply(-2005, "用户不存在", m());
		}
		if (c.user_id.equals(u.user_id)) {
			return reply(-2003, "不能订购自己的作品", m());
		}
		List<Chapter> want = new ArrayList<Chapter>();
		int total = 0;
		for (String id : ids.split(",")) {
			Chapter ch = find(c.chapters, x -> x.chapter_id.equals(id.trim()));
			if (ch == null || ch.read_type != 3) {
				return reply(-2002, "作品章节不存在或状态异常", m());
			}
			if (!bought.contains(u.user_id + "|" + ch.chapter_id) && !want.contains(ch)) {
				want.add(ch);
				total += ch.market_price;
			}
		}
		if (total > u.mx_coin) {
			return reply(-2005, "玛奇币余额不足", m());
		}
		u.mx_coin -= total;
		for (Chapter ch : want) {
			bought.add(u.user_id + "|" + ch.chapter_id);
			purchases.add(0, m("user_id", u.user_id, "chapter_id", ch.chapter_id, "opus_id", c.opus_id, "opus_name",
					c.opus_name, "chapter_number", "" + ch.chapter_number, "info",
					"购买《" + c.opus_name + "》第" + ch.chapter_number + "话", "mx_coin", "" + ch.market_price,
					"mxb_info", "-" + ch.market_price, "insert_time", now(), "on_shelf_status", "1", "cover_image",
					"img/cover/" + c.opus_id + ".png"));
		}
		return reply(2001, "订购成功", m());
	}

	// ---- pay host (UrlManager paths, posted by the pay threads) ----
	// Keys read: user_id (or uid), token, money, product_id (Mobilepay), mxb (Money/to_mxb_pay), order_no (sync).

	private static String pay(String path, Map<String, String> p) {
		if (path.equals("Money/sync_trade")) {
			Order o = orders.get(p.get("order_no"));
			if (o == null) {
				return reply(-404, "订单不存在", m());
			}
			return reply(o.paid ? 2000 : -2001, o.paid ? "支付成功" : "未支付", m("order_no", o.order_no));
		}
		String uid = p.containsKey("user_id") ? p.get("user_id") : p.get("uid");
		User u = user(uid);
		if (u == null || u.token == null || !u.token.equals(p.get("token"))) {
			return reply(-400, "token已过期，请重新登录", m());
		}
		final String money = p.get("money");
		boolean vip = path.endsWith("/buy_vip") || path.equals("Money/to_mxb_pay");
		Map<String, Object> price;
		if (path.equals("Money/to_mxb_pay")) {
			String mxb = p.containsKey("mxb") ? p.get("mxb") : p.containsKey("mx_coin") ? p.get("mx_coin") : money;
			price = find(seed.vip_prices, x -> ((Number) x.get("mxb")).intValue() == parse(mxb, -1));
		} else if (vip) {
			price = find(seed.vip_prices, x -> sameAmount(x.get("price"), money));
		} else if (path.equals("Mobilepay/to_recharge")) {
			String id = p.containsKey("product_id") ? p.get("product_id") : p.get("productId");
			price = find(seed.recharge_prices, x -> x.get("id").equals(id) || x.get("mobile_product_id").equals(id));
		} else {
			price = find(seed.recharge_prices, x -> sameAmount(x.get("money"), money));
		}
		if (price == null || !path.matches("(Mobilepay|Alipay|Wxpay)/to_recharge|(Alipay|Wxpay)/buy_vip|Money/to_mxb_pay")) {
			return reply(-404, "没有该商品", m());
		}
		if (path.equals("Money/to_mxb_pay")) {
			int cost = ((Number) price.get("mxb")).intValue();
			if (u.mx_coin < cost) {
				return reply(-2005, "星币余额不足", m());
			}
			u.mx_coin -= cost;
			grantVip(u, Integer.parseInt((String) price.get("month")));
			return reply(2000, "开通成功", m());
		}
		Order o = new Order();
		o.order_no = "MQ" + System.currentTimeMillis() + (++nextId);
		o.user_id = u.user_id;
		o.kind = vip ? "vip" : "recharge";
		o.months = vip ? Integer.parseInt((String) price.get("month")) : 0;
		o.coins = vip ? 0 : Integer.parseInt((String) price.get(path.startsWith("Mobilepay") ? "mobilepay_vc"
				: path.startsWith("Alipay") ? "alipay_vc" : "wxpay_vc"));
		o.insert_time = now();
		orders.put(o.order_no, o);
		if (path.startsWith("Mobilepay")) {
			return reply(2000, "下单成功", m("order_no", o.order_no, "url", host() + "web/pay/" + o.order_no));
		}
		if (path.startsWith("Alipay")) {
			return reply(2000, "下单成功", m("order_no", o.order_no, "sign", "out_trade_no=" + o.order_no
					+ "&total_fee=" + money));
		}
		String nonce = UUID.randomUUID().toString().replace("-", "");
		return reply(2000, "下单成功", m("order_no", o.order_no, "values", m("appid", "wx-app", "noncestr", nonce,
				"prepayid", "wx" + o.order_no, "timestamp", "" + System.currentTimeMillis() / 1000, "sign",
				Integer.toHexString((o.order_no + nonce).hashCode()), "partnerid", "pay-partner")));
	}

	// ---- sign-in hosts (api.weixin.qq.com /sns/..., api.weibo.com /2/users/show.json) ----
	// They know the identity a test set on the WeChat / Weibo sign-in stand-in (system properties
	// maqi.weixin.identity, maqi.weibo.identity), and answer with the fields WeiXinLogin and LoginActivity read.

	private static void signIn(HttpExchange ex, String path) throws IOException {
		Map<String, String> p = params(ex);
		boolean wx = path.startsWith("/sns/");
		Map<?, ?> id = GSON.fromJson(System.getProperty(wx ? "maqi.weixin.identity" : "maqi.weibo.identity", "{}"),
				Map.class);
		// Only `code` (token exchange) or `access_token` (the other paths) is compared with the
		// identity set by the test. This differs from the public services in two ways. WeChat's
		// token exchange rejects a wrong `appid` or `secret`, but here those parameters are
		// ignored. Weibo's users/show needs a `uid` or `screen_name`, but here it needs neither.
		String key = path.equals("/sns/oauth2/access_token") ? "code" : "access_token";
		boolean known = p.get(key) != null && p.get(key).equals(id.get(key));
		Object answer;
		if (!wx) {
			answer = known ? m("name", id.get("name"), "avatar_large", id.get("avatar_large"))
					: m("error", "invalid_access_token", "error_code", 21332);
		} else if (!known) {
			answer = key.equals("code") ? m("errcode", 40029, "errmsg", "invalid code")
					: m("errcode", 40001, "errmsg", "invalid credential");
		} else if (key.equals("code")) {
			answer = m("access_token", id.get("access_token"), "openid", id.get("openid"), "unionid",
					id.get("unionid"));
		} else if (path.equals("/sns/auth")) {
			answer = m("errcode", 0, "errmsg", "ok");
		} else {
			answer = m("nickname", id.get("nickname"), "headimgurl", id.get("headimgurl"));
		}
		byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
		send(ex, wx || known ? 200 : 400, "application/json; charset=utf-8", body, 0, body.length);
	}

	// ---- store helpers ----

	private static Seed loadSeed() {
		String rel = "stubs/backend/com/minolio/maqi/backend/seed.json";
		for (String dir : new String[] { System.getProperty("basedir"), System.getProperty("user.dir") }) {
			File f = new File(dir == null ? "." : dir, rel);
			if (f.isFile()) {
				try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
					return GSON.fromJson(r, Seed.class);
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		InputStream in = Backend.class.getResourceAsStream("seed.json");
		if (in == null) {
			throw new IllegalStateException("seed.json not found: run from the project directory");
		}
		return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	private static String reply(int code, String info, Object data) {
		return GSON.toJson(m("code", code, "info", info, "data", data));
	}

	private static String ok(Object data) {
		return reply(2000, "成功", data);
	}

	private static String host() {
		return base + "/";
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int parse(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	/** A price as the seed holds it against an amount as sent ("10" and "10.0" are the same). */
	private static boolean sameAmount(Object price, String amount) {
		try {
			return Double.parseDouble(String.valueOf(price)) == Double.parseDouble(amount.trim());
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static int num(Map<String, String> p, String key, int dflt) {
		return parse(p.get(key), dflt);
	}

	/** One page (num, page from 1) of a list, with count, all_page and api_host_uri. */
	private static Map<String, Object> page(List<?> all, Map<String, String> p, int dflt) {
		int num = num(p, "num", dflt), page = num(p, "page", 1);
		num = num > 0 ? num : dflt;
		int from = Math.min(all.size(), (Math.max(1, page) - 1) * num);
		return m("count", all.size(), "all_page", (all.size() + num - 1) / num, "api_host_uri", host(), "list",
				new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + num))));
	}

	private static <T> T find(List<T> list, Predicate<T> test) {
		for (T x : list) {
			if (test.test(x)) {
				return x;
			}
		}
		return null;
	}

	private static User find(Predicate<User> test) {
		return find(seed.users, test);
	}

	private static User user(String id) {
		return id == null ? null : find(x -> id.equals(x.user_id));
	}

	private static User byMobile(String mobile) {
		return mobile == null ? null : find(x -> mobile.equals(x.mobile));
	}

	/** The user named by user_id when the token matches, else null. */
	private static User auth(Map<String, String> p) {
		String t = p.get("token");
		return t != null && p.get("user_id") != null && p.get("user_id").equals(tokens.get(t)) ? user(p.get("user_id"))
				: null;
	}

	private static String login(User u) {
		if (u.token != null) {
			tokens.remove(u.token);
		}
		u.token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(u.token, u.user_id);
		return u.token;
	}

	private static User newUser(String nickname) {
		User u = new User();
		u.user_id = "" + (++nextId);
		u.nickname = nickname;
		u.head = "img/head/" + u.user_id + ".png";
		seed.users.add(u);
		return u;
	}

	private static void grantVip(User u, int months) {
		Calendar cal = Calendar.getInstance();
		try {
			Date until = new SimpleDateFormat("yyyy-MM-dd").parse(u.vip_valid);
			if (until.after(cal.getTime())) {
				cal.setTime(until);
			}
		} catch (ParseException e) {
			// no VIP yet: counted from today
		}
		cal.add(Calendar.MONTH, months);
		u.vip_level = "1";
		u.vip_valid = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}

	private static Comic comic(String id) {
		return id == null ? null : find(seed.comics, x -> x.opus_id.equals(id));
	}

	private static Chapter chapter(String id) {
		for (Comic c : seed.comics) {
			Chapter ch = find(c.chapters, x -> x.chapter_id.equals(id));
			if (ch != null) {
				return ch;
			}
		}
		return null;
	}

	private static Map<String, String> favs(User u) {
		Map<String, String> f = favourites.get(u.user_id);
		if (f == null) {
			favourites.put(u.user_id, f = new LinkedHashMap<String, String>());
		}
		return f;
	}

	private static List<Object> mine(List<Map<String, Object>> records, User u) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> r : records) {
			if (u.user_id.equals(r.get("user_id"))) {
				list.add(r);
			}
		}
		return list;
	}

	private static List<Comment> comments(String opusId) {
		List<Comment> list = new ArrayList<Comment>();
		for (Comment x : seed.comments) {
			if (x.opus_id.equals(opusId)) {
				list.add(x);
			}
		}
		return list;
	}

	private static List<Comment> allComments() {
		List<Comment> all = new ArrayList<Comment>();
		for (Comment x : seed.comments) {
			all.add(x);
			all.addAll(x.replies);
		}
		return all;
	}

	private static List<Object> opusList(Predicate<Comic> test, boolean byPraise) {
		List<Comic> sorted = new ArrayList<Comic>(seed.comics);
		sorted.sort((a, b) -> byPraise ? b.praise_num - a.praise_num : b.pv_num - a.pv_num);
		List<Object> list = new ArrayList<Object>();
		for (Comic x : sorted) {
			if (test.test(x)) {
				list.add(opus(x));
			}
		}
		return list;
	}

	private static Map<String, Object> opus(Comic x) {
		String img = "img/cover/" + x.opus_id;
		return m("opus_id", x.opus_id, "opus_name", x.opus_name, "opus_des", x.opus_des, "cover_image",
				img + ".png", "cover_square_image", img + "_s.png", "cover_hori_image", img + "_h.png",
				"cover_hori_small_image", img + "_hs.png", "pv_num", "" + x.pv_num, "chapter_number",
				"" + x.chapters.size(), "progress", x.progress, "ccount", "" + comments(x.opus_id).size(), "pcount",
				"" + x.praise_num);
	}

	private static Map<String, Object> chapterItem(Chapter ch, User viewer) {
		return m("chapter_number", ch.chapter_number, "chapter_name", ch.chapter_name, "chapter_id", ch.chapter_id,
				"read_type", ch.read_type, "update_time", ch.update_time, "market_price", ch.market_price, "is_buy",
				viewer != null && bought.contains(viewer.user_id + "|" + ch.chapter_id) ? 1 : 0, "isDynamic",
				ch.is_dynamic, "is_dynamic", ch.is_dynamic, "is_horizontal", ch.is_horizontal, "is_gif", 0);
	}

	private static Map<String, Object> commentItem(Comment x) {
		User u = user(x.user_id);
		Comic c = comic(x.opus_id);
		Map<String, Object> item = m("comment_id", x.comment_id, "user_id", x.user_id, "nickname", u.nickname,
				"vip_level", u.vip_level, "vip_valid", u.vip_valid, "head", u.head, "content", x.content,
				"time_diff", ago(x.insert_time), "insert_time", x.insert_time, "mobile", "");
		if (x.to_user_id != null) {
			item.put("to_user_id", x.to_user_id);
			item.put("to_nickname", user(x.to_user_id).nickname);
			return item;
		}
		List<Object> replies = new ArrayList<Object>();
		for (Comment r : x.replies) {
			replies.add(commentItem(r));
		}
		item.putAll(m("lock", "0", "top", "0", "reply_num", "" + x.replies.size(), "essence", "0", "praise_num", "0",
				"opus_id", x.opus_id, "opus_name", c == null ? "" : c.opus_name, "reply_list", replies));
		return item;
	}

	private static String ago(String time) {
		try {
			long min = (System.currentTimeMillis()
					- new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()) / 60000;
			return min < 1 ? "刚刚" : min < 60 ? min + "分钟前" : min < 1440 ? min / 60 + "小时前" : min / 1440 + "天前";
		} catch (ParseException e) {
			return "";
		}
	}

	/** ISO-8859-1 text back to the UTF-8 text its bytes hold. */
	private static String utf8(String iso) {
		return new String(iso.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}
}
