// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SocializeConfig: the platforms the share panel offers,
// the toast setting and the registered share listeners, one for the whole app as in the SDK.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class SocializeConfig {

	private static SocializeConfig config;

	private final EnumSet<SHARE_MEDIA> platforms = EnumSet.of(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE,
			SHARE_MEDIA.QQ, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.RENREN, SHARE_MEDIA.EMAIL);
	private final List<CallbackConfig.ICallbackListener> listeners = new ArrayList<CallbackConfig.ICallbackListener>();
	private boolean toast = true;
	private boolean shareLocation = true;

	public static synchronized SocializeConfig getSocializeConfig() {
		if (config == null) {
			config = new SocializeConfig();
		}
		return config;
	}

	/**
	 * Stored but never read here; in the real SDK it decides whether shares carry the user's
	 * location.
	 */
	public void setDefaultShareLocation(boolean shareLocation) {
		this.shareLocation = shareLocation;
	}

	public synchronized void removePlatform(SHARE_MEDIA... medias) {
		for (SHARE_MEDIA media : medias) {
			platforms.remove(media);
		}
	}

	/** Called by a platform handler's addToSocialSDK. */
	public synchronized void addPlatform(SHARE_MEDIA media) {
		platforms.add(media);
	}

	/** The platforms in the panel, in SHARE_MEDIA order. */
	public synchronized List<SHARE_MEDIA> getPlatforms() {
		return new ArrayList<SHARE_MEDIA>(platforms);
	}

	public void closeToast() {
		toast = false;
	}

	public void openToast() {
		toast = true;
	}

	public boolean isShowToast() {
		return toast;
	}

	public synchronized void registerListener(CallbackConfig.ICallbackListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unregisterLisreners(CallbackConfig.ICallbackListener listener) {
		listeners.remove(listener);
	}

	public synchronized List<CallbackConfig.ICallbackListener> getListeners() {
		return new ArrayList<CallbackConfig.ICallbackListener>(listeners);
	}
}
