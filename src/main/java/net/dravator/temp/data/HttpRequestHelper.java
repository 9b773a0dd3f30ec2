/*
 * Static request layer that sends form-encoded POSTs to the base address in
 * TempHttpParams.appConfing[0] plus an action path, then maps the JSON reply onto bean classes
 * through GsonTools. Every network call goes through the one shared HttpPostHeader, and each
 * method waits for doPost to hand back a string before parsing it. List readers keep their data
 * only when success() accepts the reply's status. The submit, account and code calls return the
 * parsed StatusModel unchecked, for the caller to inspect. Several readers first ask
 * UIApplication.application.isHasNetWork() and use CacheJsonAction to store each non-empty reply
 * under a key built from the action and ids with slashes removed; when the device is offline they
 * read that key back instead.
 */
package net.dravator.temp.data;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.temp.action.CacheJsonAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.AskPeopleTreeList;
import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.bean.CommentModelList;
import net.dravator.temp.bean.DtEntity;
import net.dravator.temp.bean.DtListEntity;
import net.dravator.temp.bean.FtpList;
import net.dravator.temp.bean.FtpUploadInfo;
import net.dravator.temp.bean.ImgModel;
import net.dravator.temp.bean.ImgModelList;
import net.dravator.temp.bean.NewsDetailModelList;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.NewsModelList;
import net.dravator.temp.bean.NewsSearchModelList;
import net.dravator.temp.bean.OpinionModel;
import net.dravator.temp.bean.OpinionReply;
import net.dravator.temp.bean.OpinionsModelList;
import net.dravator.temp.bean.OpinionsReplyModel;
import net.dravator.temp.bean.PodDetailMode;
import net.dravator.temp.bean.QuestionModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShootDetailImgModelList;
import net.dravator.temp.bean.ShootDetailModelList;
import net.dravator.temp.bean.ShootDetailModle;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.ShowLinkedModelList;
import net.dravator.temp.bean.StartImgModeList;
import net.dravator.temp.bean.StartImgModel;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.TitickModle;
import net.dravator.temp.bean.TitleModelList;
import net.dravator.temp.bean.UpdateAppModel;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.bean.VideoModel;
import net.dravator.temp.bean.VideoModelList;
import net.dravator.temp.bean.WeatherModel;
import net.dravator.temp.bean.WeatherModelList;
import net.dravator.temp.help.FilePathUtil;
import net.dravator.temp.update.UpdateApkVerinfo;

import org.apache.http.message.BasicNameValuePair;

/**
 * Has no instance state and only static members, so any thread or screen can call it directly. The
 * post helper is the only field they share.
 */
public class HttpRequestHelper {

    /**
     * Fetched once when the class loads and reused by every request below, so all methods share
     * whatever settings the helper holds.
     */
    private static HttpPostHeader httpPostHelper = HttpPostHeader.getInstance();

    /**
     * Stores the value exactly as given. Callers build strings with "" + value, so a number 3
     * becomes "3" and a null Object becomes the text "null" rather than an absent field.
     */
    private static void addParam(ArrayList<BasicNameValuePair> params, String key, String value) {
        params.add(new BasicNameValuePair(key, value));
    }

    /**
     * Accepts a status only when it parses to exactly 2002. Null or empty is first replaced by
     * "0". Worked cases: "2002" gives true; "" or null become 0 and give false; "abc" or " 2002"
     * throw NumberFormatException, leave statuscode at 0 and give false; "2001" parses but gives
     * false.
     */
    public static boolean success(String status) {
        if (TextUtils.isEmpty(status)) {
            status = "0";
        }
        int statuscode = 0;
        // The parse failure is swallowed on purpose, so any non-numeric status falls through with
        // the default 0 and counts as a failure rather than throwing.
        try {
            statuscode = Integer.parseInt(status);
        } catch (NumberFormatException e) {

        }
        if (statuscode == 2002) {
            return true;
        }
        return false;
    }

    public static ArrayList<Object> getNewsHome() {
        // Reads the home index list with no request fields. The cache key is the fixed path with
        // slashes removed, "generalgetindexlist", and it is rebuilt the same way for each read and
        // write so they meet.
        CacheJsonAction cacheNewsAction = new CacheJsonAction();
        String url = "";
        String json = "";
        url = TempHttpParams.appConfing[0] + "general/getindexlist";
        // Online, the reply comes from the server; offline, it comes straight from the stored copy
        // under the same key.
        if (UIApplication.application.isHasNetWork()) {
            ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            json = httpPostHelper.doPost(params, url);
        } else {
            json = cacheNewsAction.getCacheJson("general/getindexlist".replaceAll("/", ""));
        }
        ArrayList<Object> result = null;
        // Any non-empty text is written back to the cache before parsing, even when it was just
        // read from the cache offline. The stored copy is then simply rewritten with the same
        // content.
        if (!TextUtils.isEmpty(json)) {
            cacheNewsAction.cacheJson("general/getindexlist".replaceAll("/", ""), json);
            result = HomeListParse.defaultParse(json);
        } else {
            // When the online reply is empty, the last stored copy is parsed instead, so a failed
            // request still shows earlier data if any was saved.
            result = HomeListParse.defaultParse(cacheNewsAction.getCacheJson("general/getindexlist".replaceAll("/", "")));
        }
        return result;
    }

