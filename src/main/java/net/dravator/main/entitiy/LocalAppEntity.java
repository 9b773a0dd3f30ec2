/*
 * A read-only record of one regional app, as listed under its area in LocalItemEntity.
 */
package net.dravator.main.entitiy;

import java.io.Serializable;

/**
 * One regional app. isTurn 0 switches this client to the app's site (appSign); any other value
 * opens the app itself (bundleAndroid) or its store page (androidStoreUrl).
 */
public class LocalAppEntity implements Serializable {

	private String appName;
	private String appSign;
	/**
	 * An int, so a value never filled reads as 0, which is the switch-site case.
	 */
	private int isTurn;
	private String bundleAndroid;
	private String androidStoreUrl;

	public String getAppName() {
		return appName;
	}

	public String getAppSign() {
		return appSign;
	}

	public int getIsTurn() {
		return isTurn;
	}

	public String getBundleAndroid() {
		return bundleAndroid;
	}

	public String getAndroidStoreUrl() {
		return androidStoreUrl;
	}
}
