/*
 * Sends every server call and turns its reply into response objects: post makes the HTTP exchange
 * and gives the body text or null, request and requestData parse that text, and noReply builds the
 * failed response used when nothing usable came back. Subclasses fix a path and body per call, and
 * the shared data manager supplies the token for each request.
 */
package mobile.xinhuamm.dao;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import mobile.xinhuamm.datamanager.BaseDataManager;
import mobile.xinhuamm.model.BaseResponse;

/**
 * Talks to the reporter server: a JSON POST to apiDomain + path carrying the log-in token in the
 * "Token" header, and a JSON reply {status, errCode, errMsg, tokenInvalid, data}.
 */
public class BaseDao {

	private static final String TAG = "BaseDao";
	private static final int TIMEOUT = 15000;
	/** The status of a reply the client made itself because the server gave none. */
	public static final String STATUS_NO_REPLY = "-1";

	/**
	 * Dates arrive as numbers of epoch milliseconds; a date in any other form throws, which makes
	 * the whole reply count as missing.
	 */
	protected static final Gson GSON = new GsonBuilder()
			.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
				@Override
				public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
						throws JsonParseException {
					return new Date(json.getAsLong());
				}
			})
			.create();

	protected String mApiDomain;
	protected BaseDataManager mDataManager;

	public BaseDao(String apiDomain, BaseDataManager dataManager) {
		this.mApiDomain = apiDomain;
		this.mDataManager = dataManager;
	}

	/**
	 * Posts the body as JSON and returns the reply text, or null when there is none.
	 */
	protected String post(String path, Object body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(mApiDomain + path).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			conn.setRequestProperty("Accept", "application/json");
			String token = mDataManager.getToken();
			// The header is left out when no token is stored, as before log-in.
			if (token != null && token.length() > 0) {
				conn.setRequestProperty("Token", token);
			}
			byte[] bytes = GSON.toJson(body).getBytes("UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			int code = conn.getResponseCode();
			// Any status other than 200, 201 included, counts as no reply.
			if (code != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, path + ": HTTP " + code);
				return null;
			}
			return readAll(conn.getInputStream());
		} catch (Exception e) {
			Log.w(TAG, path + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		in.close();
		// Bytes are gathered first and decoded once, so a multi-byte character split between two
		// reads stays whole.
		return buf.toString("UTF-8");
	}

	/**
	 * Posts and reads the reply as the given response class (which declares its own data field).
	 * A missing or unreadable reply gives a failed response of that class.
	 */
	protected <R extends BaseResponse> R request(String path, Object body, Class<R> type) {
		String json = post(path, body);
		R ret = null;
		if (json != null) {
			try {
				ret = GSON.fromJson(json, type);
			} catch (Exception e) {
				Log.w(TAG, path + ": " + e);
			}
		}
		// A null parse result, as from an empty body, also falls back to the failed response.
		return ret != null ? ret : noReply(type);
	}

	/**
	 * Posts and reads the reply as a plain BaseResponse whose data is read as dataType.
	 */
	protected <T> BaseResponse<T> requestData(String path, Object body, Type dataType) {
		String json = post(path, body);
		if (json != null) {
			try {
				JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
				// Generic types are erased at run time, so the envelope is read as a raw
				// BaseResponse and data is then read again as dataType; a top level that is not a
				// JSON object throws and gives the failed response.
				BaseResponse<T> ret = GSON.fromJson(obj, BaseResponse.class);
				JsonElement data = obj.get("data");
				// A missing or null data leaves data as the raw parse set it.
				if (data != null && !data.isJsonNull()) {
					T value = GSON.fromJson(data, dataType);
					ret.setData(value);
				}
				return ret;
			} catch (Exception e) {
				Log.w(TAG, path + ": " + e);
			}
		}
		return noReply(BaseResponse.class);
	}

	@SuppressWarnings("unchecked")
	private static <R extends BaseResponse> R noReply(Class<?> type) {
		try {
			// The class needs a public no-argument constructor; without one this throws
			// IllegalStateException instead of returning.
			R ret = (R) type.newInstance();
			// STATUS_NO_REPLY lets callers tell a missing reply from an error the server reported.
			ret.setStatus(STATUS_NO_REPLY);
			ret.setErrCode("no_reply");
			ret.setErrMsg("网络不给力");
			return ret;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A request body from key, value pairs.
	 */
	protected static Map<String, Object> params(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		// Pairs are taken in order and a trailing key without a value is dropped: ("page", 1,
		// "kw") gives {page=1}; a non-String key throws ClassCastException.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}
}