    public static List<ShowLinkedModel> getShowLinkedModelList(HashMap<String, Object> pama) {
        // Builds the request from the action, key, id and needimg entries of pama. It returns the
        // data list only when the status passes success(); otherwise it returns null.
        List<ShowLinkedModel> list = null;
        String json = "";
        String url = "";
        String topic = "";
        CacheJsonAction cacheNewsAction = new CacheJsonAction();
        if (UIApplication.application.isHasNetWork()) {
            ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // Returns null before any request when there is nothing in the map to send.
            if (pama == null || pama.size() == 0) {
                return list;
            }
            // Without an action entry, url stays the empty string and is still passed to doPost.
            if (pama.get("action") != null) {
                url = TempHttpParams.appConfing[0] + pama.get("action");
            }
            if (pama.get("key") != null) {
                // The key value is remembered in topic because it also serves as the cache key. A
                // key entry takes priority over an id entry when the key is chosen.
                topic = "" + pama.get("key");
                addParam(params, "key", topic);
            }
            if (pama.get("id") != null) {
                addParam(params, "id", "" + pama.get("id"));
            }
            if (pama.get("needimg") != null) {
                addParam(params, "needimg", "" + pama.get("needimg"));
            }
            json = httpPostHelper.doPost(params, url);
        } else {
            // Offline lookup must choose the key exactly as the write below does. Example: with no
            // key entry, action "a/b" and id 7 give topic "ab7" on both sides. With neither key
            // nor id present, json stays empty and null is returned.
            if (pama.get("key") != null) {
                topic = "" + pama.get("key");
                json = cacheNewsAction.getCacheJson(topic);
            } else if (pama.get("id") != null) {
                topic = "" + pama.get("action") + pama.get("id");
                topic = topic.replaceAll("/", "");
                json = cacheNewsAction.getCacheJson(topic);
            }
        }
        // A fresh reply is stored under the same key or action-plus-id name before parsing, so the
        // next offline call can find it.
        if (!TextUtils.isEmpty(json)) {
            if (pama.get("key") != null) {
                topic = "" + pama.get("key");
                cacheNewsAction.cacheJson(topic, json);
            } else if (pama.get("id") != null) {
                topic = "" + pama.get("action") + pama.get("id");
                topic = topic.replaceAll("/", "");
                cacheNewsAction.cacheJson(topic, json);
            }
            ShowLinkedModelList showModelList = GsonTools.getObject(json,
                    ShowLinkedModelList.class);
            if (showModelList != null) {
                String getStatus = showModelList.getStatus();
                if (success(getStatus)) {
                    list = showModelList.getData();
                }
            }
        } else {
            // An empty online reply falls back to the stored copy under the same key, so the list
            // can still come back from cache after a failed request.
            if (pama.get("key") != null) {
                topic = "" + pama.get("key");
                json = cacheNewsAction.getCacheJson(topic);
            } else if (pama.get("id") != null) {
                topic = "" + pama.get("action") + pama.get("id");
                topic = topic.replaceAll("/", "");
                json = cacheNewsAction.getCacheJson(topic);
            }
            ShowLinkedModelList showModelList = GsonTools.getObject(json,
                    ShowLinkedModelList.class);
            if (showModelList != null) {
                String getStatus = showModelList.getStatus();
                if (success(getStatus)) {
                    list = showModelList.getData();
                }
            }
        }

        return list;
    }
    
    public static List<NewsModel> getWangShiTypes(HashMap<String, Object> pama) {
        // Requests one list with the mid entry and parses it as NewsModelList. Unlike
        // getShowLinkedModelList, an empty online reply does not fall back to the cache.
        List<NewsModel> list = null;
        String json = "";
        String url = "";
        String topic = "";
        CacheJsonAction cacheNewsAction = new CacheJsonAction();
        if (UIApplication.application.isHasNetWork()) {
            ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            if (pama == null || pama.size() == 0) {
                return list;
            }
            if (pama.get("action") != null) {
                url = TempHttpParams.appConfing[0] + pama.get("action");
            } else {
                addParam(params, "action", "news/GetNewsZgwsModilar");
            }
            if (pama.get("mid") != null) {
                addParam(params, "mid", "" + pama.get("mid"));
            } else {
                addParam(params, "siteId", "");
            }
            json = httpPostHelper.doPost(params, url);
        } else {
            // The cache key prefers siteId over mid. Both branches concatenate with "", so a
            // missing value becomes text: action "x/y" with no siteId and no mid gives "xynull".
            if (pama.get("siteId") != null) {
                topic = "" + pama.get("action") + pama.get("siteId");
                topic = topic.replaceAll("/", "");
                json = cacheNewsAction.getCacheJson(topic);
            } else {
                topic = "" + pama.get("action") + pama.get("mid");
                topic = topic.replaceAll("/", "");
                json = cacheNewsAction.getCacheJson(topic);
            }
        }
        // The reply is stored before parsing so an offline call with the same map reads it back.
        // The list is kept only when the status passes success().
        if (!TextUtils.isEmpty(json)) {
            if (pama.get("siteId") != null) {
                topic = "" + pama.get("action") + pama.get("siteId");
                topic = topic.replaceAll("/", "");
                cacheNewsAction.cacheJson(topic, json);
            } else {
                topic = "" + pama.get("action") + pama.get("mid");
                topic = topic.replaceAll("/", "");
                cacheNewsAction.cacheJson(topic, json);
            }
            NewsModelList showModelList = GsonTools.getObject(json,
                    NewsModelList.class);
            if (showModelList != null) {
                String getStatus = showModelList.getStatus();
                if (success(getStatus)) {
                    list = showModelList.getData();
                }
            }
        }
        return list;
    }

