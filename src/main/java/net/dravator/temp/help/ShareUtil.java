/*
 * Builds share content for WeChat friends, WeChat Moments and SMS on the social SDK's shared
 * service object, then either opens its share panel or posts straight to one WeChat target, and
 * counts successful shares. All state is static. getStance stores the latest Context on every call
 * but configures the service only the first time, so it must run before any share method.
 * shareNews, shareBigPic and shareSoft format text and feed share(), which, like shareDetailNews,
 * opens the panel and registers callbackListener. Each share method sets newsId, which is read
 * later by that listener and passed to WXData.
 */
package net.dravator.temp.help;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import net.dravator.dangzeng.R;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.aizhoukou.activity.wxapi.WXData;

/**
 * 分享工具类
 */
public class ShareUtil {
    private static ShareUtil shareUtil = null;

    /**
     * Replaced on every getStance call. All methods build images and strings with it, and share()
     * and shareDetailNews cast it to Activity, so it must be an Activity for those.
     */
    private static Context mContext;

    private static UMSocialService controller;

    /**
     * Set by each share method and read when a share completes, so it reflects the most recent
     * share started.
     */
    private static String newsId = "";

    public static ShareUtil getStance(Context context) {
        mContext = context;
        count = 0;
        // Only the first call runs init; later calls keep the configured service and only swap the
        // context.
        if (shareUtil == null) {
            shareUtil = new ShareUtil();
            init(context);
        }
        return shareUtil;
    }

    /**
     * 获取友盟control
     * 
     * @return
     */
    public static UMSocialService getController() {
        // Creates the service lazily, without the location, platform and toast setup that init
        // applies.
        if (controller == null) {

            controller = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        }
        return controller;
    }

    /**
     * Turns off location in shared posts, removes several platforms from the panel and closes the
     * SDK's result toast; these settings stay on the shared service for all later shares.
     */
    private static void init(Context context) {

        controller = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

        // 设置是否获取位置信息
        controller.getConfig().setDefaultShareLocation(false);
        // 去除分享平台
        controller.getConfig().removePlatform(SHARE_MEDIA.DOUBAN);
        controller.getConfig().removePlatform(SHARE_MEDIA.RENREN);
        controller.getConfig().removePlatform(SHARE_MEDIA.QQ);
        controller.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
        controller.getConfig().removePlatform(SHARE_MEDIA.EMAIL);
        controller.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
        controller.getConfig().removePlatform(SHARE_MEDIA.QZONE);

        controller.getConfig().closeToast();

    }

    /**
     * 分享新闻
     * 
     * @param newsDetail
     *            新闻详细实体类
     * @param newsId
     *            新闻id
     */
    public void shareNews(NewsDetailModel newsDetail, String newsId) {
        this.newsId = newsId;
        String shareInfo = mContext.getString(R.string.share_content);
        String shareTitle = String.format(shareInfo, newsDetail.getTitle(),
                TempHttpParams.appConfing[9]);
        // shareTitle is share_content formatted with the news title and appConfing[9]. The short
        // URL is appended to the text and also passed as the link, so an empty short URL makes
        // share() fall back to appConfing[4].
        share(shareTitle + newsDetail.getShortUrl(), newsDetail.getShortUrl());
    }

