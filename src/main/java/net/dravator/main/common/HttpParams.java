/*
 * Constants for the main module's request actions, project id, push target class name and skin
 * index; implementing TempHttpParams also makes that interface's constants reachable through this
 * class.
 */
package net.dravator.main.common;

import net.dravator.temp.data.TempHttpParams;

public class HttpParams implements TempHttpParams {

    public static final String HOME_BOTTOM_KEY = "IndexBottom";// 对应模板底部key
    public final static int PROJECT_ID = 56;
    public final static String PUSHTARGET = "net.dravator.main.activity.LoadActivity";
    public static final String USERHEADACTION = "User/EditAvatar";
    public final static int SKIN_INDEX = 1;
    /**
     * 获取新闻图片
     */
    public final static String NewsPicAction = "news/GetImageList";

    /**
     * 获取zaker的新闻列表和轮播图
     */
    public final static String NewsZakerAction = "news/getnewslistbyzaker";

    /**
     * Unlike the others, these two are not final and can be reassigned at runtime.
     */
    public static String ACTION_LOCAL_APP = "general/GetLocalAppShift";
    public static String ACTION_CONFIG_INIT = "http://apimain.example";

}
