/*
 * Starts playback of a news or hot-topic video by URL. The application's current network type
 * decides whether to play at once, report that there is no network, or first warn about non-WiFi
 * data use. The two public methods run the same logic and differ only in the model they read the
 * URL from. Messages go to a UIAlertView when the passed view is one, and otherwise through the
 * static ToastView toast.
 */
package net.dravator.temp.help;

import android.app.Activity;
import android.text.TextUtils;

import net.dravator.dangzeng.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.HotVideoModel;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.SysMediaPlayer;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UINetWorkAlertView;

/**
 * 播放视频的帮助类
 */
public class PlayerVideoHelper {
    /**
     * 播放新闻视频
     * 
     * @param newsModel
     * @param mContext
     * @param view
     *            是alertView还是toastView
     */
    public static void playerMovie(NewsModel newsModel, Activity mContext, Object view) {
        // A null model does nothing at all.
        if (newsModel != null) {
            String url = newsModel.getVideoUrl();

            if (!TextUtils.isEmpty(url)) {
                // 1：WiFi，0：无网络
                if (UIApplication.getInstance().getNetWorkType() == 1) {
                    SysMediaPlayer.player(url, mContext);
                }
                else if (UIApplication.getInstance().getNetWorkType() == 0) {
                    // The view must be a UIAlertView, a ToastView or null; any other type makes
                    // the cast below throw ClassCastException.
                    if (view instanceof UIAlertView) {
                        ((UIAlertView) view).show(R.drawable.network_error, R.string.network_error);
                    }
                    else {
                        ToastView toastView = (ToastView) view;
                        ToastView.showToast(R.string.network_error);
                    }

                }
                else {
                    // Any network type other than 0 or 1 lands here: a dialog shows a fixed
                    // warning text and is handed the url instead of playing it in this method.
                    UINetWorkAlertView.showNetWorkChangedDialog(mContext,
                            "\u5f53\u524d\u60a8\u6240\u5728\u7684\u7f51\u7edc\u4e3a\u975eWiFi\u73af\u5883\u3002\u8bf7\u6ce8\u610f\u6570\u636e\u6d41\u91cf\u4f7f\u7528!",
                            url);
                }
            }
            else {
                // An empty or null URL shows the url_error message instead of trying to play.
                if (view instanceof UIAlertView) {
                    ((UIAlertView) view).show(R.drawable.network_error, R.string.url_error);
                }
                else {
                    ToastView toastView = (ToastView) view;
                    ToastView.showToast(R.string.url_error);
                }
            }
        }

    }

    /**
     * 播放热点视频
     * 
     * @param hotvideoModel
     * @param mContext
     * @param view
     *            是alertView还是toastView
     */
    public static void playerHotMovie(HotVideoModel hotvideoModel, Activity mContext,
            Object view) {
        if (hotvideoModel != null) {
            String url = hotvideoModel.getVideoUrl();

            if (!TextUtils.isEmpty(url)) {
                // Same network decision as playerMovie: 1 plays, 0 reports no network, and
                // anything else shows the warning dialog first.
                if (UIApplication.getInstance().getNetWorkType() == 1) {
                    SysMediaPlayer.player(url, mContext);
                }
                else if (UIApplication.getInstance().getNetWorkType() == 0) {
                    if (view instanceof UIAlertView) {
                        ((UIAlertView) view).show(R.drawable.network_error, R.string.network_error);
                    }
                    else {
                        ToastView toastView = (ToastView) view;
                        ToastView.showToast(R.string.network_error);
                    }

                }
                else {
                    UINetWorkAlertView.showNetWorkChangedDialog(mContext,
                            "\u5f53\u524d\u60a8\u6240\u5728\u7684\u7f51\u7edc\u4e3a\u975eWiFi\u73af\u5883\u3002\u8bf7\u6ce8\u610f\u6570\u636e\u6d41\u91cf\u4f7f\u7528!",
                            url);
                }
            }
            else {
                // Same fallback as for news: a missing URL reports url_error through the chosen
                // view.
                if (view instanceof UIAlertView) {
                    ((UIAlertView) view).show(R.drawable.network_error, R.string.url_error);
                }
                else {
                    ToastView toastView = (ToastView) view;
                    ToastView.showToast(R.string.url_error);
                }
            }
        }

    }

}
