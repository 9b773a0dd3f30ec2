/*
 * Turns the home page JSON reply into list items for the home screen; the reply is an object with
 * a status and a data array of key/data entries. defaultParse wraps each recognised entry in a
 * HomeEntity whose data holds the parsed models. AdvRotationParse instead flattens the models of
 * every recognised entry into one list, tags each model with its entry key and ends the list with
 * a footer item. Both hand model parsing to JsonParse and judge the status through
 * HttpRequestHelper.
 */
package net.dravator.main.common;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import net.dravator.main.entitiy.HomeMainItemEntity;
import net.dravator.temp.bean.HomeEntity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.VideoModel;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.data.JsonParse;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeListParse {

    /**
     * 解析 轮播广告 实时头条 视频 3Key
     *
     * @param json
     * @return
     */
    public static ArrayList<Object> defaultParse(String json) {
        // Stays null when the status is not successful or the data array is empty; if an exception
        // strikes midway, the items added so far are still returned.
        ArrayList<Object> alObjects = null;
        try {
            JSONObject jsonObjectParent = new JSONObject(json);
            String status = jsonObjectParent.getString("status");
            if (HttpRequestHelper.success(status)) {
                // The data value is turned back into text and parsed again, so a data field that
                // is not an array throws and lands in the catch.
                JSONArray jsonArray = new JSONArray("" + jsonObjectParent.get("data"));
                int len = jsonArray.length();
                if (len > 0) {
                    alObjects = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        HomeEntity homeEntity = new HomeEntity();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String key = "" + jsonObject.get("key");
                        // An empty key becomes 0, which no branch of homeDataPacket accepts, so
                        // the entry is skipped; a non-numeric key throws and stops all remaining
                        // entries.
                        if (TextUtils.isEmpty(key)) {
                            key = "0";
                        }
                        int attribute = Integer.parseInt(key);
                        String data = "" + jsonObject.get("data");
                        homeDataPacket(alObjects, homeEntity, attribute, data);

                    }
                }
            }
        } catch (Exception e) {
            Log.v("DEG", "首页解析数据出错");
            e.printStackTrace();
        }
        return alObjects;
    }

    /**
     * Only keys 50001, 50002 and 50003 add the entity, each parsed with its own model class; any
     * other key leaves the entity unadded.
     */
    public static void homeDataPacket(ArrayList<Object> alObjects, HomeEntity homeEntity, int attribute, String data) {
        if (50003 == attribute) { // 轮播广告
            homeEntity.setKey(attribute);
            ArrayList<Object> advs = JsonParse.getJsonParse().parseWebDataToList(data,
                    ShowLinkedModel.class);
            homeEntity.setData(advs);
            alObjects.add(homeEntity);
        } else if (50001 == attribute) { // 实时头条
            homeEntity.setKey(attribute);
            ArrayList<Object> news = JsonParse.getJsonParse().parseWebDataToList(data,
                    NewsModel.class);
            homeEntity.setData(news);
            alObjects.add(homeEntity);
        } else if (50002 == attribute) {
            // 视频
            homeEntity.setKey(attribute);
            ArrayList<Object> videos = JsonParse.getJsonParse().parseWebDataToList(
                    data, VideoModel.class);
            homeEntity.setData(videos);
            alObjects.add(homeEntity);

        }
    }

    /**
     * 解析 焦点图+ 实时头条+视频 的组合
     *
     * @param json
     * @return 解析失败时为 null
     */
    public static Object AdvRotationParse(String json) {
        // Any failure returns null, including a non-successful status or an empty data array: the
        // list is still null when the footer is added below, and the resulting exception is
        // caught.
        ArrayList<Object> list = null;
        try {
            JSONObject jsonObjectParent = new JSONObject(json);
            String status = jsonObjectParent.getString("status");
            if (HttpRequestHelper.success(status)) {
                JSONArray jsonArray = new JSONArray("" + jsonObjectParent.get("data"));
                int len = jsonArray.length();
                if (len > 0) {
                    list = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String key = "" + jsonObject.get("key");
                        // Three keys share the NewsModel parser, and setting the key on each model
                        // keeps its source visible after flattening; for example, items under
                        // 50005 become NewsModel objects whose key is "50005".
                        if (key.equals("50001") || key.equals("50002") || key.equals("50005")) {
                            // 实时头条+视频
                            String data = "" + jsonObject.get("data");
                            ArrayList<Object> newsOb = JsonParse.getJsonParse().parseWebDataToList(
                                    data, NewsModel.class);
                            for (int i1 = 0; i1 < newsOb.size(); i1++) {
                                NewsModel model = (NewsModel) newsOb.get(i1);
                                model.setKey(key);
                                list.add(model);
                            }

                        } else if (key.equals("50004")) {
                            // 轮播广告
                            String data = "" + jsonObject.get("data");
                            ArrayList<Object> shLinks = JsonParse.getJsonParse()
                                    .parseWebDataToList(data, ShowLinkedModel.class);
                            for (int i2 = 0; i2 < shLinks.size(); i2++) {
                                ShowLinkedModel m = (ShowLinkedModel) shLinks.get(i2);
                                m.setKey(key);
                                list.add(m);
                            }

                        } else if (key.equals("IndexBottom")) {
                            // 首页底部

                        }
                    }
                }
            }

            // Every successful result ends with this key 50006 item, placed after all parsed
            // models, which keep the order of their entries in the data array.
            HomeMainItemEntity homeMainItemEntity = new HomeMainItemEntity();
            homeMainItemEntity.setKey(50006);
            list.add(homeMainItemEntity);
        } catch (Exception e) {
            Log.v("DEG", "首页解析数据出错");
            e.printStackTrace();
            list = null;
        }

        return list;
    }

}