    // 视频模块---开始
    public static List<VideoModel> getVideoList(HashMap<String, Object> pama) {
        // Sends pageNo, pageSize, mid and moduleType, each only when present. A missing action
        // leaves url empty.
        List<VideoModel> list = null;
        String json = "";
        String url = "";
        String topic = "";
        CacheJsonAction cacheNewsAction = new CacheJsonAction();
        if (UIApplication.application.isHasNetWork()) {
            ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            if (pama == null || pama.size() == 0) {
                return list;
            }
            if (pama.get("action") != null) {
                url = TempHttpParams.appConfing[0] + pama.get("action");
            }
            if (pama.get("pageNo") != null) {
                addParam(params, "pageNo", "" + pama.get("pageNo"));
            }
            if (pama.get("pageSize") != null) {
                addParam(params, "pageSize", "" + pama.get("pageSize"));
            }
            if (pama.get("mid") != null) {
                addParam(params, "mid", "" + pama.get("mid"));
            }
            if (pama.get("moduleType") != null) {
                addParam(params, "moduleType", "" + pama.get("moduleType"));
            }
            json = httpPostHelper.doPost(params, url);
        } else {
            // Only requests with a mid are cached, and the page number is part of the key, so each
            // page is stored separately. Example: action "v/list", mid 3, pageNo 2 gives
            // "vlist32".
            if (pama.get("mid") != null) {
                topic = "" + pama.get("action") + pama.get("mid") + pama.get("pageNo");
                topic = topic.replaceAll("/", "");
                json = cacheNewsAction.getCacheJson(topic);
            }
        }
        // Without a mid the reply is parsed but not stored, and an offline call then finds nothing
        // and returns null.
        if (!TextUtils.isEmpty(json)) {
            if (pama.get("mid") != null) {
                topic = "" + pama.get("action") + pama.get("mid") + pama.get("pageNo");
                topic = topic.replaceAll("/", "");
                cacheNewsAction.cacheJson(topic, json);
            }
            VideoModelList showModelList = GsonTools.getObject(json,
                    VideoModelList.class);
            if (showModelList != null) {
                String getStatus = showModelList.getStatus();
                if (success(getStatus)) {
                    list = showModelList.getData();
                }
            }
        }
        return list;
    }

    public static List<NewsModel> getNewsModleList(HashMap<String, Object> pama) {
        // Sends any of mid, pageNo, pageSize, siteId and moduleType found in pama and returns the
        // NewsModel list when the status passes success().
        List<NewsModel> list = null;
        String json = "";
        String url = "";
        String topic = "";
        CacheJsonAction cacheNewsAction = new CacheJsonAction();
        if (UIApplication.application.isHasNetWork()) {
            ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            if (pama == null || pama.size() == 0) {
                return list;
            }
            if (pama.get("action") != null) {
                url = TempHttpParams.appConfing[0] + pama.get("action");
            }
            if (pama.get("mid") != null) {
                addParam(params, "mid", "" + pama.get("mid"));
            }
            if (pama.get("pageNo") != null) {
                addParam(params, "pageNo", "" + pama.get("pageNo"));
            }
            if (pama.get("pageSize") != null) {
                addParam(params, "pageSize", "" + pama.get("pageSize"));
            }
            if (pama.get("siteId") != null) {
                addParam(params, "siteId", "" + pama.get("siteId"));
            }
            if (pama.get("moduleType") != null) {
                addParam(params, "moduleType", "" + pama.get("moduleType"));
            }
            json = httpPostHelper.doPost(params, url);
        } else {
            // The key follows mid when present, including the page number; otherwise it follows
            // siteId without one. So all siteId pages share a single stored reply and the last
            // fetched page wins.
            if (pama.get("mid") != null) {
                topic = "" + pama.get("action") + pama.get("mid") + pama.get("pageNo");
                topic = topic.replaceAll("/", "");
                json = cacheNewsAction.getCacheJson(topic);
            } else if (pama.get("siteId") != null) {
                topic = "" + pama.get("action") + pama.get("siteId");
                topic = topic.replaceAll("/", "");
                json = cacheNewsAction.getCacheJson(topic);
            }
        }
        // Writes the cache under the same rule used for the offline read. With neither mid nor
        // siteId, nothing is stored.
        if (!TextUtils.isEmpty(json)) {
            if (pama.get("mid") != null) {
                topic = "" + pama.get("action") + pama.get("mid") + pama.get("pageNo");
                topic = topic.replaceAll("/", "");
                cacheNewsAction.cacheJson(topic, json);
            } else if (pama.get("siteId") != null) {
                topic = "" + pama.get("action") + pama.get("siteId");
                topic = topic.replaceAll("/", "");
                cacheNewsAction.cacheJson(topic, json);
            }
            NewsModelList showModelList = GsonTools.getObject(json,
                    NewsModelList.class);
            if (showModelList != null) {
                String getStatus = showModelList.getStatus();
                if (success(getStatus)) {
                    list = showModelList.getData();
                }
            }
        }
        return list;
    }

    public static List<NewsModel> getNewsModleListLuzhou(HashMap<String, Object> pama) {
        // Same request fields, cache keys and parsing as getNewsModleList, so a maintainer
        // changing one should check the other.
        List<NewsModel> list = null;
        String json = "";
        String url = "";
        String topic = "";
        CacheJsonAction cacheNewsAction = new CacheJsonAction();
        if (UIApplication.application.isHasNetWork()) {
            ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            if (pama == null || pama.size() == 0) {
                return list;
            }
            if (pama.get("action") != null) {
                url = TempHttpParams.appConfing[0] + pama.get("action");
            }
            if (pama.get("mid") != null) {
                addParam(params, "mid", "" + pama.get("mid"));
            }
            if (pama.get("pageNo") != null) {
                addParam(params, "pageNo", "" + pama.get("pageNo"));
            }
            if (pama.get("pageSize") != null) {
                addParam(params, "pageSize", "" + pama.get("pageSize"));
            }
            if (pama.get("siteId") != null) {
                addParam(params, "siteId", "" + pama.get("siteId"));
            }
            if (pama.get("moduleType") != null) {
                addParam(params, "moduleType", "" + pama.get("moduleType"));
            }
            json = httpPostHelper.doPost(params, url);
        } else {
            // The cache key is action plus mid plus page when mid is present, else action plus
            // siteId with no page, mirroring the write below.
            if (pama.get("mid") != null) {
                topic = "" + pama.get("action") + pama.get("mid") + pama.get("pageNo");
                topic = topic.replaceAll("/", "");
                json = cacheNewsAction.getCacheJson(topic);
            } else if (pama.get("siteId") != null) {
                topic = "" + pama.get("action") + pama.get("siteId");
                topic = topic.replaceAll("/", "");
                json = cacheNewsAction.getCacheJson(topic);
            }
        }
        // The reply is cached before parsing. The data list is returned only when success()
        // accepts the status.
        if (!TextUtils.isEmpty(json)) {
            if (pama.get("mid") != null) {
                topic = "" + pama.get("action") + pama.get("mid") + pama.get("pageNo");
                topic = topic.replaceAll("/", "");
                cacheNewsAction.cacheJson(topic, json);
            } else if (pama.get("siteId") != null) {
                topic = "" + pama.get("action") + pama.get("siteId");
                topic = topic.replaceAll("/", "");
                cacheNewsAction.cacheJson(topic, json);
            }
            NewsModelList showModelList = GsonTools.getObject(json,
                    NewsModelList.class);
            if (showModelList != null) {
                String getStatus = showModelList.getStatus();
                if (success(getStatus)) {
                    list = showModelList.getData();
                }
            }
        }
        return list;
    }
    
