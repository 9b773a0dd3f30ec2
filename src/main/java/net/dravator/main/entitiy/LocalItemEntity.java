/*
 * An area name and its apps, both null when never filled. getAppList returns the stored list, not
 * a copy.
 */
package net.dravator.main.entitiy;

import java.io.Serializable;
import java.util.List;

/**
 * One area of the regional centres list with the apps of that area.
 */
public class LocalItemEntity implements Serializable {

	private String areaName;
	private List<LocalAppEntity> appList;

	public String getAreaName() {
		return areaName;
	}

	public List<LocalAppEntity> getAppList() {
		return appList;
	}
}
