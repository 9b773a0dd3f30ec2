// Stand-in for the analytics SDK's org.xinhua.analytics.analytics.BeHaviorInfo (one user-behaviour event).
package org.xinhua.analytics.analytics;

public class BeHaviorInfo {
	private String operateObjID;
	private String operateType;
	private String serviceParm;

	public String getOperateObjID() {
		return operateObjID;
	}

	public void setOperateObjID(String operateObjID) {
		this.operateObjID = operateObjID;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getServiceParm() {
		return serviceParm;
	}

	public void setServiceParm(String serviceParm) {
		this.serviceParm = serviceParm;
	}
}
