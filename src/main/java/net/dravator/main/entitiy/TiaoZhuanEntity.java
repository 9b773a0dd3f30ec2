/*
 * A read-only holder of the package name and download url; both stay null when the JSON lacks
 * them.
 */
package net.dravator.main.entitiy;

/**
 * The JSON held in a jump column's outLink: the app to open and where to get it.
 */
public class TiaoZhuanEntity {

	private String packageName;
	private String androidUrl;

	public String getPackageName() {
		return packageName;
	}

	public String getAndroidUrl() {
		return androidUrl;
	}
}
