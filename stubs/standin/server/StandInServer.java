/*
 * Stands in for the app's two servers, which can't be had here: the news API (with its start-up
 * config call to the apimain.example host) and the reporter API, plus the hosts they hand out:
 * pictures, the APK, web pages, the FTP upload servers and the OSS-like object store.
 * One JDK HTTP server on loopback. Every reply is computed from its data file (data.json, which a
 * person can edit) and from what the clients have sent since it started.
 *
 * Use: StandInServer s = new StandInServer().start(0); ... s.stop();
 * start() also makes this server the JVM's HTTP proxy (http.proxyHost/http.proxyPort), so the host
 * names that the code names (http://apimain.example/..., apilive.example, oss.example) reach it
 * whatever its port; loopback addresses (127.0.0.1:port()) are reached directly.
 * From a shell: java standin.server.StandInServer [port] [data.json]
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer {

	public static final int DEFAULT_PORT = 18080;
	/**
	 * The address in every URL the server hands out (config, pictures, pages, uploads, ApiDomain):
	 * the start-up host the code names, reached through the proxy setting, so that no URL the app
	 * keeps names this run's port.
	 */
	public static final String PUBLIC_BASE = "http://apimain.example/";
	static final String DATA_RESOURCE = "/standin/server/data.json";
	static final String DATA_FILE = "stubs/standin/server/data.json";

	private final File dataFile;
	private HttpServer http;
	private ExecutorService executor;
	private FtpStandIn ftp;
	private File ftpRoot;
	private String base;
	private JsonObject data;
	private NewsApi news;
	private ReporterApi reporter;
	private final Map<String, byte[]> objects = new HashMap<String, byte[]>();

	/** Data from the class path (standin/server/data.json), else from stubs/standin/server/data.json. */
	public StandInServer() {
		this(null);
	}

	public StandInServer(File dataFile) {
		this.dataFile = dataFile;
	}

	/** Binds 127.0.0.1:port (0 = any free port), starts the FTP server, loads the data. */
	public StandInServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		base = PUBLIC_BASE;
		data = JsonParser.parseString(readData().replace("{base}", base)).getAsJsonObject();
		ftpRoot = Files.createTempDirectory("standin-ftp").toFile();
		ftp = new FtpStandIn(ftpRoot);
		news = new NewsApi(data, base, ftp);
		try {
			ftp.start(news.ftpUsers());
		} catch (Exception e) {
			throw new IOException("FTP server did not start", e);
		}
		reporter = new ReporterApi(data, base, news);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		executor = Executors.newCachedThreadPool();
		http.setExecutor(executor);
		http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port());
		return this;
	}

	public void stop() {
		if (("" + port()).equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		if (http != null) {
			http.stop(0);
			executor.shutdownNow();
			http = null;
		}
		if (ftp != null) {
			ftp.stop();
			ftp = null;
			delete(ftpRoot);
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	public int port() {
		return http == null ? -1 : http.getAddress().getPort();
	}

	/** PUBLIC_BASE: http://apimain.example/ (the proxy setting carries it to 127.0.0.1:port()) */
	public String baseUrl() {
		return base;
	}

	/** The news API base of a site, as the start-up config hands it out (urlInterface + "/"). */
	public String apiBase(String appSign) {
		return base + "s/" + appSign + "/";
	}

	/** The last SMS code issued for a phone (what the phone would receive), or null. */
	public String smsCode(String phone) {
		synchronized (this) {
			return news.codeFor(phone);
		}
	}

	/**
	 * The records of what clients sent that no call reads back (as JSON text, oldest first):
	 * "feedback" (user/feedback), "shares" (News/ShareLog), "answers", "questions".
	 */
	public java.util.List<String> received(String what) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		synchronized (this) {
			for (JsonObject o : news.received(what)) {
				out.add(o.toString());
			}
		}
		return out;
	}

	/** Passes every reporter live and report still under review (else they pass after reviewSeconds). */
	public void passReview() {
		synchronized (this) {
			reporter.passReview();
		}
	}

	/** Where the FTP uploads are stored (one folder per upload server); removed by stop(). */
	public File ftpRoot() {
		return ftpRoot;
	}

	private String readData() throws IOException {
		InputStream in;
		if (dataFile != null) {
			in = new FileInputStream(dataFile);
		} else {
			in = StandInServer.class.getResourceAsStream(DATA_RESOURCE);
			if (in == null) {
				in = new FileInputStream(DATA_FILE);
			}
		}
		try {
			return new String(readAll(in), "UTF-8");
		} finally {
			in.close();
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String method = exchange.getRequestMethod().toUpperCase();
			String path = exchange.getRequestURI().getPath();
			byte[] body = readAll(exchange.getRequestBody());
			if ("GET".equals(method) || "HEAD".equals(method)) {
				get(exchange, path);
				return;
			}
			String last = path.substring(path.lastIndexOf('/') + 1);
			if ("PUT".equals(method) || last.indexOf('.') > 0) {
				putObject(exchange, path, body);
				return;
			}
			Req req = new Req(path, exchange.getRequestURI().getRawQuery(), body,
					exchange.getRequestHeaders().getFirst("Content-Type"),
					exchange.getRequestHeaders().getFirst(ReporterApi.TOKEN_HEADER));
			JsonElement reply;
			synchronized (this) {
				reply = reporter.handle(req);
				if (reply == null) {
					reply = news.handle(req);
				}
			}
			if (reply != null) {
				send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
			} else if (!req.form) {
				putObject(exchange, path, body);
			} else {
				send(exchange, 404, "text/plain", ("no such call: " + path).getBytes("UTF-8"));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", ("" + e).getBytes("UTF-8"));
		}
	}

	private void putObject(HttpExchange exchange, String path, byte[] body) throws IOException {
		synchronized (this) {
			objects.put(path, body);
		}
		send(exchange, 200, "text/plain", new byte[0]);
	}

	/** Pictures, the APK, web pages, articles, FTP uploads and stored objects. */
	private void get(HttpExchange exchange, String path) throws IOException {
		byte[] bytes;
		synchronized (this) {
			bytes = objects.get(reporter.objectPath(path));
		}
		String lower = path.toLowerCase();
		String type = contentType(lower);
		if (bytes == null && lower.startsWith("/ftp/")) {
			File file = new File(ftpRoot, path.substring(5));
			if (file.isFile() && file.getCanonicalPath().startsWith(ftpRoot.getCanonicalPath())) {
				bytes = Files.readAllBytes(file.toPath());
			}
		}
		if (bytes == null && lower.startsWith("/apk/")) {
			bytes = apk(path.substring(5));
		}
		if (bytes == null && (lower.startsWith("/page/") || lower.startsWith("/n/"))) {
			String html;
			synchronized (this) {
				html = lower.startsWith("/n/") ? news.articlePage(path.substring(3))
						: news.page(path.substring(6));
			}
			if (html != null) {
				bytes = html.getBytes("UTF-8");
				type = "text/html; charset=utf-8";
			}
		}
		if (bytes == null && (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg"))) {
			bytes = png(path);
			type = "image/png";
		}
		if (bytes == null) {
			send(exchange, 404, "text/plain", ("not found: " + path).getBytes("UTF-8"));
		} else {
			send(exchange, 200, type, bytes);
		}
	}

	private static String contentType(String path) {
		if (path.endsWith(".png")) {
			return "image/png";
		}
		if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (path.endsWith(".mp4")) {
			return "video/mp4";
		}
		if (path.endsWith(".mp3") || path.endsWith(".amr")) {
			return "audio/mpeg";
		}
		if (path.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equalsIgnoreCase(exchange.getRequestMethod())) {
			exchange.getResponseHeaders().set("Content-Length", "" + bytes.length);
			exchange.sendResponseHeaders(code, -1);
		} else {
			exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
		}
		exchange.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * A solid picture made from its name: ".../<rrggbb>-<w>x<h>[...].png" gives that colour and size;
	 * any other name gives a colour from the name's hash, 320x240.
	 */
	static byte[] png(String name) throws IOException {
		java.util.regex.Matcher m = java.util.regex.Pattern
				.compile("([0-9a-fA-F]{6})(?:-(\\d{1,4})x(\\d{1,4}))?[^/]*$").matcher(name);
		int rgb = name.hashCode() & 0xffffff;
		int w = 320;
		int h = 240;
		if (m.find()) {
			rgb = Integer.parseInt(m.group(1), 16);
			if (m.group(2) != null) {
				w = Math.max(1, Integer.parseInt(m.group(2)));
				h = Math.max(1, Integer.parseInt(m.group(3)));
			}
		}
		byte[] raw = new byte[(w * 3 + 1) * h];
		for (int y = 0; y < h; y++) {
			int row = y * (w * 3 + 1);
			for (int x = 0; x < w; x++) {
				raw[row + 1 + x * 3] = (byte) (rgb >> 16);
				raw[row + 2 + x * 3] = (byte) (rgb >> 8);
				raw[row + 3 + x * 3] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		while (!deflater.finished()) {
			idat.write(buffer, 0, deflater.deflate(buffer));
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		writeInt(ihdr, w);
		writeInt(ihdr, h);
		ihdr.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(png, "IHDR", ihdr.toByteArray());
		chunk(png, "IDAT", idat.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		writeInt(out, body.length);
		byte[] t = type.getBytes("US-ASCII");
		out.write(t);
		out.write(body);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	/** The app version's APK: a zip named as the data's version names it, holding that version. */
	private byte[] apk(String name) throws IOException {
		JsonObject version = data.getAsJsonObject("version");
		if (!name.equals(version.get("apk").getAsString())) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		zip.write(("versionName=" + version.get("version").getAsString() + "\n").getBytes("UTF-8"));
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}

	/** One call: its path (without the leading "/" and the site prefix "s/<appSign>/"), its fields. */
	static class Req {
		final String path;
		final String lower;
		final String site;
		final Map<String, String> params = new HashMap<String, String>();
		final byte[] body;
		final boolean form;
		final String token;

		Req(String rawPath, String rawQuery, byte[] body, String contentType, String token) throws IOException {
			String p = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
			String s = null;
			if (p.toLowerCase().startsWith("s/") && p.indexOf('/', 2) > 0) {
				s = p.substring(2, p.indexOf('/', 2));
				p = p.substring(p.indexOf('/', 2) + 1);
			}
			this.path = p;
			this.lower = p.toLowerCase();
			this.site = s;
			this.body = body;
			this.token = token;
			this.form = contentType == null || contentType.toLowerCase().startsWith("application/x-www-form-urlencoded");
			parse(rawQuery);
			if (form) {
				parse(new String(body, "UTF-8"));
			}
		}

		private void parse(String text) throws IOException {
			if (text == null || text.length() == 0) {
				return;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				params.put(key, value);
			}
		}

		/** A field's value; absent, empty and the text "null" all count as not sent. */
		String get(String key) {
			String v = params.get(key);
			if (v == null || v.length() == 0 || "null".equals(v)) {
				return null;
			}
			return v;
		}

		int getInt(String key, int byDefault) {
			String v = get(key);
			try {
				return v == null ? byDefault : Integer.parseInt(v.trim());
			} catch (NumberFormatException e) {
				return byDefault;
			}
		}

		String bodyText() throws IOException {
			return new String(body, "UTF-8");
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		StandInServer server = new StandInServer(args.length > 1 ? new File(args[1]) : null).start(port);
		System.out.println("stand-in server on 127.0.0.1:" + server.port() + " (use it as HTTP proxy), serving "
				+ server.baseUrl() + ", news API " + server.apiBase("d0040") + ", FTP 127.0.0.1:" + server.ftp.port()
				+ ", uploads in " + server.ftpRoot());
	}
}
