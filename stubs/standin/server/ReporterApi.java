/*
 * Stands in for the reporter API (the mobile.xinhuamm daos): app/init on the start-up host, then
 * JSON POSTs under ApiDomain (<base>reporter/), a token from user/login in the Token header (a
 * news-app reader's report/add, with userType "app" and a news user's userId, goes without one and
 * is credited to that reader), replies {status, errCode, errMsg, tokenInvalid, data}. Reporters,
 * lives and reports are seeded from the data file; what the app creates is reviewed by the stand-in
 * itself after reviewSeconds.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.server.NewsApi.objects;
import static standin.server.NewsApi.str;

class ReporterApi {

	static final String TOKEN_HEADER = "Token";
	static final String PREFIX = "reporter/";
	private static final int PAGE_SIZE = 10;

	static final int REVIEWING = 1, PASSED = 2, REJECTED = 4, NOT_STARTED = 8, LIVING = 16, ENDED = 32;
	static final int REPORT_REVIEWING = 1, REPORT_PASSED = 2, REPORT_DELETED = 4;

	private final JsonObject data;
	private final String base;
	/** The news app's users: a reader reports under its news user id. */
	private final NewsApi news;
	private final List<JsonObject> users;
	private final List<JsonObject> lives;
	private final List<JsonObject> reports;
	private final Map<String, Long> tokens = new HashMap<String, Long>();
	private final long reviewMillis;
	private long nextLiveId;
	private long nextReportId;

	ReporterApi(JsonObject data, String base, NewsApi news) {
		this.data = data.getAsJsonObject("reporter");
		this.base = base;
		this.news = news;
		users = objects(this.data.getAsJsonArray("users"));
		lives = objects(this.data.getAsJsonArray("lives"));
		reports = objects(this.data.getAsJsonArray("reports"));
		reviewMillis = this.data.get("reviewSeconds").getAsLong() * 1000;
		long now = System.currentTimeMillis();
		// seeded times are minutes from the server's start
		for (JsonObject l : lives) {
			l.addProperty("starttime", now + l.get("startMinutes").getAsLong() * 60000);
			nextLiveId = Math.max(nextLiveId, l.get("id").getAsLong());
		}
		for (JsonObject r : reports) {
			r.addProperty("createtime", now + r.get("createMinutes").getAsLong() * 60000);
			nextReportId = Math.max(nextReportId, r.get("id").getAsLong());
		}
		nextLiveId++;
		nextReportId++;
	}

	/** The object path a bucket alias reads from (e.g. the mp3 bucket serves the zbcb bucket's audio). */
	String objectPath(String path) {
		JsonObject aliases = data.getAsJsonObject("bucketAliases");
		for (Map.Entry<String, JsonElement> e : aliases.entrySet()) {
			if (path.startsWith("/" + e.getKey() + "/")) {
				return "/" + e.getValue().getAsString() + path.substring(e.getKey().length() + 1);
			}
		}
		return path;
	}

	/** Passes every live and report still under review (the review step the app does not perform). */
	void passReview() {
		for (JsonObject l : lives) {
			if (l.get("state").getAsInt() == REVIEWING) {
				pass(l);
			}
		}
		for (JsonObject r : reports) {
			if (r.get("state").getAsInt() == REPORT_REVIEWING) {
				r.addProperty("state", REPORT_PASSED);
			}
		}
	}

	private void pass(JsonObject live) {
		long id = live.get("id").getAsLong();
		if (!"1".equals(str(live, "type"))) {
			live.addProperty("liveStreamUrl", base + "push/" + id);
			live.addProperty("playStreamUrl", base + "stream/" + id + ".m3u8");
		}
		live.addProperty("state", PASSED);
	}

	/** Reviews what has waited reviewSeconds; a passed live is not started, or living from its start. */
	private void tick() {
		long now = System.currentTimeMillis();
		for (JsonObject l : lives) {
			int state = l.get("state").getAsInt();
			if (state == REVIEWING && l.has("submitted") && now - l.get("submitted").getAsLong() >= reviewMillis) {
				pass(l);
				state = PASSED;
			}
			if (state == PASSED || state == NOT_STARTED) {
				l.addProperty("state", l.get("starttime").getAsLong() <= now ? LIVING : NOT_STARTED);
			}
		}
		for (JsonObject r : reports) {
			if (r.get("state").getAsInt() == REPORT_REVIEWING && r.has("submitted")
					&& now - r.get("submitted").getAsLong() >= reviewMillis) {
				r.addProperty("state", REPORT_PASSED);
			}
		}
	}

	JsonObject handle(StandInServer.Req r) throws java.io.IOException {
		if (!r.lower.equals("app/init") && !r.lower.startsWith(PREFIX)) {
			return null;
		}
		String text = r.bodyText().trim();
		JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
		tick();
		if (r.lower.equals("app/init")) {
			JsonObject init = data.getAsJsonObject("init").deepCopy();
			init.addProperty("ApiDomain", base + PREFIX);
			return ok(init);
		}
		String p = r.lower.substring(PREFIX.length());
		if (p.equals("user/login")) {
			return login(body);
		}
		Long userId = r.token == null ? null : tokens.get(r.token);
		// a news-app reader sends a report with no token, named by userType "app" and its news user id
		JsonObject reader = userId == null && p.equals("report/add") && "app".equals(str(body, "userType"))
				? news.userById(str(body, "userId")) : null;
		if (userId == null && reader == null) {
			JsonObject reply = fail("token_invalid", "登录已失效，请重新登录");
			reply.addProperty("tokenInvalid", true);
			return reply;
		}
		JsonObject me = userId == null ? null : userById(userId.longValue());
		int page = body.has("page") ? Math.max(1, body.get("page").getAsInt()) : 1;
		if (p.equals("user/logout")) {
			tokens.remove(r.token);
			return ok(JsonNull.INSTANCE);
		}
		if (p.equals("user/info")) {
			return ok(userInfo(me));
		}
		if (p.equals("user/organdrole")) {
			JsonObject orgs = new JsonObject();
			orgs.add("orgMap", data.get("orgs"));
			return ok(orgs);
		}
		if (p.equals("user/update")) {
			if (has(body, "nick")) {
				me.addProperty("nick", str(body, "nick"));
			}
			if (has(body, "sex")) {
				me.addProperty("sex", str(body, "sex"));
			}
			if (body.has("age") && body.get("age").getAsInt() > 0) {
				me.addProperty("age", body.get("age").getAsInt());
			}
			return ok(userInfo(me), "修改成功");
		}
		if (p.equals("user/portrait")) {
			if (!has(body, "portrait")) {
				return fail("invalid_param", "头像不能为空");
			}
			me.addProperty("portrait", str(body, "portrait"));
			return ok(userInfo(me), "头像已更新");
		}
		if (p.equals("live/list") || p.equals("live/search")) {
			String keyword = p.equals("live/search") ? "" + str(body, "keyword") : null;
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject l : sorted(lives, "starttime")) {
				int state = l.get("state").getAsInt();
				boolean open = state == PASSED || state == NOT_STARTED || state == LIVING || state == ENDED;
				if (open && (keyword == null || (str(l, "topic") + " " + str(l, "remark")).contains(keyword))) {
					list.add(locale(l));
				}
			}
			return ok(page(list, page));
		}
		if (p.equals("live/detail")) {
			JsonObject l = live("" + str(body, "id"));
			return l == null ? fail("not_exist", "现场不存在") : ok(locale(l));
		}
		if (p.equals("live/create")) {
			if (!has(body, "topic") || !has(body, "cover")) {
				return fail("invalid_param", "请填写主题并选择封面");
			}
			int type = body.has("type") ? body.get("type").getAsInt() : 1;
			long start = body.has("startTime") ? body.get("startTime").getAsLong() : 0;
			JsonObject l = new JsonObject();
			l.addProperty("id", nextLiveId++);
			l.addProperty("owner", me.get("id").getAsLong());
			l.addProperty("type", "" + type);
			l.addProperty("topic", str(body, "topic"));
			l.addProperty("cover", str(body, "cover"));
			l.addProperty("remark", has(body, "remark") ? str(body, "remark") : "");
			l.addProperty("starttime", start > 0 ? start : System.currentTimeMillis());
			l.addProperty("state", REVIEWING);
			l.addProperty("numofpartake", 0);
			l.addProperty("liveStreamUrl", "");
			l.addProperty("playStreamUrl", "");
			l.addProperty("notThroughReason", "");
			l.addProperty("source", str(body, "source"));
			l.addProperty("ip", str(body, "ip"));
			l.addProperty("submitted", System.currentTimeMillis());
			lives.add(l);
			JsonObject id = new JsonObject();
			id.add("id", l.get("id"));
			return ok(id, "提交成功，等待审核");
		}
		if (p.equals("live/update")) {
			JsonObject l = live("" + str(body, "id"));
			if (l == null || l.get("owner").getAsLong() != me.get("id").getAsLong()) {
				return fail("not_exist", "只能修改自己的现场");
			}
			for (String f : new String[] { "topic", "remark", "cover" }) {
				if (has(body, f)) {
					l.addProperty(f, str(body, f));
				}
			}
			if (body.has("startTime") && body.get("startTime").getAsLong() > 0) {
				l.addProperty("starttime", body.get("startTime").getAsLong());
			}
			l.addProperty("state", REVIEWING);
			l.addProperty("submitted", System.currentTimeMillis());
			return ok(JsonNull.INSTANCE, "修改成功");
		}
		if (p.equals("report/list")) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject rep : sorted(reports, "createtime")) {
				if (("" + str(rep, "liveId")).equals(str(body, "liveId")) && rep.get("state").getAsInt() == REPORT_PASSED) {
					list.add(report(rep));
				}
			}
			return ok(page(list, page));
		}
		if (p.equals("report/add")) {
			JsonObject l = live("" + str(body, "liveId"));
			if (l == null) {
				return fail("not_exist", "现场不存在");
			}
			JsonObject rep = new JsonObject();
			rep.addProperty("id", nextReportId++);
			rep.addProperty("liveId", l.get("id").getAsLong());
			rep.addProperty("author", me == null ? 0 : me.get("id").getAsLong());
			rep.addProperty("type", body.has("type") ? body.get("type").getAsInt() : 1);
			for (String f : new String[] { "content", "pictures", "video", "audio", "ip", "userType", "companyId" }) {
				rep.addProperty(f, has(body, f) ? str(body, f) : "");
			}
			rep.addProperty("newsUserId", body.has("userId") ? body.get("userId").getAsInt() : 0);
			rep.addProperty("duration", body.has("duration") ? body.get("duration").getAsInt() : 0);
			rep.addProperty("thumbnail", "");
			rep.add("comments", new JsonArray());
			rep.addProperty("liker", "");
			rep.addProperty("createtime", System.currentTimeMillis());
			rep.addProperty("state", REPORT_REVIEWING);
			rep.addProperty("notThroughReason", "");
			rep.addProperty("submitted", System.currentTimeMillis());
			reports.add(rep);
			JsonObject id = new JsonObject();
			id.add("reportid", rep.get("id"));
			return ok(id, "发布成功，等待审核");
		}
		if (p.equals("report/update") || p.equals("myreport/delete")) {
			String id = p.equals("report/update") ? str(body, "reportId") : str(body, "reportid");
			JsonObject rep = null;
			for (JsonObject x : reports) {
				if (str(x, "id").equals(id) && x.get("author").getAsLong() == me.get("id").getAsLong()) {
					rep = x;
				}
			}
			if (rep == null || rep.get("state").getAsInt() == REPORT_DELETED) {
				return fail("not_exist", "只能修改自己的报道");
			}
			if (p.equals("myreport/delete")) {
				rep.addProperty("state", REPORT_DELETED);
				return ok(JsonNull.INSTANCE, "删除成功");
			}
			for (String f : new String[] { "content", "pictures", "video", "audio" }) {
				if (has(body, f)) {
					rep.addProperty(f, str(body, f));
				}
			}
			if (body.has("duration") && body.get("duration").getAsInt() > 0) {
				rep.addProperty("duration", body.get("duration").getAsInt());
			}
			rep.addProperty("state", REPORT_REVIEWING);
			rep.addProperty("submitted", System.currentTimeMillis());
			return ok(JsonNull.INSTANCE, "修改成功");
		}
		if (p.equals("mylocale/list")) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject l : sorted(lives, "id")) {
				if (l.get("owner").getAsLong() == me.get("id").getAsLong()) {
					JsonObject m = NewsApi.pick(l, new String[] { "id", "state", "cover", "topic", "remark",
							"starttime", "notThroughReason" });
					m.addProperty("type", l.get("type").getAsInt());
					m.addProperty("numofpartake", partakers(l));
					list.add(m);
				}
			}
			return ok(page(list, page));
		}
		if (p.equals("myreport/list")) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject rep : sorted(reports, "createtime")) {
				// a report its author deleted leaves the author's list
				if (rep.get("author").getAsLong() == me.get("id").getAsLong() && rep.get("state").getAsInt() != REPORT_DELETED) {
					JsonObject m = NewsApi.pick(rep, new String[] { "type", "state", "content", "pictures", "video", "audio",
							"duration", "createtime", "notThroughReason" });
					m.add("reportid", rep.get("id"));
					m.add("liveid", rep.get("liveId"));
					String pictures = "" + str(rep, "pictures");
					m.addProperty("cover", pictures.split(",")[0]);
					list.add(m);
				}
			}
			return ok(page(list, page));
		}
		return fail("no_such_call", "不支持的请求");
	}

	private JsonObject login(JsonObject body) {
		if (!has(body, "phone") || !has(body, "password")) {
			return fail("invalid_param", "请输入手机号和密码");
		}
		JsonObject u = null;
		for (JsonObject x : users) {
			if (str(x, "phone").equals(str(body, "phone"))) {
				u = x;
			}
		}
		if (u == null) {
			return fail("account_not_exist", "账号不存在");
		}
		if (!str(u, "password").equals(str(body, "password"))) {
			return fail("username_password_wrong", "用户名或密码错误");
		}
		if ("forbidden".equals(str(u, "state"))) {
			return fail("state_is_forbidden", "账号已被禁用");
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, u.get("id").getAsLong());
		JsonObject result = new JsonObject();
		result.add("userId", u.get("id"));
		result.addProperty("token", token);
		return ok(result, "登录成功");
	}

	private JsonObject userById(long id) {
		for (JsonObject u : users) {
			if (u.get("id").getAsLong() == id) {
				return u;
			}
		}
		return null;
	}

	private static JsonObject userInfo(JsonObject u) {
		return NewsApi.pick(u, new String[] { "id", "nick", "sex", "age", "orgId", "portrait" });
	}

	private JsonObject live(String id) {
		for (JsonObject l : lives) {
			if (str(l, "id").equals(id)) {
				return l;
			}
		}
		return null;
	}

	private int partakers(JsonObject live) {
		int n = live.has("numofpartake") ? live.get("numofpartake").getAsInt() : 0;
		for (JsonObject rep : reports) {
			if (str(rep, "liveId").equals(str(live, "id")) && rep.get("state").getAsInt() == REPORT_PASSED) {
				n++;
			}
		}
		return n;
	}

	private JsonObject locale(JsonObject l) {
		JsonObject o = NewsApi.pick(l, new String[] { "topic", "cover", "state", "starttime", "remark",
				"liveStreamUrl", "playStreamUrl" });
		o.addProperty("id", str(l, "id"));
		o.addProperty("type", str(l, "type"));
		o.addProperty("numofpartake", "" + partakers(l));
		return o;
	}

	private JsonObject report(JsonObject rep) {
		JsonObject o = NewsApi.pick(rep, new String[] { "id", "type", "content", "thumbnail", "video", "pictures",
				"audio", "duration", "comments", "liker", "createtime" });
		JsonObject author = userById(rep.get("author").getAsLong());
		JsonObject reader = author == null ? news.userById(str(rep, "newsUserId")) : null;
		o.addProperty("reporter", author != null ? str(author, "nick") : reader != null ? str(reader, "userName") : "");
		o.addProperty("head", author == null ? "" : str(author, "portrait"));
		return o;
	}

	/** newest first by a number field */
	private static List<JsonObject> sorted(List<JsonObject> list, final String key) {
		List<JsonObject> out = new ArrayList<JsonObject>(list);
		java.util.Collections.sort(out, new java.util.Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(b.get(key).getAsLong(), a.get(key).getAsLong());
			}
		});
		return out;
	}

	private static JsonArray page(List<JsonObject> list, int page) {
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
			out.add(list.get(i));
		}
		return out;
	}

	private static boolean has(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().length() > 0;
	}

	private static JsonObject ok(JsonElement data) {
		return ok(data, "");
	}

	private static JsonObject ok(JsonElement data, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", "0");
		o.addProperty("errCode", "");
		o.addProperty("errMsg", msg);
		o.addProperty("tokenInvalid", false);
		o.add("data", data);
		return o;
	}

	private static JsonObject fail(String code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", "1");
		o.addProperty("errCode", code);
		o.addProperty("errMsg", msg);
		o.addProperty("tokenInvalid", false);
		o.add("data", JsonNull.INSTANCE);
		return o;
	}
}