    public void shareDetailNews(NewsDetailModel newsDetail, String newsId) {
        this.newsId = newsId;
        // Closes toasts on the shared service, undoing any openToast left by shareSoft.
        controller.getConfig().closeToast();

        String shareContent = newsDetail.getTitle();

        UMImage localImage = null;
        if (TextUtils.isEmpty(newsDetail.getImgUrl())) {
            localImage = new UMImage(mContext, R.drawable.ic_launcher);
        }
        else {
            localImage = new UMImage(mContext, newsDetail.getImgUrl());
        }

        // The WeChat link falls back to appConfing[4] when the article has no short URL.
        String shareUrl = TempHttpParams.appConfing[4];
        if (!TextUtils.isEmpty(newsDetail.getShortUrl())) {
            shareUrl = newsDetail.getShortUrl();
        }
        WXData.getInstance().setNewsId(this.newsId);

        // 设置微信朋友分享内容
        UMWXHandler wxHandler = new UMWXHandler(mContext, TempHttpParams.appConfing[5]);
        wxHandler.setTitle(shareContent);
        wxHandler.addToSocialSDK();

        // 设置微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent(localImage);
        circleMedia.setTitle(shareContent);
        circleMedia.setShareContent(shareContent);
        circleMedia.setTargetUrl(shareUrl);
        controller.setShareMedia(circleMedia);

        // A second handler flagged setToCircle registers Moments as a platform separate from
        // WeChat friends; both use the app id from appConfing[5].
        UMWXHandler wxCircleHandler = new UMWXHandler(mContext, TempHttpParams.appConfing[5]);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.setTitle(shareContent);
        wxCircleHandler.addToSocialSDK();

        WeiXinShareContent weixinContent = new WeiXinShareContent(localImage);
        weixinContent.setTitle(shareContent);
        weixinContent.setTargetUrl(shareUrl);
        weixinContent.setShareContent(shareContent);
        controller.setShareMedia(weixinContent);

        // Unlike share(), the WeChat entries here carry only the bare title, while this formatted
        // text with the short URL becomes the default and SMS content.
        String shareInfo = mContext.getString(R.string.share_content);
        String mShareContent = String.format(shareInfo, newsDetail.getTitle(),
                TempHttpParams.appConfing[9]);

        mShareContent += newsDetail.getShortUrl();

        // 设置分享内容
        controller.setShareContent(mShareContent);
        // 设置短信分享
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();

        SmsShareContent smsShareContent = new SmsShareContent(mShareContent);

        controller.setShareMedia(smsShareContent);
        // 设置分享图片
        controller.setShareImage(localImage);
        // 打开分享窗口
        controller.openShare((Activity) mContext, false);

        // The listener is registered after the panel opens and removes itself on completion, so
        // each share call registers it again.
        controller.registerListener(callbackListener);

    }

    /**
     * 分享大图
     * 
     * @param title
     *            标题
     * @param mediaId
     *            新闻id
     * @param shareUrl
     *            分享的url
     */
    public void shareBigPic(String title, String mediaId, String shareUrl) {
        // The caller-supplied id, not a news model, becomes newsId, so completion logs use it.
        newsId = mediaId;
        controller.getConfig().closeToast();
        String shareInfo = mContext.getString(R.string.share_content);
        String shareTitle = String.format(shareInfo, title, TempHttpParams.appConfing[9]);
        share(shareTitle + shareUrl, shareUrl);
    }

    /**
     * 分享软件
     */
    public void shareSoft() {
        // An empty newsId keeps the SINA and SMS completion handlers from submitting a share log.
        // openToast leaves the toast on for later shares until shareBigPic or shareDetailNews
        // closes it.
        newsId = "";
        controller.getConfig().openToast();
        WXData.getInstance().setNewsId(this.newsId);

        String softInfo = mContext.getString(R.string.soft_share_content);
        String softTitle = String.format(softInfo, TempHttpParams.appConfing[9],
                TempHttpParams.appConfing[4]);
        // A null URL makes share() use appConfing[4] as the WeChat link.
        share(softTitle, null);
    }

    /**
     * 分享方法
     * 
     * @param shareTitle
     *            分享的标题
     * @param shareUrl
     *            分享的短链接
     */
    public void share(String shareTitle, String shareUrl) {
        // 设置微信圈、朋友分享图片
        UMImage localImage = new UMImage(mContext, R.drawable.ic_launcher);

        // Link for both WeChat targets: the given URL, or appConfing[4] when it is null or empty.
        String shareUrlforWx = TempHttpParams.appConfing[4];
        if (!TextUtils.isEmpty(shareUrl)) {
            shareUrlforWx = shareUrl;
        }

        // WXData receives the same id that callbackListener reads on completion.
        WXData.getInstance().setNewsId(this.newsId);

        // 设置微信朋友分享内容
        UMWXHandler wxHandler = new UMWXHandler(mContext, TempHttpParams.appConfing[5]);
        // shareTitle serves alike as WeChat title and text, default content and SMS body.
        wxHandler.setTitle(shareTitle);
        wxHandler.addToSocialSDK();

        // 设置微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent(localImage);
        circleMedia.setTitle(shareTitle);
        circleMedia.setShareContent(shareTitle);
        circleMedia.setTargetUrl(shareUrlforWx);
        controller.setShareMedia(circleMedia);

        UMWXHandler wxCircleHandler = new UMWXHandler(mContext, TempHttpParams.appConfing[5]);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.setTitle(shareTitle);
        wxCircleHandler.addToSocialSDK();

        WeiXinShareContent weixinContent = new WeiXinShareContent(localImage);
        weixinContent.setTitle(shareTitle);
        weixinContent.setTargetUrl(shareUrlforWx);
        weixinContent.setShareContent(shareTitle);
        controller.setShareMedia(weixinContent);
        // 设置分享内容
        controller.setShareContent(shareTitle);
        // 设置短信分享
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();

        SmsShareContent smsShareContent = new SmsShareContent(shareTitle);

        controller.setShareMedia(smsShareContent);
        // 设置分享图片
        controller.setShareImage(localImage);
        // 打开分享窗口
        controller.openShare((Activity) mContext, false);

        controller.registerListener(callbackListener);

    }