    public static List<ImgModel> getImgList(HashMap<String, Object> pama) {
        // Always posts, with no network check and no cache, so offline it depends entirely on what
        // doPost returns. Sends pageNo, pageSize and mid when present.
        List<ImgModel> list = null;
        String json = "";
        String url = "";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // A null or empty map returns null before any request is built.
        if (pama == null || pama.size() == 0) {
            return list;
        }
        if (pama.get("action") != null) {
            url = TempHttpParams.appConfing[0] + pama.get("action");
        }
        if (pama.get("pageNo") != null) {
            addParam(params, "pageNo", "" + pama.get("pageNo"));
        }
        if (pama.get("pageSize") != null) {
            addParam(params, "pageSize", "" + pama.get("pageSize"));
        }
        if (pama.get("mid") != null) {
            addParam(params, "mid", "" + pama.get("mid"));
        }
        json = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(json)) {
            ImgModelList showModelList = GsonTools.getObject(json,
                    ImgModelList.class);
            if (showModelList != null) {
                String getStatus = showModelList.getStatus();
                if (success(getStatus)) {
                    list = showModelList.getData();
                }
            }
        }
        return list;
    }

    // 直播模块---开始

    public static DtEntity getDtProgram(String Id) {
        // Asks for the programme of one live channel by liveId. It returns the DtEntity only when
        // the status passes and the data is non-null; otherwise it returns null.
        DtEntity dtProgramModel = null;
        String json = "";
        String url = "";
        CacheJsonAction cacheNewsAction = new CacheJsonAction();
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (UIApplication.application.isHasNetWork()) {
            url = TempHttpParams.appConfing[0] + "live/livebill";
            addParam(params, "liveId", Id);
            json = httpPostHelper.doPost(params, url);
        } else {
            // The cache key is the fixed "livelivebill" and does not include Id. An offline read
            // therefore returns whatever programme was stored last, whichever liveId it was for.
            json = cacheNewsAction.getCacheJson("live/livebill".replaceAll("/", ""));
        }
        if (!TextUtils.isEmpty(json)) {
            // Every non-empty reply overwrites that single stored copy before it is parsed.
            cacheNewsAction.cacheJson("live/livebill".replaceAll("/", ""), json);
            DtListEntity dtListEntity = GsonTools
                    .getObject(json, DtListEntity.class);
            if (dtListEntity != null) {
                String getStatus = dtListEntity.getStatus();
                if (success(getStatus)) {
                    dtProgramModel = dtListEntity.getData();
                    if (dtProgramModel != null) {
                        return dtProgramModel;
                    }
                }
            }
        }
        return null;
    }
    
    public static FtpUploadInfo getFtpinfo(String action) {
        // Posts no fields to the base address plus the given action. It returns the FtpUploadInfo
        // only when the status passes success() and the data exists.
        String json = "";
        String url = "";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        url = TempHttpParams.appConfing[0] + action;
        json = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(json)) {
            FtpList ftpListEntity = GsonTools
                    .getObject(json, FtpList.class);
            if (ftpListEntity != null) {
                String getStatus = ftpListEntity.getStatus();
                if (success(getStatus)) {
                    FtpUploadInfo data = ftpListEntity.getData();
                    if (data != null) {
                        return data;
                    }
                }
            }
        }
        return null;
    }


    // 提交图组新闻
    public static StatusModel submitShootUpload(String jsJsonObject, String mid) {
        // Sends the caller's prepared JSON text as the param field together with mid. The parsed
        // StatusModel is returned without checking its status, and null comes back only when the
        // reply is empty.
        StatusModel statusEntity = null;
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "News/SaveAtlas";
        addParam(params, "param", jsJsonObject);
        addParam(params, "mid", mid);
        String result = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(result)) {
            statusEntity = GsonTools.getObject(result,
                    StatusModel.class);
        }
        return statusEntity;
    }
    
    public static StatusModel submitExposureUpload(String jsJsonObject, String mid) {
        // Posts to the same news/SaveNews path as submitBrokeUpload. The two differ only in that
        // submitBrokeUpload also sends a code field.
        StatusModel statusEntity = null;
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "news/SaveNews";
        addParam(params, "param", jsJsonObject);
        addParam(params, "mid", mid);
        String result = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(result)) {
            statusEntity = GsonTools.getObject(result,
                    StatusModel.class);
        }
        return statusEntity;
    }
    
    public static StatusModel submitBrokeUpload(String jsJsonObject, String mid, String code) {
        // Adds the code field after param and mid. As with the other submits, the caller must read
        // the returned status itself.
        StatusModel statusEntity = null;
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "news/SaveNews";
        addParam(params, "param", jsJsonObject);
        addParam(params, "mid", mid);
        addParam(params, "code", code);
        String result = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(result)) {
            statusEntity = GsonTools.getObject(result,
                    StatusModel.class);
        }
        return statusEntity;
    }
    
    public static StatusModel submitPodCastUpload(String jsJsonObject, String mid) {
        // Same shape as the other uploads but targets News/save. It returns the unchecked
        // StatusModel, or null on an empty reply.
        StatusModel statusEntity = null;
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "News/save";
        addParam(params, "param", jsJsonObject);
        addParam(params, "mid", mid);
        String result = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(result)) {
            statusEntity = GsonTools.getObject(result,
                    StatusModel.class);
        }
        return statusEntity;
    }

    public static ShootDetailImgModelList getShootDetailImgList(String themeId) {
        // Returns the whole wrapper rather than only its data, and only when the status passes
        // success(). An empty reply or a failed status gives null.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "News/GetPicList";
        addParam(params, "atlasId", themeId);
        String json = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(json)) {
            ShootDetailImgModelList model = GsonTools
                    .getObject(json, ShootDetailImgModelList.class);
            if (model != null) {
                String getStatus = model.getStatus();
                if (success(getStatus)) {
                    return model;
                }
            }
        }
        return null;
    }

    public static NewsDetailModelList getNewsDetail(String id, String action, String moduleType) {
        // Sends id and moduleType to the caller's action path. The reply is logged under the tag
        // "news detail" before the empty check.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + action;
        addParam(params, "id", id);
        addParam(params, "moduleType", moduleType);
        String json = httpPostHelper.doPost(params, url);
        Log.e("news detail", json);
        // No status check here: any reply that parses is returned, so callers must look at its
        // status before trusting the data.
        if (!TextUtils.isEmpty(json)) {
            NewsDetailModelList model = GsonTools
                    .getObject(json, NewsDetailModelList.class);
            if (model != null) {
                return model;
            }
        }
        return null;
    }

    public static List<CommentModel> getCommentList(HashMap<String, Object> pama) {
        // pama is read without a null check, so the caller must pass a map. Any of newsId,
        // podcastId and atlasid that are present are all sent.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = "";
        if (pama.get("action") != null) {
            url = TempHttpParams.appConfing[0] + pama.get("action");
        }
        if (pama.get("pageNo") != null) {
            addParam(params, "pageNo", "" + pama.get("pageNo"));
        }
        if (pama.get("pageSize") != null) {
            addParam(params, "pageSize", "" + pama.get("pageSize"));
        }
        if (pama.get("newsId") != null) {
            addParam(params, "newsId", "" + pama.get("newsId"));
        }
        if (pama.get("podcastId") != null) {
            addParam(params, "podcastId", "" + pama.get("podcastId"));
        }
        if (pama.get("atlasid") != null) {
            addParam(params, "atlasid", "" + pama.get("atlasid"));
        }
        String json = httpPostHelper.doPost(params, url);
        // Returns the comment data only when success() accepts the status. Empty replies, parse
        // failures and other statuses all give null.
        if (!TextUtils.isEmpty(json)) {
            CommentModelList model = GsonTools.getObject(json, CommentModelList.class);
            if (model != null) {
                String getStatus = model.getStatus();
                if (success(getStatus)) {
                    return model.getData();
                }
            }
        }
        return null;
    }

    public static StatusModel submitComment(HashMap<String, Object> pama) {
        // Needs a non-null map. Sends whichever target ids and content are present and returns the
        // parsed StatusModel unchecked.
        String url = "";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (pama.get("action") != null) {
            url = TempHttpParams.appConfing[0] + pama.get("action");
        }
        if (pama.get("newsId") != null) {
            addParam(params, "newsId", "" + pama.get("newsId"));
        }
        if (pama.get("podcastId") != null) {
            addParam(params, "podcastId", "" + pama.get("podcastId"));
        }
        if (pama.get("atlasid") != null) {
            addParam(params, "atlasid", "" + pama.get("atlasid"));
        }
        if (pama.get("content") != null) {
            addParam(params, "content", "" + pama.get("content"));
        }
        String result = httpPostHelper.doPost(params, url);
        StatusModel statusEntity = null;
        if (!TextUtils.isEmpty(result)) {
            statusEntity = GsonTools
                    .getObject(result, StatusModel.class);
        }
        return statusEntity;
    }
    
    public static StatusModel register(String userName,
            String pwd, String email) {
        // Sends name, pwd and email to user/Reg. The result is null only for an empty reply, so
        // success must be judged from the returned status.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "user/Reg";
        addParam(params, "name", userName);
        addParam(params, "pwd", pwd);
        addParam(params, "email", email);
        String result = httpPostHelper.doPost(params, url);
        StatusModel statusEntity = null;
        if (!TextUtils.isEmpty(result)) {
            statusEntity = GsonTools
                    .getObject(result, StatusModel.class);
        }
        return statusEntity;
    }
    
    public static StatusModel registerByPhone(String userName,
            String pwd, String phoneNumber) {
        // Registration by phone sends phone in place of email. Otherwise the flow matches
        // register.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "user/RegByPhone";
        addParam(params, "name", userName);
        addParam(params, "pwd", pwd);
        addParam(params, "phone", phoneNumber);
        String result = httpPostHelper.doPost(params, url);
        StatusModel statusEntity = null;
        if (!TextUtils.isEmpty(result)) {
            statusEntity = GsonTools
                    .getObject(result, StatusModel.class);
        }
        return statusEntity;
    }

    public static UserModelList login(String userName, String pwd) {
        // The account text goes out in the account field. The UserModelList is returned as parsed,
        // with no status check.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "user/Login";
        addParam(params, "account", userName);
        addParam(params, "pwd", pwd);
        String result = httpPostHelper.doPost(params, url);
        UserModelList userModel = null;
        if (!TextUtils.isEmpty(result)) {
            userModel = GsonTools.getObject(result, UserModelList.class);
        }
        return userModel;
    }
    public static StatusModel findPwd(String email) {
        // Sends only the email to user/ResetPwd. It returns the parsed status, or null when the
        // reply is empty or does not parse.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "user/ResetPwd";
        addParam(params, "email", email);
        String json = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(json)) {
            StatusModel model = GsonTools
                    .getObject(json, StatusModel.class);
            if (model != null) {
                return model;
            }
        }
        return null;
    }

    public static StatusModel findPwdPhone(String phoneNumber,String pwd) {
        // Sets a new password keyed by phone number. The new password travels in the newPwd field,
        // and no old password is sent.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "user/EditPwdByPhone";
        addParam(params, "phone", phoneNumber);
        addParam(params, "newPwd", pwd);
        String json = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(json)) {
            StatusModel model = GsonTools
                    .getObject(json, StatusModel.class);
            if (model != null) {
                return model;
            }
        }
        return null;
    }

    public static StatusModel updatePwd(String oldPwd, String newPwd) {
        // Sends both old and new passwords. The result is returned as parsed, so a rejected change
        // shows only in its status.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "user/EditPwd";
        addParam(params, "oldPwd", oldPwd);
        addParam(params, "newPwd", newPwd);
        String json = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(json)) {
            StatusModel model = GsonTools
                    .getObject(json, StatusModel.class);
            if (model != null) {
                return model;
            }
        }
        return null;
    }
    
    public static StatusModel updateAccount(String phoneNumber,String captchaCode,String nickName) {
        // Sends phone, code and name to User/SaveProfile and returns the plain status.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "User/SaveProfile";
        addParam(params, "phone", phoneNumber);
        addParam(params, "code", captchaCode);
        addParam(params, "name", nickName);
        String json = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(json)) {
            StatusModel model = GsonTools
                    .getObject(json, StatusModel.class);
            if (model != null) {
                return model;
            }
        }
        return null;
    }
    
    public static UserModelList updateAccountNew(String phoneNumber,String captchaCode,String nickName) {
        // Same fields as updateAccount but posts to User/SaveProfileNew and parses the reply as
        // UserModelList.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "User/SaveProfileNew";
        addParam(params, "phone", phoneNumber);
        addParam(params, "code", captchaCode);
        addParam(params, "name", nickName);
        String json = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(json)) {
            UserModelList model = GsonTools
                    .getObject(json, UserModelList.class);
            if (model != null) {
                return model;
            }
        }
        return null;
    }

    public static StatusModel updateNickname(String name) {
        // Only the new name is sent. The reply is returned unchecked, or null when empty.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "user/SaveName";
        addParam(params, "name", name);
        String json = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(json)) {
            StatusModel model = GsonTools
                    .getObject(json, StatusModel.class);
            if (model != null) {
                return model;
            }
        }
        return null;
    }
    
    public static StatusModel getCheckCode(int type,String phone) {
        // Chooses the path by type. Type 0 posts only phone to User/GetCaptchaCode. Any other type
        // posts to user/getcode with the type added before phone, e.g. type 2 sends type="2" then
        // phone.
        StatusModel statusEntity = null;
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url ;
        if(type==0){
        	url = TempHttpParams.appConfing[0] + "User/GetCaptchaCode";
        }else{
        	url = TempHttpParams.appConfing[0] + "user/getcode";
        	addParam(params, "type", ""+type);
        }
        addParam(params, "phone", phone);
        String result = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(result)) {
            statusEntity = GsonTools.getObject(result,
                    StatusModel.class);
        }
        return statusEntity;
    }
    
    public static StatusModel checkCode(String phone,String code) {
        // Sends phone and code to user/checkcode. Whether the code matched must be read from the
        // returned status.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "user/checkcode";
        addParam(params, "phone", phone);
        addParam(params, "code", code);
        String json = httpPostHelper.doPost(params, url);
        StatusModel model = null;
        if (!TextUtils.isEmpty(json)) {
            model = GsonTools
                    .getObject(json, StatusModel.class);
        }
        return model;
    }

    public static ShootDetailModle getShootDetial(String themeId, String action) {
        // The action must equal "News/GetAtlasDetail" exactly, case included, to be treated as an
        // atlas. Any other action is treated as a podcast. A null action throws from equals.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + action;
        if (action.equals("News/GetAtlasDetail")) {
            addParam(params, "atlasid", themeId);
        } else {
            addParam(params, "podcastId", themeId);
        }
        String json = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(json)) {
            // The same comparison picks the parser, so the request field and the reply type always
            // agree: atlasid goes with ShootDetailModelList, podcastId with PodDetailMode.
            if (action.equals("News/GetAtlasDetail")) {
                ShootDetailModelList shootDetailModelList = GsonTools
                        .getObject(json, ShootDetailModelList.class);
                if (shootDetailModelList != null) {
                    String getStatus = shootDetailModelList.getStatus();
                    if (success(getStatus)) {
                        List<ShootDetailModle> modelList = shootDetailModelList
                                .getData();
                        // Only the first entry of the atlas list is returned. An empty or missing
                        // list gives null even when the status passes.
                        if (modelList != null && modelList.size() > 0) {
                            return modelList.get(0);
                        }
                    }
                }
            } else {
                PodDetailMode podDetailMode = GsonTools
                        .getObject(json, PodDetailMode.class);
                if (podDetailMode != null) {
                    String getStatus = podDetailMode.getStatus();
                    if (success(getStatus)) {
                        return podDetailMode.getData();
                    }
                }
            }
        }
        return null;
    }

    public static List<TitickModle> getTitleList(HashMap<String, Object> pama) {
        // Sends pageNo and pageSize when present and returns the data list only when the status
        // passes success().
        List<TitickModle> list = null;
        String json = "";
        String url = "";
        String topic = "";
        CacheJsonAction cacheNewsAction = new CacheJsonAction();
        if (UIApplication.application.isHasNetWork()) {
            ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            if (pama == null || pama.size() == 0) {
                return list;
            }
            if (pama.get("action") != null) {
                url = TempHttpParams.appConfing[0] + pama.get("action");
            }
            if (pama.get("pageNo") != null) {
                addParam(params, "pageNo", "" + pama.get("pageNo"));
            }
            if (pama.get("pageSize") != null) {
                addParam(params, "pageSize", "" + pama.get("pageSize"));
            }
            json = httpPostHelper.doPost(params, url);
        } else {
            // The cache key is the action alone without slashes. Every page shares it, so fetching
            // page 2 replaces the stored page 1.
            if (pama.get("action") != null) {
                topic = "" + pama.get("action");
                topic = topic.replaceAll("/", "");
                json = cacheNewsAction.getCacheJson(topic);
            }
        }
        if (!TextUtils.isEmpty(json)) {
            if (pama.get("action") != null) {
                topic = "" + pama.get("action");
                topic = topic.replaceAll("/", "");
                cacheNewsAction.cacheJson(topic, json);
            }
            TitleModelList showModelList = GsonTools.getObject(json,
                    TitleModelList.class);
            if (showModelList != null) {
                String getStatus = showModelList.getStatus();
                if (success(getStatus)) {
                    list = showModelList.getData();
                }
            }
        }
        return list;
    }
    

    public static List<WeatherModel> getWeatherinfo() {
        // The city id is taken from appConfing[2]. Replies are stored under the fixed key
        // "weather", so there is one stored forecast at a time.
        String json = "";
        CacheJsonAction cacheNewsAction = new CacheJsonAction();
        if (UIApplication.application.isHasNetWork()) {
            ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            String url = TempHttpParams.appConfing[0] + "general/GetWeather";
            addParam(params, "cityId", TempHttpParams.appConfing[2]);
            json = httpPostHelper.doPost(params, url);
        } else {
            json = cacheNewsAction.getCacheJson("weather");
        }
        // The reply is cached before parsing. The data list is returned only when success()
        // accepts the status.
        if (!TextUtils.isEmpty(json)) {
            cacheNewsAction.cacheJson("weather", json);
            WeatherModelList weatherModelList = GsonTools
                    .getObject(json, WeatherModelList.class);
            if (weatherModelList != null) {
                String getStatus = weatherModelList.getStatus();
                if (success(getStatus)) {
                    return weatherModelList.getData();
                }
            }

        }
        return null;
    }

    public static StatusModel subimitSuggess(String content, String linkMethod) {
        // Sends content and linkMethod to user/feedback and returns the unchecked StatusModel, or
        // null on an empty reply.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "user/feedback";
        addParam(params, "content", content);
        addParam(params, "linkMethod", linkMethod);
        String json = httpPostHelper.doPost(params, url);
        StatusModel model = null;
        if (!TextUtils.isEmpty(json)) {
            model = GsonTools.getObject(json, StatusModel.class);
        }
        return model;
    }

    public static StartImgModel getStartImage(int type) {
        // The int type is sent as text in the platform field, e.g. 1 becomes "1". The data is
        // returned only when the status passes success().
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "general/GetSplash";
        addParam(params, "platform", type + "");
        String json = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(json)) {
            StartImgModeList startImgList = GsonTools.getObject(json,
                    StartImgModeList.class);
            if (startImgList != null) {
                String getStatus = startImgList.getStatus();
                if (success(getStatus)) {
                    return startImgList.getData();
                }
            }
        }
        return null;
    }

    // 获取更新信息
    public static UpdateApkVerinfo updateApp() {
        // Does not use success(). Only statuses 4001 and 4002 return the version data. Empty
        // becomes "0", and every other number, including 2002, gives null.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "general/GetVerInfo";
        String json = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(json)) {
            UpdateAppModel updateAppListEntity = GsonTools.getObject(json,
                    UpdateAppModel.class);
            if (updateAppListEntity != null) {
                String getStatus = updateAppListEntity.getStatus();
                if (TextUtils.isEmpty(getStatus)) {
                    getStatus = "0";
                }
                int status = 0;
                try {
                    status = Integer.parseInt(getStatus);
                    if (status == 4002 || status == 4001) {
                        UpdateApkVerinfo updateApkEntity = updateAppListEntity.getData();
                        if (updateApkEntity != null) {
                            return updateApkEntity;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static List<OpinionModel> getOpinionModeList(int pageNo, String key) {
        // The page size is fixed at "15", and pageNo is sent as text. The search key is added only
        // when it is non-empty, so an empty key asks for the unfiltered list.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "answer/getlist";
        addParam(params, "pageNo", pageNo + "");
        addParam(params, "pageSize", "15");
        if (!TextUtils.isEmpty(key)) {
            addParam(params, "key", key);
        }
        String json = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(json)) {
            OpinionsModelList opinionsModelList = GsonTools.getObject(json,
                    OpinionsModelList.class);
            if (opinionsModelList != null) {
                String getStatus = opinionsModelList.getStatus();
                if (success(getStatus)) {
                    return opinionsModelList.getData();
                }
            }
        }
        return null;
    }

    public static StatusModel submitRequest(String text) {
        // Sends the text as content to answer/saveanswer and returns the parsed status without
        // checking it.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "answer/saveanswer";
        addParam(params, "content", text);
        String json = httpPostHelper.doPost(params, url);
        StatusModel statusEntity = null;
        if (!TextUtils.isEmpty(json)) {
            statusEntity = GsonTools.getObject(json, StatusModel.class);
        }
        return statusEntity;
    }

    public static OpinionReply getOpinionDetail(int id) {
        // Asks for one item by id with a fixed page size of "10" and no page number. The reply
        // data is returned only when the status passes success().
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "answer/getdetail";
        addParam(params, "id", id + "");
        addParam(params, "pageSize", "10");
        String json = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(json)) {
            OpinionsReplyModel opinionsReplyModel = GsonTools.getObject(json,
                    OpinionsReplyModel.class);
            if (opinionsReplyModel != null) {
                String getStatus = opinionsReplyModel.getStatus();
                if (success(getStatus)) {
                    return opinionsReplyModel.getData();
                }
            }
        }
        return null;
    }

    public static List<NewsModel> getSearchResult(HashMap<String, Object> pama) {
        // Always posts, without cache or network check. Sends pageNo, key and pageSize when
        // present. Null or empty pama returns null before any request.
        List<NewsModel> list = null;
        String json = "";
        String url = "";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (pama == null || pama.size() == 0) {
            return list;
        }
        if (pama.get("action") != null) {
            url = TempHttpParams.appConfing[0] + pama.get("action");
        }
        if (pama.get("pageNo") != null) {
            addParam(params, "pageNo", "" + pama.get("pageNo"));
        }
        if (pama.get("key") != null) {
            addParam(params, "key", "" + pama.get("key"));
        }
        if (pama.get("pageSize") != null) {
            addParam(params, "pageSize", "" + pama.get("pageSize"));
        }
        json = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(json)) {
            NewsSearchModelList showModelList = GsonTools.getObject(json,
                    NewsSearchModelList.class);
            if (showModelList != null) {
                String getStatus = showModelList.getStatus();
                if (success(getStatus)) {
                    list = showModelList.getData();
                }
            }
        }
        return list;
    }

    public static Object requestWebData(RequestpPara requestpPara) {

        Object result = null;
        String json = "";
        String url = TempHttpParams.appConfing[0];
        CacheJsonAction cacheNewsAction = new CacheJsonAction();
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // With no action key the url stays the bare base address. A null map value is sent as the
        // text "null".
        for (String key : requestpPara.getPara().keySet()) {
            if (key.equals("action")) {
                url = url + requestpPara.getPara().get(key);
            }
            addParam(params, key, "" + requestpPara.getPara().get(key));
        }
        if (UIApplication.application.isHasNetWork()) {
            json = httpPostHelper.doPost(params, url);
            // caching of fresh responses is switched off
            if (requestpPara.isCache && false) {
                cacheNewsAction
                        .cacheJson(requestpPara.getCacheKey(), json);
            }

        } else {
            // Offline, the stored reply under the caller's cache key is read back. Because online
            // replies are not written here, that key only yields data stored elsewhere.
            json = cacheNewsAction.getCacheJson(requestpPara.getCacheKey());
        }
        if (!TextUtils.isEmpty(json)) {
            // raw json is returned when the caller parses it itself
            result = json;
            // When isIndepenAnalysis is false the result is the parsed target class; otherwise it
            // stays a String. Callers must cast to match, and an empty reply gives null either
            // way.
            if (!requestpPara.isIndepenAnalysis) {
                result = GsonTools.getObject(json,
                        requestpPara.getTargetClass());
            }
        }
        return result;
    }

    public static QuestionModelList getQuestionModelList(HashMap<String, Object> pama) {
        // Posts to NetWork/GetList with pageNo, uid and pageSize when present. The whole wrapper
        // is returned without a status check.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "NetWork/GetList";
        QuestionModelList result = null;
        if (pama == null || pama.size() == 0) {
            return result;
        }
        if (pama.get("pageNo") != null) {
            addParam(params, "pageNo", "" + pama.get("pageNo"));
        }
        if (pama.get("uid") != null) {
            addParam(params, "uid", "" + pama.get("uid"));
        }
        if (pama.get("pageSize") != null) {
            addParam(params, "pageSize", "" + pama.get("pageSize"));
        }
        String json = httpPostHelper.doPost(params, url);
        if (!TextUtils.isEmpty(json)) {
            result = GsonTools.getObject(json, QuestionModelList.class);
        }
        return result;
    }

    public static AskPeopleTreeList getAskPeopleTree() {
        // Keeps a short-lived cache of the type tree. The file checked is the cache directory
        // joined with the same key handed to CacheJsonAction, "NetWorkGetTypeList".
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "NetWork/GetTypeList";
        CacheJsonAction cacheNewsAction = new CacheJsonAction();
        String json = "";
        File file = new File(FilePathUtil.getInstance().getCacheJsonDir()
                + "NetWork/GetTypeList".replaceAll("/", ""));
        if (UIApplication.application.isHasNetWork()) {
            boolean isExists = file.exists();
            // Online, a stored copy younger than 10*1000 ms is reused instead of posting. Example:
            // written 4 s ago, it is read from cache; written 12 s ago, a new request is made.
            if (isExists && (System.currentTimeMillis() - file.lastModified()) < 10*1000) {
                json = cacheNewsAction.getCacheJson("NetWork/GetTypeList".replaceAll("/", ""));
            } else {
                json = httpPostHelper.doPost(params, url);
                // Only non-empty replies are stored, so a failed request leaves the older copy and
                // its timestamp unchanged.
                if (!TextUtils.isEmpty(json)) {
                    cacheNewsAction.cacheJson("NetWork/GetTypeList".replaceAll("/", ""),
                            json);
                }
            }
        } else {
            // Offline, the stored copy is used whatever its age.
            json = cacheNewsAction.getCacheJson("NetWork/GetTypeList".replaceAll("/", ""));
        }
        if (!TextUtils.isEmpty(json)) {
            // The tree is parsed with no status check. An empty reply, or a missing cache entry
            // offline, gives null.
            return GsonTools.getObject(json,
                    AskPeopleTreeList.class);
        }
        return null;
    }

    public static StatusModel subimitsPolitics(HashMap<String, Object> pama) {
        // Sends every entry of the non-null map as a form field, turning values into text with ""
        // + value. The parsed StatusModel is returned unchecked.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String url = TempHttpParams.appConfing[0] + "NetWork/SaveAnswer";
        for (String key : pama.keySet()) {
            addParam(params, key, "" + pama.get(key));
        }
        String json = httpPostHelper.doPost(params, url);
        StatusModel model = null;
        if (!TextUtils.isEmpty(json)) {
            model = GsonTools.getObject(json, StatusModel.class);
        }
        return model;
    }
}
