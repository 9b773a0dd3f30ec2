/*
 * Splits a JSON array string and passes each element's text to GsonTools, keeping only the
 * elements that parse; one lazily created instance is shared.
 */
package net.dravator.temp.data;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 把 json 数组逐项解析为指定类型的对象
 */
public class JsonParse {

	private static JsonParse jsonParse;

	public static synchronized JsonParse getJsonParse() {
		if (jsonParse == null) {
			jsonParse = new JsonParse();
		}
		return jsonParse;
	}

	public ArrayList<Object> parseWebDataToList(String json, Class<?> cls) {
		ArrayList<Object> list = new ArrayList<Object>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// A failed element is skipped. An invalid array ends the loop and returns what was
				// parsed so far, which may be empty but is never null.
				Object item = GsonTools.getObject(array.get(i).toString(), cls);
				if (item != null) {
					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