    /**
     * Posts directly to WeChat friends without opening the panel; it registers no listener of its
     * own and passes null as the postShare listener.
     */
    public void shareWeiXin(String shareTitle, String shareContent, String shareUrl,
            String shareIco) {
        // 设置微信圈、朋友分享图片
        UMImage localImage;

        if (!TextUtils.isEmpty(shareIco)) {
            localImage = new UMImage(mContext, shareIco);
        }
        else {
            localImage = new UMImage(mContext, R.drawable.share_icon);
        }

        // 设置微信朋友分享内容
        UMWXHandler wxHandler = new UMWXHandler(mContext, TempHttpParams.appConfing[5]);
        wxHandler.setTitle(shareTitle);
        wxHandler.addToSocialSDK();

        WeiXinShareContent weixinContent = new WeiXinShareContent(localImage);
        weixinContent.setTitle(shareTitle);
        weixinContent.setTargetUrl(shareUrl);
        // An empty or null body falls back to the title.
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = shareTitle;
        }
        weixinContent.setShareContent(shareContent);
        controller.setShareMedia(weixinContent);
        controller.postShare(mContext, SHARE_MEDIA.WEIXIN, null);
    }

    /**
     * Same direct post as shareWeiXin, but to Moments: the handler is flagged setToCircle and the
     * content is a CircleShareContent.
     */
    public void shareWeiXinCircle(String shareTitle, String shareContent, String shareUrl,
            String shareIco) {
        // 设置微信朋友圈分享内容
        UMWXHandler wxCircleHandler = new UMWXHandler(mContext, TempHttpParams.appConfing[5]);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        UMImage localImage = TextUtils.isEmpty(shareIco) ? new UMImage(mContext,
                R.drawable.share_icon) : new UMImage(mContext, shareIco);
        CircleShareContent circleMedia = new CircleShareContent(localImage);
        circleMedia.setTitle(shareTitle);
        circleMedia.setTargetUrl(shareUrl);
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = shareTitle;
        }
        circleMedia.setShareContent(shareContent);
        controller.setShareMedia(circleMedia);
        controller.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, null);
    }

    static int count = 0;

    /**
     * 监听
     */
    CallbackConfig.ICallbackListener callbackListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            // 200 is the success code; other codes skip all statistics but still unregister below.
            if (eCode == 200) {
                /** 统计分享情况 */
                BeHaviorUtils.customEventStatistics(mContext, "", "008", "稿件分享");

                // Only SINA and SMS also submit a share log through UtilsMethod, and only with a
                // non-empty newsId, so app shares from shareSoft send none.
                if (platform == SHARE_MEDIA.SINA) {
                    BeHaviorUtils.customEventStatistics(mContext, newsId, "008", "新浪微博渠道");
                    if (!TextUtils.isEmpty(newsId)) {
                        UtilsMethod.submitShareLog(mContext, newsId, platform.name());
                    }
                }
                else if (platform == SHARE_MEDIA.WEIXIN) {
                    // The WeChat friends statistic is recorded with an empty id, while the other
                    // channels pass newsId.
                    BeHaviorUtils.customEventStatistics(mContext, "", "008", "微信好友渠道");
                }
                else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    BeHaviorUtils.customEventStatistics(mContext, newsId, "008", "微信朋友圈渠道");
                }
                else if (platform == SHARE_MEDIA.TENCENT) {
                    BeHaviorUtils.customEventStatistics(mContext, newsId, "008", "腾讯微博渠道");
                }
                else if (platform == SHARE_MEDIA.SMS) {
                    BeHaviorUtils.customEventStatistics(mContext, newsId, "008", "短信渠道");
                    if (!TextUtils.isEmpty(newsId)) {
                        UtilsMethod.submitShareLog(mContext, newsId, platform.name());
                    }
                }
            }

            // Runs for every result, success or failure.
            controller.getConfig().unregisterLisreners(callbackListener);
        }
    };
}
