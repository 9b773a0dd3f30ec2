// Stand-in for the Umeng social SDK's com.umeng.socialize.controller.UMSocialService (share and third-party sign-in).
// No platform account or network is here. Share: openShare shows a panel of the configured platforms; a pick is
// sent (logged; WeChat answers through the app's WXEntryActivity) and reported to the share listeners with 200.
// Sign-in: doOauthVerify and getPlatformInfo answer from the account set with setAccount (a test or the start
// example sets it); with none set for the platform, the sign-in reports an error.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
	public static final int STATUS_OK = 200;
	public static final int STATUS_NO_ACCOUNT = -101;

	private static final Map<SHARE_MEDIA, Bundle> authAccounts = new EnumMap<SHARE_MEDIA, Bundle>(SHARE_MEDIA.class);
	private static final Map<SHARE_MEDIA, Map<String, Object>> accountInfos = new EnumMap<SHARE_MEDIA, Map<String, Object>>(
			SHARE_MEDIA.class);

	private final String descriptor;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<SHARE_MEDIA, BaseShareContent> shareMedias = new EnumMap<SHARE_MEDIA, BaseShareContent>(
			SHARE_MEDIA.class);
	private String shareContent;
	private UMImage shareImage;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	/**
	 * The account the device is signed in with on a platform: auth is what doOauthVerify hands over (key "uid"),
	 * info what getPlatformInfo hands over (e.g. "uid", "screen_name", "openid", "nickname"). Null clears it.
	 */
	public static synchronized void setAccount(SHARE_MEDIA platform, Bundle auth, Map<String, Object> info) {
		if (auth == null) {
			authAccounts.remove(platform);
			accountInfos.remove(platform);
		} else {
			authAccounts.put(platform, new Bundle(auth));
			accountInfos.put(platform, info == null ? new HashMap<String, Object>() : new HashMap<String, Object>(info));
		}
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareMedia(BaseShareContent media) {
		shareMedias.put(media.getTargetPlatform(), media);
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public void registerListener(CallbackConfig.ICallbackListener listener) {
		getConfig().registerListener(listener);
	}

	/** Shows the share panel; picking a platform sends the share to it. */
	public void openShare(final Activity activity, boolean isDirectShare) {
		final List<SHARE_MEDIA> platforms = getConfig().getPlatforms();
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = platforms.get(i).getShowWord();
		}
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				postShare(activity, platforms.get(which), null);
			}
		}).setNegativeButton("取消", null).show();
	}

	/** Sends the share to one platform and reports it to the listener and the registered share listeners. */
	public void postShare(final Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		final List<CallbackConfig.ICallbackListener> registered = getConfig().getListeners();
		if (listener != null) {
			listener.onStart();
		}
		for (CallbackConfig.ICallbackListener l : registered) {
			if (l instanceof SocializeListeners.SnsPostListener) {
				((SocializeListeners.SnsPostListener) l).onStart();
			}
		}
		BaseShareContent media = shareMedias.get(platform);
		String text = media != null && media.getShareContent() != null ? media.getShareContent() : shareContent;
		String url = media != null ? media.getTargetUrl() : null;
		UMImage image = media != null && media.getShareImage() != null ? media.getShareImage() : shareImage;
		Log.d("UMSocialService", "share to " + platform + ": " + text + (url == null ? "" : " " + url)
				+ (image == null ? "" : " [" + image + "]"));
		handler.post(new Runnable() {
			@Override
			public void run() {
				SocializeEntity entity = new SocializeEntity(descriptor);
				if (listener != null) {
					listener.onComplete(platform, STATUS_OK, entity);
				}
				for (CallbackConfig.ICallbackListener l : registered) {
					if (l instanceof SocializeListeners.SnsPostListener) {
						((SocializeListeners.SnsPostListener) l).onComplete(platform, STATUS_OK, entity);
					}
				}
				if (getConfig().isShowToast()) {
					Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				}
				if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
					UMWXHandler.sendResponse(context);
				}
			}
		});
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		final Bundle auth;
		synchronized (UMSocialService.class) {
			auth = authAccounts.get(platform) == null ? null : new Bundle(authAccounts.get(platform));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (auth == null) {
					listener.onError(new SocializeException(STATUS_NO_ACCOUNT, "no " + platform + " account"), platform);
				} else {
					listener.onComplete(auth, platform);
				}
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		listener.onStart();
		final Map<String, Object> info;
		synchronized (UMSocialService.class) {
			info = accountInfos.get(platform) == null ? null : new HashMap<String, Object>(accountInfos.get(platform));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (info == null) {
					listener.onComplete(STATUS_NO_ACCOUNT, null);
				} else {
					listener.onComplete(STATUS_OK, info);
				}
			}
		});
	}
}
