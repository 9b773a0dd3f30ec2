/*
 * Turns the server's home-page JSON into lists of HomeEntity objects, each holding a numeric key
 * and a list of parsed models. Both public parsers check the top-level "status" with
 * HttpRequestHelper.success before reading the "data" array. They pass each keyed item to
 * homeDataPacket, which picks the model class from the key. defaultParse returns a flat list.
 * AdvRotationParse returns a map split by section name ("IndexFlash", "IndexList", "IndexTop").
 */
package net.dravator.temp.data;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dravator.temp.bean.HomeEntity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.VideoModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeListParse {

	/**
	 * Returns null when the status is not a success, when "data" is an empty array, or when any
	 * step throws; otherwise it returns the list of recognised entries in their array order.
	 */
	public static ArrayList<Object> defaultParse(String content) {
		ArrayList<Object> alObjects = null;
		try {
			JSONObject jsonObjectParent = new JSONObject(content);
			String status = jsonObjectParent.getString("status");
			if (HttpRequestHelper.success(status)) {
				// Turning "data" into text and parsing it again accepts it both as a nested array
				// and as a string holding array JSON.
				JSONArray jsonArray = new JSONArray(""
						+ jsonObjectParent.get("data"));
				int len = jsonArray.length();
				if (len > 0) {
					alObjects = new ArrayList<Object>();
					for (int i = 0; i < len; i++) {
						HomeEntity homeEntity = new HomeEntity();

						JSONObject jsonObject = jsonArray.getJSONObject(i);

						String keyTemp = "" + jsonObject.get("key");
						// An empty key becomes 0, which matches no branch in homeDataPacket, so
						// that item is dropped instead of failing the parse.
						if (TextUtils.isEmpty(keyTemp)) {
							keyTemp = "0";
						}
						// A key that is not a number throws here and the catch below discards the
						// whole result; for example "50001" gives 50001 and a list of NewsModel.
						int attribute = Integer.parseInt(keyTemp);

						String data = "" + jsonObject.get("data");

						homeDataPacket(alObjects, homeEntity, attribute, data);
					}

				}
			}
		} catch (Exception ex) {
			Log.v("DEG", "首页解析数据出错");
			ex.printStackTrace();
		}
		return alObjects;
	}

	// 50003: adverts, 50001: news, 50002: videos; other keys are skipped
	public static void homeDataPacket(ArrayList<Object> alObjects,
			HomeEntity homeEntity, int attribute, String data) {
		// The caller must pass a non-null list, because each matched entry is added to it; for any
		// other key the fresh HomeEntity is simply discarded.
		if (50003 == attribute) {
			homeEntity.setKey(attribute);
			ArrayList<Object> advs = JsonParse.getJsonParse().parseWebDataToList(
					data, ShowLinkedModel.class);
			homeEntity.setData(advs);
			alObjects.add(homeEntity);
		} else if (50001 == attribute) {
			homeEntity.setKey(attribute);
			ArrayList<Object> news = JsonParse.getJsonParse().parseWebDataToList(
					data, NewsModel.class);
			homeEntity.setData(news);
			alObjects.add(homeEntity);
		} else if (50002 == attribute) {
			homeEntity.setKey(attribute);
			ArrayList<Object> videos = JsonParse.getJsonParse().parseWebDataToList(
					data, VideoModel.class);
			homeEntity.setData(videos);
			alObjects.add(homeEntity);
		}
	}

	/**
	 * Returns an empty map when the status is not a success, and null when parsing throws.
	 */
	public static Object AdvRotationParse(String content) {
		Map<String, Object> alMaps = new HashMap<String, Object>();
		try {
			JSONObject jsonObjectParent = new JSONObject(content);
			String status = jsonObjectParent.getString("status");
			if (HttpRequestHelper.success(status)) {
				JSONArray jsonArray = new JSONArray(""
						+ jsonObjectParent.get("data"));
				int len = jsonArray.length();
				if (len > 0) {
					// This one list collects every IndexList item plus the trailing 50006 entry;
					// it is created once for the whole array, not once per section.
					ArrayList<Object> alObjects = new ArrayList<Object>();
					for (int i = 0; i < len; i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String key = "" + jsonObject.get("key");
						if (key.equals("IndexFlash")) {
							String data = "" + jsonObject.get("data");

							ArrayList<Object> travelList = JsonParse.getJsonParse()
									.parseWebDataToList(data,
											ShowLinkedModel.class);

							// If the same section key appears again, the later section replaces
							// the earlier one in the map.
							if (alMaps
									.containsKey("IndexFlash")) {
								alMaps.remove("IndexFlash");
							}
							alMaps.put("IndexFlash", travelList);
						} else if (key.equals("IndexList")) {
							JSONArray mJsonArray = new JSONArray(""
									+ jsonObject.get("data"));
							for (int j = 0; j < mJsonArray.length(); j++) {
								JSONObject mJsonObject = mJsonArray
										.getJSONObject(j);

								String keyTemp = "" + mJsonObject.get("key");
								if (TextUtils.isEmpty(keyTemp)) {
									keyTemp = "0";
								}
								int attribute = Integer.parseInt(keyTemp);

								String data = "" + mJsonObject.get("data");
								HomeEntity homeEntity = new HomeEntity();
								homeDataPacket(alObjects, homeEntity, attribute,
										data);

							}
							// trailing placeholder entry appended after the list items
							HomeEntity homeEntity = new HomeEntity();
							homeEntity
									.setKey(50006);
							alObjects.add(homeEntity);

							if (alMaps
									.containsKey("IndexList")) {
								alMaps.remove("IndexList");
							}
							alMaps.put("IndexList",
									alObjects);
						} else if (key.equals("IndexTop")) {
							String data = "" + jsonObject.get("data");
							ArrayList<Object> travelList = JsonParse.getJsonParse()
									.parseWebDataToList(data,
											ShowLinkedModel.class);

							if (alMaps
									.containsKey("IndexTop")) {
								alMaps.remove("IndexTop");
							}
							alMaps.put("IndexTop",
									travelList);
						}

					}
				}

			}
		} catch (Exception ex) {
			Log.v("DEG", "首页解析数据出错");
			ex.printStackTrace();
			alMaps = null;
		}
		return alMaps;
	}

}
