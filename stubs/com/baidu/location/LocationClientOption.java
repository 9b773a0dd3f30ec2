// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (how a LocationClient locates).
package com.baidu.location;

public class LocationClientOption {
	/**
	 * Coordinate type, GPS and priority are stored but never read, unlike the real SDK.
	 */
	private String coorType = "gcj02";
	private boolean openGps;
	private String addrType = "";
	private int priority;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public String getAddrType() {
		return addrType;
	}

	/** "all" asks for the address (province, city, district, street) with the fix. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
