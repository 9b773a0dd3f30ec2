/*
 * Wraps one shared Gson instance that turns a JSON string into an object of the given class, with
 * any parse failure turned into null.
 */
package net.dravator.temp.data;

import com.google.gson.Gson;

/**
 * json 与对象互转
 */
public class GsonTools {

	private static final Gson gson = new Gson();

	/**
	 * 解析 json 为指定类型, 解析失败返回 null
	 */
	public static <T> T getObject(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
