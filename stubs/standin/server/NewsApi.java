/*
 * Stands in for the news API (paths under appConfing[0]) and its start-up config call
 * (/Main/GetServerParam, /Main/GetServerParamShift): form fields in, the {status, msg, data}
 * wrapper out, 2002 for success and the other codes the callers check. Content comes from the
 * data file; users, codes, comments, votes, posts and the rest come from what clients send.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

class NewsApi {

	static final int OK = 2002;
	static final int NO_DATA = 2004;
	static final int TAKEN = 3002;
	static final int NOT_FOUND = 4004;
	static final int ERROR = 4008;

	private static final String[] COLUMN_FIELDS = { "id", "title", "imgUrl", "linkedDataId", "showModuleType",
			"outLink", "hasComParam", "isDefault", "vip", "updateTime" };
	private static final String[] NEWS_FIELDS = { "id", "title", "description", "imgUrl", "imgList", "imgNum",
			"newsType", "newsTag", "publisDate", "source", "upNum", "isLink", "linkUrl", "moduleType", "videoUrl",
			"content" };
	private static final String[] USER_FIELDS = { "userId", "userName", "email", "level", "imgUrl", "mobile",
			"pushTagName" };
	/** The fields HttpPostHeader adds to every call. */
	private static final Set<String> COMMON_FIELDS = new HashSet<String>(Arrays.asList("clientBundleID",
			"clientWidth", "clientHeight", "clientMarket", "deviceIMSI", "deviceIMEI", "deviceBrand", "province",
			"address", "clientApp", "appId", "isDev", "clientKeys", "clientModel", "clientOs", "clientToken",
			"clientType", "clientVer", "clientId", "clientLongitude", "clientLatitude", "ProjectId", "userID",
			"clientNet", "action"));

	private final JsonObject data;
	private final String base;
	private final FtpStandIn ftp;
	private final List<JsonObject> sites;
	private final List<JsonObject> columns;
	private final List<JsonObject> news;
	private final List<JsonObject> users;
	private final List<JsonObject> comments = new ArrayList<JsonObject>();
	private final List<JsonObject> feedback = new ArrayList<JsonObject>();
	private final List<JsonObject> shares = new ArrayList<JsonObject>();
	private final List<JsonObject> answers = new ArrayList<JsonObject>();
	private final List<JsonObject> questions = new ArrayList<JsonObject>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> invitedPhones = new HashMap<String, String>();
	private final Set<String> votes = new HashSet<String>();
	private final Random random = new Random();
	private int nextNewsId;
	private int nextUserId;
	private int nextCommentId = 1;

	NewsApi(JsonObject data, String base, FtpStandIn ftp) {
		this.data = data;
		this.base = base;
		this.ftp = ftp;
		sites = objects(data.getAsJsonArray("sites"));
		columns = objects(data.getAsJsonArray("columns"));
		news = objects(data.getAsJsonArray("news"));
		users = objects(data.getAsJsonArray("users"));
		nextNewsId = maxOf(news, "id") + 1;
		nextUserId = maxOf(users, "userId") + 1;
	}

	/** name, password, home folder of each upload server */
	List<String[]> ftpUsers() {
		List<String[]> list = new ArrayList<String[]>();
		for (JsonObject f : objects(data.getAsJsonArray("ftp"))) {
			list.add(new String[] { str(f, "user"), str(f, "password"), str(f, "dir") });
		}
		return list;
	}

	/** What clients sent that no call reads back: "feedback", "shares", "answers", "questions". */
	List<JsonObject> received(String what) {
		return what.equals("feedback") ? feedback : what.equals("shares") ? shares
				: what.equals("answers") ? answers : what.equals("questions") ? questions : new ArrayList<JsonObject>();
	}

	String codeFor(String phone) {
		return codes.get(phone);
	}

	JsonObject handle(StandInServer.Req r) throws java.io.IOException {
		String p = r.lower;
		if (p.equals("main/getserverparam") || p.equals("main/getserverparamshift")) {
			return init(r);
		}
		if (p.equals("general/getshowbykey")) {
			return showByKey(r);
		}
		if (p.equals("general/getshowbyid")) {
			return ok(columnArray(page(visible(children(r.get("id")), r, r.get("needimg")), r)));
		}
		if (p.equals("general/getmodulebyid")) {
			return moduleById(r);
		}
		if (p.equals("general/getindexlist")) {
			return r.get("mid") != null ? indexGroups(r) : homeSections(r);
		}
		if (p.equals("general/getindexnewslist")) {
			// the home list: the news of the columns named in home.newsMid, in that order
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (String mid : str(data.getAsJsonObject("home"), "newsMid").split(",")) {
				list.addAll(newsOf(mid.trim(), null));
			}
			return ok(newsArray(page(list, r)));
		}
		if (p.equals("general/getlocalappshift")) {
			return localApps(r);
		}
		if (p.equals("general/getweather")) {
			JsonElement w = data.getAsJsonObject("weather").get("" + r.get("cityId"));
			return w == null ? wrap(NO_DATA, "暂无该城市天气", new JsonArray()) : ok(w);
		}
		if (p.equals("general/getsplash")) {
			return ok(data.get("splash"));
		}
		if (p.equals("general/getverinfo")) {
			return version(r);
		}
		if (p.equals("general/getpicserver") || p.equals("general/getvodserver")) {
			return ftpInfo(p);
		}
		if (p.startsWith("user/")) {
			return user(p.substring(5), r);
		}
		if (p.startsWith("news/")) {
			return news(p.substring(5), r);
		}
		if (p.equals("modilar/getchildmodilarwithimg")) {
			return childColumnsAsNews(r);
		}
		if (p.equals("zgws/getfocuslist") || p.equals("zgws/getnewslist")) {
			return zgws(p.equals("zgws/getfocuslist"), r);
		}
		if (p.startsWith("answer/") || p.startsWith("network/")) {
			return askAndAnswer(p, r);
		}
		return null;
	}

	// ---- start-up config, columns, home ----

	private JsonObject init(StandInServer.Req r) {
		JsonObject site = site(r.get("appSign"));
		if (site == null) {
			return wrap(NOT_FOUND, "站点不存在", JsonNull.INSTANCE);
		}
		JsonObject init = site.deepCopy();
		init.remove("signs");
		init.addProperty("urlInterface", base + "s/" + str(site, "appSign"));
		return ok(init);
	}

	private JsonObject site(String sign) {
		for (JsonObject s : sites) {
			if (s.getAsJsonArray("signs").contains(new JsonPrimitive("" + sign))) {
				return s;
			}
		}
		return null;
	}

	private String siteOf(StandInServer.Req r) {
		JsonObject s = r.site == null ? null : site(r.site);
		return str(s != null ? s : sites.get(0), "appSign");
	}

	private List<JsonObject> visible(List<JsonObject> list, StandInServer.Req r, String needImg) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		String site = siteOf(r);
		for (JsonObject c : list) {
			if (c.has("site") && !str(c, "site").equals(site)) {
				continue;
			}
			if ("1".equals(needImg) && isEmpty(str(c, "imgUrl"))) {
				continue;
			}
			out.add(c);
		}
		return out;
	}

	private List<JsonObject> children(String parent) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : columns) {
			if (c.has("parent") && str(c, "parent").equals(parent)) {
				out.add(c);
			}
		}
		return out;
	}

	private JsonObject showByKey(StandInServer.Req r) {
		String key = r.get("key");
		if (key == null) {
			return wrap(ERROR, "缺少key", new JsonArray());
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : columns) {
			if (c.has("keys") && c.getAsJsonArray("keys").contains(new JsonPrimitive(key))) {
				list.add(c);
			}
		}
		return ok(columnArray(visible(list, r, r.get("needimg"))));
	}

	private JsonObject moduleById(StandInServer.Req r) {
		JsonArray groups = new JsonArray();
		for (JsonObject g : visible(children(r.get("id")), r, null)) {
			JsonObject group = new JsonObject();
			group.addProperty("title", str(g, "title"));
			group.add("data", columnArray(visible(children(str(g, "linkedDataId")), r, null)));
			groups.add(group);
		}
		return ok(groups);
	}

	private JsonObject indexGroups(StandInServer.Req r) {
		JsonArray groups = new JsonArray();
		int size = r.getInt("pageSize", 15);
		for (JsonObject g : visible(children(r.get("mid")), r, null)) {
			List<JsonObject> list = newsOf(str(g, "linkedDataId"), null);
			JsonObject group = new JsonObject();
			group.addProperty("title", str(g, "title"));
			group.add("data", newsArray(list.subList(0, Math.min(size, list.size()))));
			groups.add(group);
		}
		return ok(groups);
	}

	private JsonObject homeSections(StandInServer.Req r) {
		JsonArray out = new JsonArray();
		for (JsonObject s : objects(data.getAsJsonObject("home").getAsJsonArray("sections"))) {
			JsonObject section = new JsonObject();
			section.addProperty("key", str(s, "key"));
			if (s.has("show")) {
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonObject c : columns) {
					if (c.has("keys") && c.getAsJsonArray("keys").contains(s.get("show"))) {
						list.add(c);
					}
				}
				section.add("data", columnArray(visible(list, r, null)));
			} else {
				List<JsonObject> list = newsOf(str(s, "mid"), null);
				int size = s.has("size") ? s.get("size").getAsInt() : list.size();
				section.add("data", newsArray(list.subList(0, Math.min(size, list.size()))));
			}
			out.add(section);
		}
		return ok(out);
	}

	private JsonObject localApps(StandInServer.Req r) {
		JsonArray out = new JsonArray();
		String parent = r.get("parentArea");
		for (JsonObject a : objects(data.getAsJsonArray("areas"))) {
			if (parent != null && a.has("parentArea") && !str(a, "parentArea").equals(parent)) {
				continue;
			}
			JsonObject area = a.deepCopy();
			area.remove("parentArea");
			out.add(area);
		}
		return ok(out);
	}

	private JsonObject version(StandInServer.Req r) {
		JsonObject v = data.getAsJsonObject("version");
		JsonObject info = new JsonObject();
		info.addProperty("version", str(v, "version"));
		if (compareVersions(str(v, "version"), "" + r.get("clientVer")) > 0) {
			int type = v.get("updateType").getAsInt();
			info.addProperty("updateType", type);
			info.addProperty("description", str(v, "description"));
			info.addProperty("downUrl", base + "apk/" + str(v, "apk"));
			return wrap(type == 2 ? 4002 : 4001, "发现新版本", info);
		}
		info.addProperty("updateType", 0);
		info.addProperty("description", "");
		info.addProperty("downUrl", "");
		return wrap(4001, "当前已是最新版本", info);
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int m = i < x.length ? number(x[i]) : 0;
			int n = i < y.length ? number(y[i]) : 0;
			if (m != n) {
				return m < n ? -1 : 1;
			}
		}
		return 0;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private JsonObject ftpInfo(String path) {
		for (JsonObject f : objects(data.getAsJsonArray("ftp"))) {
			if (str(f, "action").equalsIgnoreCase(path)) {
				String key = str(f, "key");
				JsonObject info = new JsonObject();
				info.addProperty("id", str(f, "id"));
				info.addProperty("ip", des("127.0.0.1", key));
				info.addProperty("port", des("" + ftp.port(), key));
				info.addProperty("userName", des(str(f, "user"), key));
				info.addProperty("userPwd", des(str(f, "password"), key));
				info.addProperty("path", des(str(f, "path"), key));
				return ok(info);
			}
		}
		return wrap(NOT_FOUND, "无上传服务器", JsonNull.INSTANCE);
	}

	/** DES/ECB/PKCS5Padding with the key's first 8 bytes, as Base64 text: what DESUtils.decryptDES undoes. */
	static String des(String text, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The web address of a file uploaded to an FTP server, from the path the app reports. */
	private String ftpUrl(String serverId, String path) {
		String dir = "";
		for (JsonObject f : objects(data.getAsJsonArray("ftp"))) {
			if (str(f, "id").equals(serverId)) {
				dir = str(f, "dir") + "/";
			}
		}
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		return base + "ftp/" + dir + path;
	}

	// ---- users ----

	private JsonObject user(String call, StandInServer.Req r) {
		JsonObject me = userById(r.get("userID"));
		String phone = r.get("phone");
		if (call.equals("login")) {
			JsonObject u = userByAccount(r.get("account"));
			if (u == null) {
				return wrap(NOT_FOUND, "账号不存在", JsonNull.INSTANCE);
			}
			if (!("" + str(u, "pwd")).equals(r.get("pwd"))) {
				return wrap(ERROR, "密码错误", JsonNull.INSTANCE);
			}
			return wrap(OK, "登录成功", userModel(u));
		}
		if (call.equals("reg") || call.equals("regbyphone")) {
			if (r.get("name") == null || r.get("pwd") == null) {
				return message(ERROR, "用户名和密码不能为空");
			}
			if (userByAccount(r.get("name")) != null) {
				return message(TAKEN, "该用户名已被注册");
			}
			String contact = call.equals("reg") ? r.get("email") : phone;
			if (contact != null && userByAccount(contact) != null) {
				return message(TAKEN, call.equals("reg") ? "该邮箱已被注册" : "该手机号已被注册");
			}
			JsonObject u = newUser(r.get("name"), r.get("pwd"));
			u.addProperty(call.equals("reg") ? "email" : "mobile", contact == null ? "" : contact);
			return message(OK, "注册成功");
		}
		if (call.equals("getcaptchacode") || call.equals("getcode")) {
			if (phone == null) {
				return message(ERROR, "请输入手机号");
			}
			String type = r.get("type");
			if ("1".equals(type) && userByPhone(phone) != null) {
				return message(TAKEN, "该手机号已注册");
			}
			if ("2".equals(type) && userByPhone(phone) == null) {
				return message(NOT_FOUND, "该手机号未注册");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			return call.equals("getcode") ? wrap(OK, "验证码已发送", new JsonPrimitive(code))
					: message(OK, "验证码已发送至" + phone);
		}
		if (call.equals("checkcode")) {
			return codeMatches(phone, r.get("code")) ? message(OK, "验证成功") : message(ERROR, "验证码错误");
		}
		if (call.equals("resetpwd")) {
			JsonObject u = null;
			for (JsonObject x : users) {
				if (("" + str(x, "email")).equals(r.get("email"))) {
					u = x;
				}
			}
			return u == null ? message(NOT_FOUND, "该邮箱未注册")
					: message(OK, "重置密码的邮件已发送至" + r.get("email"));
		}
		if (call.equals("editpwdbyphone")) {
			JsonObject u = phone == null ? null : userByPhone(phone);
			if (u == null) {
				return message(NOT_FOUND, "该手机号未注册");
			}
			u.addProperty("pwd", r.get("newPwd"));
			return message(OK, "密码修改成功");
		}
		if (call.equals("regbythirdpartynew")) {
			JsonObject u = null;
			for (JsonObject x : users) {
				if (("" + r.get("regType")).equals(str(x, "regType")) && ("" + r.get("account")).equals(str(x, "account"))) {
					u = x;
				}
			}
			if (u == null) {
				u = newUser(r.get("name"), r.get("pwd"));
				u.addProperty("regType", r.get("regType"));
				u.addProperty("account", r.get("account"));
			}
			return wrap(OK, "登录成功", userModel(u));
		}
		if (call.equals("feedback")) {
			if (r.get("content") == null) {
				return message(ERROR, "反馈内容不能为空");
			}
			JsonObject f = new JsonObject();
			f.addProperty("userId", me == null ? 0 : me.get("userId").getAsInt());
			f.addProperty("content", r.get("content"));
			f.addProperty("linkMethod", r.get("linkMethod"));
			f.addProperty("datetime", now());
			feedback.add(f);
			return message(OK, "提交成功，感谢您的反馈");
		}
		if (call.equals("getmycommentlist")) {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject c : comments) {
				if (me != null && str(c, "userId").equals(str(me, "userId"))) {
					mine.add(c);
				}
			}
			return ok(commentArray(page(mine, r)));
		}
		if (call.equals("userinvitecode")) {
			if (!codeMatches(phone, r.get("code"))) {
				return message(ERROR, "验证码错误");
			}
			if (!inviteCodeExists(r.get("inviteCode"))) {
				return message(ERROR, "邀请码不存在");
			}
			if (invitedPhones.containsKey(phone)) {
				return message(ERROR, "该手机号已填写邀请码");
			}
			invitedPhones.put(phone, r.get("inviteCode"));
			return message(OK, "邀请码填写成功");
		}
		// the calls below act on the logged-in user
		if (me == null) {
			if (call.equals("getuserinvitecode") || call.equals("editpwd") || call.equals("saveprofilenew")
					|| call.equals("saveprofile") || call.equals("savename") || call.equals("editavatar")) {
				return call.equals("saveprofilenew") || call.equals("editavatar")
						? wrap(ERROR, "请先登录", JsonNull.INSTANCE) : message(ERROR, "请先登录");
			}
			return null;
		}
		if (call.equals("getuserinvitecode")) {
			return message(OK, inviteCodeOf(me));
		}
		if (call.equals("editpwd")) {
			if (!("" + str(me, "pwd")).equals(r.get("oldPwd"))) {
				return message(ERROR, "原密码错误");
			}
			me.addProperty("pwd", r.get("newPwd"));
			return message(OK, "密码修改成功");
		}
		if (call.equals("saveprofilenew") || call.equals("saveprofile")) {
			boolean full = call.equals("saveprofilenew");
			if (!codeMatches(phone, r.get("code"))) {
				return full ? wrap(ERROR, "验证码错误", JsonNull.INSTANCE) : message(ERROR, "验证码错误");
			}
			JsonObject owner = userByPhone(phone);
			if (owner != null && owner != me) {
				return full ? wrap(TAKEN, "该手机号已被注册", JsonNull.INSTANCE) : message(TAKEN, "该手机号已被注册");
			}
			me.addProperty("mobile", phone);
			if (r.get("name") != null) {
				me.addProperty("userName", r.get("name"));
			}
			return full ? wrap(OK, "保存成功", userModel(me)) : message(OK, "保存成功");
		}
		if (call.equals("savename")) {
			if (r.get("name") == null) {
				return message(ERROR, "昵称不能为空");
			}
			me.addProperty("userName", r.get("name"));
			return message(OK, "保存成功");
		}
		if (call.equals("editavatar")) {
			me.addProperty("imgUrl", ftpUrl("" + r.get("serverId"), "" + r.get("imgUrl")));
			return wrap(OK, "头像修改成功", userModel(me));
		}
		return null;
	}

	private JsonObject newUser(String name, String pwd) {
		JsonObject u = new JsonObject();
		u.addProperty("userId", nextUserId++);
		u.addProperty("userName", name);
		u.addProperty("pwd", pwd);
		u.addProperty("email", "");
		u.addProperty("mobile", "");
		u.addProperty("level", 1);
		u.addProperty("imgUrl", "");
		u.addProperty("pushTagName", "user");
		users.add(u);
		return u;
	}

	JsonObject userById(String id) {
		for (JsonObject u : users) {
			if (str(u, "userId").equals(id)) {
				return u;
			}
		}
		return null;
	}

	/** by user name, phone or e-mail */
	private JsonObject userByAccount(String account) {
		if (account == null) {
			return null;
		}
		for (JsonObject u : users) {
			if (account.equals(str(u, "userName")) || account.equals(str(u, "mobile")) || account.equals(str(u, "email"))) {
				return u;
			}
		}
		return null;
	}

	private JsonObject userByPhone(String phone) {
		for (JsonObject u : users) {
			if (phone.equals(str(u, "mobile"))) {
				return u;
			}
		}
		return null;
	}

	private boolean codeMatches(String phone, String code) {
		return phone != null && code != null && code.equals(codes.get(phone));
	}

	private String inviteCodeOf(JsonObject u) {
		return "YQ" + (10000 + u.get("userId").getAsInt());
	}

	private boolean inviteCodeExists(String code) {
		if (code == null) {
			return false;
		}
		if (data.getAsJsonArray("inviteCodes").contains(new JsonPrimitive(code))) {
			return true;
		}
		for (JsonObject u : users) {
			if (code.equalsIgnoreCase(inviteCodeOf(u))) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject userModel(JsonObject u) {
		return pick(u, USER_FIELDS);
	}

	// ---- news ----

	private JsonObject news(String call, StandInServer.Req r) throws java.io.IOException {
		String mid = r.get("mid");
		JsonObject me = userById(r.get("userID"));
		if (call.equals("getnewslist")) {
			if (mid == null && r.get("key") != null) {
				List<JsonObject> found = page(search(r.get("key")), r);
				return found.isEmpty() ? wrap(NO_DATA, "暂无数据", new JsonArray()) : ok(newsArray(found));
			}
			if (mid == null && r.get("moduleType") != null) {
				// one kind of column for the whole site (the live scenes): the news of its columns of that type
				return ok(newsArray(page(newsOfType(r.get("moduleType"), null, r), r)));
			}
			return ok(newsArray(page(newsOf(mid, null), r)));
		}
		if (call.equals("getnotopnewslist") || call.equals("getnotopnewsbyatlaslist")) {
			return ok(newsArray(page(newsOf(mid, Boolean.FALSE), r)));
		}
		if (call.equals("gettopnewslist")) {
			return ok(newsArray(page(newsOf(mid, Boolean.TRUE), r)));
		}
		if (call.equals("getimagelist")) {
			JsonArray out = new JsonArray();
			for (JsonObject n : page(withImages(newsOf(mid, null)), r)) {
				JsonObject pic = new JsonObject();
				pic.add("newsId", n.get("id"));
				pic.add("title", n.get("title"));
				pic.add("upNum", n.get("upNum"));
				pic.add("imgList", n.get("imgList"));
				out.add(pic);
			}
			return ok(out);
		}
		if (call.equals("getnewsthemelist")) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject n : news) {
				if (n.has("theme") && str(n, "theme").equals(mid)) {
					list.add(n);
				}
			}
			return ok(newsArray(page(list, r)));
		}
		if (call.equals("getnewslistbyzaker")) {
			List<JsonObject> list = newsOf(mid, null);
			if (list.isEmpty()) {
				return wrap(NO_DATA, "暂无数据", new JsonArray());
			}
			int size = data.getAsJsonObject("home").get("groupPageSize").getAsInt();
			JsonArray pages = new JsonArray();
			for (int i = 0; i < list.size(); i += size) {
				JsonObject pageOf = new JsonObject();
				pageOf.add("newsList", newsArray(list.subList(i, Math.min(i + size, list.size()))));
				pages.add(pageOf);
			}
			return ok(pages);
		}
		if (call.equals("getnewsdetail")) {
			return detail(r.get("id"));
		}
		if (call.equals("getatlasdetail")) {
			JsonObject n = newsById(r.get("atlasid"));
			JsonArray list = new JsonArray();
			if (n != null) {
				list.add(shootDetail(n));
			}
			return n == null ? wrap(NOT_FOUND, "内容不存在", list) : ok(list);
		}
		if (call.equals("getdetail")) {
			JsonObject n = newsById(r.get("podcastId"));
			return n == null ? wrap(NOT_FOUND, "内容不存在", JsonNull.INSTANCE) : ok(shootDetail(n));
		}
		if (call.equals("getpiclist")) {
			JsonObject n = newsById(r.get("atlasId"));
			JsonArray list = new JsonArray();
			if (n != null && n.has("imgList")) {
				int i = 0;
				for (JsonElement url : n.getAsJsonArray("imgList")) {
					JsonObject img = new JsonObject();
					img.addProperty("id", ++i);
					img.add("title", n.get("title"));
					img.add("imgUrl", url);
					img.addProperty("width", 640);
					img.addProperty("height", 480);
					list.add(img);
				}
			}
			return ok(list);
		}
		if (call.equals("getnewscommentlist")) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			String target = commentTarget(r);
			for (int i = comments.size() - 1; i >= 0; i--) {
				if (str(comments.get(i), "target").equals(target)) {
					list.add(comments.get(i));
				}
			}
			return ok(commentArray(page(list, r)));
		}
		if (call.equals("savecomment")) {
			String target = commentTarget(r);
			if (r.get("content") == null) {
				return message(ERROR, "评论内容不能为空");
			}
			if (newsById(target) == null) {
				return message(NOT_FOUND, "评论的内容不存在");
			}
			JsonObject c = new JsonObject();
			c.addProperty("commentId", "" + nextCommentId++);
			c.addProperty("target", target);
			c.addProperty("userId", me == null ? "0" : str(me, "userId"));
			c.addProperty("nickName", me == null ? "网友" : str(me, "userName"));
			c.addProperty("imgUrl", me == null ? "" : str(me, "imgUrl"));
			c.addProperty("datetime", now());
			c.addProperty("content", r.get("content"));
			c.addProperty("upNum", "0");
			comments.add(c);
			return message(OK, "评论成功");
		}
		if (call.equals("upnews") || call.equals("upcomment")) {
			JsonObject item = null;
			if (call.equals("upnews")) {
				item = newsById(r.get("id"));
			} else {
				for (JsonObject c : comments) {
					if (str(c, "commentId").equals(r.get("id"))) {
						item = c;
					}
				}
			}
			if (item == null) {
				return message(NOT_FOUND, "内容不存在");
			}
			String voter = r.get("deviceIMEI") != null ? r.get("deviceIMEI") : "user" + r.get("userID");
			if (!votes.add(call + ":" + r.get("id") + ":" + voter)) {
				return message(ERROR, "您已经赞过了");
			}
			int n = Integer.parseInt(str(item, "upNum")) + 1;
			if (call.equals("upnews")) {
				item.addProperty("upNum", n);
			} else {
				item.addProperty("upNum", "" + n);
			}
			return message(OK, "点赞成功");
		}
		if (call.equals("saveatlas") || call.equals("savenews") || call.equals("save")) {
			return post(call, r, me);
		}
		if (call.equals("getmynewslist")) {
			// the exposure list (MyBaoliaoFragment) names its column; "my questions" does not
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (int i = news.size() - 1; i >= 0; i--) {
				JsonObject n = news.get(i);
				boolean exposure = "exposure".equals(str(n, "kind"));
				if (me != null && str(me, "userId").equals(str(n, "owner")) && exposure == (mid != null)) {
					mine.add(n);
				}
			}
			return ok(newsArray(page(mine, r)));
		}
		if (call.equals("sharelog")) {
			if (newsById(r.get("newsId")) == null) {
				return message(NOT_FOUND, "内容不存在");
			}
			JsonObject s = new JsonObject();
			s.addProperty("newsId", r.get("newsId"));
			s.addProperty("platform", r.get("platform"));
			s.addProperty("userId", r.get("userID"));
			s.addProperty("datetime", now());
			shares.add(s);
			return message(OK, "分享成功");
		}
		return null;
	}

	private String commentTarget(StandInServer.Req r) {
		String t = r.get("newsId");
		if (t == null) {
			t = r.get("atlasid");
		}
		if (t == null) {
			t = r.get("podcastId");
		}
		return "" + t;
	}

	/** The app's posts: atlas (News/SaveAtlas), exposure (news/SaveNews), podcast (News/save). */
	private JsonObject post(String call, StandInServer.Req r, JsonObject me) {
		if (me == null) {
			return message(ERROR, "请先登录");
		}
		JsonObject param;
		try {
			param = JsonParser.parseString("" + r.get("param")).getAsJsonObject();
		} catch (RuntimeException e) {
			return message(ERROR, "提交的内容有误");
		}
		String serverId = str(param, "serverId");
		JsonObject n = new JsonObject();
		n.addProperty("id", nextNewsId++);
		n.addProperty("mid", "" + r.get("mid"));
		n.addProperty("title", "" + str(param, "title"));
		n.addProperty("description", "" + str(param, "content"));
		n.addProperty("source", str(param, "nickName") != null ? str(param, "nickName") : str(me, "userName"));
		n.addProperty("publisDate", now());
		n.addProperty("upNum", 0);
		n.addProperty("isLink", 0);
		n.addProperty("moduleType", 2);
		n.addProperty("owner", str(me, "userId"));
		StringBuilder body = new StringBuilder("<p>" + str(n, "description") + "</p>");
		if (call.equals("save")) {
			n.addProperty("kind", "podcast");
			n.addProperty("newsType", 100002);
			n.addProperty("videoUrl", ftpUrl(serverId, "" + str(param, "vodUrl")));
		} else {
			n.addProperty("kind", call.equals("saveatlas") ? "atlas" : "exposure");
			n.addProperty("newsType", call.equals("saveatlas") ? 100005 : 100001);
			if (r.get("code") != null) {
				n.addProperty("code", r.get("code"));
			}
			JsonArray imgs = new JsonArray();
			if (param.has("img")) {
				for (JsonObject img : objects(param.getAsJsonArray("img"))) {
					String url = ftpUrl(serverId, "" + str(img, "url"));
					imgs.add(url);
					body.append("<p><img src=\"").append(url).append("\"/></p>");
				}
			}
			n.add("imgList", imgs);
			n.addProperty("imgUrl", imgs.size() > 0 ? imgs.get(0).getAsString() : "");
		}
		n.addProperty("body", body.toString());
		news.add(n);
		return message(OK, "提交成功");
	}

	private List<JsonObject> newsOf(String mid, Boolean top) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		// the clients' posts come first, newest first
		for (int i = news.size() - 1; i >= 0; i--) {
			JsonObject n = news.get(i);
			if (n.has("owner") && ("" + str(n, "mid")).equals(mid) && top != Boolean.TRUE) {
				list.add(n);
			}
		}
		for (JsonObject n : news) {
			if (!n.has("owner") && ("" + str(n, "mid")).equals(mid)
					&& (top == null || top.booleanValue() == (n.has("top") && n.get("top").getAsBoolean()))) {
				list.add(n);
			}
		}
		return list;
	}

	private List<JsonObject> newsOfType(String moduleType, Boolean top, StandInServer.Req r) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : visible(columns, r, null)) {
			if (moduleType.equals(str(c, "showModuleType"))) {
				list.addAll(newsOf(str(c, "linkedDataId"), top));
			}
		}
		return list;
	}

	/** The zgws home (type 16001 columns): its top news for the carousel, or all of them paged, as that client's entities. */
	private JsonObject zgws(boolean focus, StandInServer.Req r) {
		JsonArray out = new JsonArray();
		List<JsonObject> list = newsOfType("16001", focus ? Boolean.TRUE : null, r);
		for (JsonObject n : focus ? list : page(list, r)) {
			int type = n.get("newsType").getAsInt();
			StringBuilder imgs = new StringBuilder();
			if (n.has("imgList")) {
				for (JsonElement url : n.getAsJsonArray("imgList")) {
					imgs.append(imgs.length() > 0 ? "," : "").append(url.getAsString());
				}
			} else if (!isEmpty(str(n, "imgUrl"))) {
				imgs.append(str(n, "imgUrl"));
			}
			JsonObject e = new JsonObject();
			e.addProperty("id", str(n, "id"));
			e.addProperty("relid", str(n, "id"));
			e.addProperty("newsType", type == 100005 ? "1003" : type == 100007 ? "1004" : type == 100008 ? "1002"
					: type == 100006 ? "1005" : "1001");
			e.addProperty("attributeOfNew", imgs.toString().split(",").length >= 3 ? "300006"
					: type == 100002 ? "300003" : imgs.length() > 0 ? "300001" : "300002");
			e.addProperty("shortTitle", str(n, "title"));
			e.addProperty("subTitle", str(n, "description"));
			e.addProperty("linkUrl", str(n, "linkUrl"));
			e.addProperty("homeThumb", str(n, "imgUrl"));
			e.addProperty("imgUrlList", imgs.toString());
			e.addProperty("newsTag", "");
			out.add(e);
		}
		return ok(out);
	}

	private List<JsonObject> withImages(List<JsonObject> list) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject n : list) {
			if (n.has("imgList") && n.getAsJsonArray("imgList").size() > 0) {
				out.add(n);
			}
		}
		return out;
	}

	/** Keyword in the title, summary or body text. */
	private List<JsonObject> search(String key) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		String k = key.trim().toLowerCase();
		for (JsonObject n : news) {
			String text = ("" + str(n, "title") + " " + str(n, "description") + " "
					+ ("" + str(n, "body")).replaceAll("<[^>]*>", "")).toLowerCase();
			if (k.length() > 0 && text.contains(k)) {
				out.add(n);
			}
		}
		return out;
	}

	private JsonObject newsById(String id) {
		for (JsonObject n : news) {
			if (str(n, "id").equals(id)) {
				return n;
			}
		}
		return null;
	}

	private JsonObject detail(String id) throws java.io.UnsupportedEncodingException {
		JsonObject n = newsById(id);
		if (n == null) {
			return wrap(NOT_FOUND, "新闻不存在", JsonNull.INSTANCE);
		}
		int clicks = (n.has("newsClick") ? n.get("newsClick").getAsInt() : 0) + 1;
		n.addProperty("newsClick", clicks);
		JsonObject d = new JsonObject();
		d.add("id", n.get("id"));
		d.add("title", n.get("title"));
		d.addProperty("subTitle", "" + (n.has("subTitle") ? str(n, "subTitle") : ""));
		d.addProperty("tempType", "1");
		JsonObject column = null;
		for (JsonObject c : columns) {
			if (str(c, "linkedDataId").equals(str(n, "mid"))) {
				column = c;
			}
		}
		d.addProperty("modilarTitle", column == null ? "" : str(column, "title"));
		d.addProperty("content", encode("" + (n.has("body") ? str(n, "body") : str(n, "description"))));
		d.addProperty("searchKeyNew", encode(n.has("newsTag") ? str(n, "newsTag") : ""));
		d.add("source", n.get("source"));
		d.add("publisDate", n.get("publisDate"));
		int count = 0;
		for (JsonObject c : comments) {
			if (str(c, "target").equals(id)) {
				count++;
			}
		}
		d.addProperty("commentCount", "" + count);
		d.addProperty("shortUrl", base + "n/" + id);
		d.addProperty("wapUrl", base + "n/" + id);
		d.addProperty("videoUrl", n.has("videoUrl") ? str(n, "videoUrl") : "");
		d.addProperty("imgUrl", n.has("imgUrl") ? str(n, "imgUrl") : "");
		d.add("upNum", n.get("upNum"));
		d.add("moduleType", n.get("moduleType"));
		d.add("newsType", n.get("newsType"));
		d.addProperty("newsClick", clicks);
		return wrap(OK, "", d);
	}

	/** Base64 of the UTF-8 text: what DecodeUitl.decode undoes. */
	static String encode(String text) throws java.io.UnsupportedEncodingException {
		return Base64.getEncoder().encodeToString(text.getBytes("UTF-8"));
	}

	private JsonObject shootDetail(JsonObject n) {
		JsonObject d = new JsonObject();
		d.add("id", n.get("id"));
		d.add("title", n.get("title"));
		d.add("nickName", n.get("source"));
		d.add("datetime", n.get("publisDate"));
		d.add("content", n.get("description"));
		JsonArray imgs = n.has("imgList") ? n.getAsJsonArray("imgList") : new JsonArray();
		d.addProperty("imgUrl", imgs.size() > 0 ? imgs.get(0).getAsString() : n.has("imgUrl") ? str(n, "imgUrl") : "");
		d.addProperty("count", imgs.size());
		d.add("upNum", n.get("upNum"));
		d.addProperty("vodUrl", n.has("videoUrl") ? str(n, "videoUrl") : "");
		return d;
	}

	private JsonObject childColumnsAsNews(StandInServer.Req r) {
		String id = r.get("id") != null ? r.get("id") : r.get("mid");
		JsonArray out = new JsonArray();
		for (JsonObject c : page(visible(children(id), r, null), r)) {
			JsonObject n = new JsonObject();
			n.add("id", c.get("linkedDataId"));
			n.add("title", c.get("title"));
			n.add("imgUrl", c.get("imgUrl"));
			out.add(n);
		}
		return ok(out);
	}

	String articlePage(String id) {
		JsonObject n = newsById(id);
		if (n == null) {
			return null;
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + str(n, "title") + "</title></head><body><h1>"
				+ str(n, "title") + "</h1>" + (n.has("body") ? str(n, "body") : str(n, "description")) + "</body></html>";
	}

	String page(String name) {
		JsonElement p = data.getAsJsonObject("pages").get(name);
		return p == null ? null : "<html><head><meta charset=\"utf-8\"></head><body>" + p.getAsString() + "</body></html>";
	}

	// ---- opinions and questions ----

	private JsonObject askAndAnswer(String p, StandInServer.Req r) {
		JsonObject me = userById(r.get("userID"));
		if (p.equals("answer/saveanswer")) {
			if (r.get("content") == null) {
				return message(ERROR, "内容不能为空");
			}
			JsonObject a = new JsonObject();
			a.addProperty("id", answers.size() + 1);
			a.addProperty("content", r.get("content"));
			a.addProperty("userName", me == null ? "网友" : str(me, "userName"));
			a.addProperty("datetime", now());
			answers.add(a);
			return message(OK, "提交成功");
		}
		if (p.equals("answer/getlist")) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (int i = answers.size() - 1; i >= 0; i--) {
				if (r.get("key") == null || str(answers.get(i), "content").contains(r.get("key"))) {
					list.add(answers.get(i));
				}
			}
			return ok(toArray(page(list, r)));
		}
		if (p.equals("answer/getdetail")) {
			for (JsonObject a : answers) {
				if (str(a, "id").equals(r.get("id"))) {
					return ok(a);
				}
			}
			return wrap(NOT_FOUND, "内容不存在", JsonNull.INSTANCE);
		}
		if (p.equals("network/gettypelist")) {
			return ok(data.get("askTypes"));
		}
		if (p.equals("network/saveanswer")) {
			JsonObject q = new JsonObject();
			for (Map.Entry<String, String> e : r.params.entrySet()) {
				if (!COMMON_FIELDS.contains(e.getKey())) {
					q.addProperty(e.getKey(), e.getValue());
				}
			}
			q.addProperty("uid", me == null ? "0" : str(me, "userId"));
			q.addProperty("userName", me == null ? "网友" : str(me, "userName"));
			if (!q.has("typeName")) {
				q.addProperty("typeName", "" + (r.get("type") != null ? r.get("type") : r.get("name")));
			}
			q.addProperty("stateValue", 0);
			questions.add(q);
			return message(OK, "提交成功");
		}
		if (p.equals("network/getlist")) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (int i = questions.size() - 1; i >= 0; i--) {
				if (r.get("uid") == null || str(questions.get(i), "uid").equals(r.get("uid"))) {
					list.add(questions.get(i));
				}
			}
			return ok(toArray(page(list, r)));
		}
		return null;
	}

	// ---- helpers ----

	static JsonObject wrap(int status, String msg, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("msg", msg);
		o.add("data", data);
		return o;
	}

	static JsonObject ok(JsonElement data) {
		return wrap(OK, "成功", data);
	}

	/** For StatusModel replies: the message in msg and in data (callers show one or the other). */
	static JsonObject message(int status, String msg) {
		return wrap(status, msg, new JsonPrimitive(msg));
	}

	static <T> List<T> page(List<T> all, StandInServer.Req r) {
		int size = r.getInt("pageSize", 15);
		if (size <= 0) {
			size = 15;
		}
		int no = Math.max(1, r.getInt("pageNo", 1));
		int from = Math.min(all.size(), (no - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	private JsonArray columnArray(List<JsonObject> list) {
		JsonArray out = new JsonArray();
		for (JsonObject c : list) {
			out.add(pick(c, COLUMN_FIELDS));
		}
		return out;
	}

	private JsonArray newsArray(List<JsonObject> list) {
		JsonArray out = new JsonArray();
		for (JsonObject n : list) {
			JsonObject m = pick(n, NEWS_FIELDS);
			if (n.has("imgList")) {
				m.addProperty("imgNum", "" + n.getAsJsonArray("imgList").size());
			}
			out.add(m);
		}
		return out;
	}

	private static JsonArray commentArray(List<JsonObject> list) {
		JsonArray out = new JsonArray();
		for (JsonObject c : list) {
			out.add(pick(c, new String[] { "commentId", "nickName", "datetime", "content", "imgUrl", "upNum" }));
		}
		return out;
	}

	private static JsonArray toArray(List<JsonObject> list) {
		JsonArray out = new JsonArray();
		for (JsonObject o : list) {
			out.add(o);
		}
		return out;
	}

	static JsonObject pick(JsonObject from, String[] fields) {
		JsonObject o = new JsonObject();
		for (String f : fields) {
			if (from.has(f)) {
				o.add(f, from.get(f));
			}
		}
		return o;
	}

	static List<JsonObject> objects(JsonArray array) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (array != null) {
			for (JsonElement e : array) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	/** A field as text; null when absent or JSON null. */
	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static int maxOf(List<JsonObject> list, String key) {
		int max = 0;
		for (JsonObject o : list) {
			max = Math.max(max, o.get(key).getAsInt());
		}
		return max;
	}

	static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
