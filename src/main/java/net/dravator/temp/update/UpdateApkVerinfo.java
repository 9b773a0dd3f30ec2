/*
 * Read-only version-check result. updateType uses 0, 1 and 2 as listed, and because it is
 * Serializable it can be put in an Intent or Bundle.
 */
package net.dravator.temp.update;

import java.io.Serializable;

/**
 * 版本更新信息: updateType 0 无更新, 1 可选更新, 2 强制更新
 */
public class UpdateApkVerinfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int updateType;
	private String description;
	private String downUrl;
	private String version;

	public int getUpdateType() {
		return updateType;
	}

	public String getDescription() {
		return description;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public String getVersion() {
		return version;
	}
}
