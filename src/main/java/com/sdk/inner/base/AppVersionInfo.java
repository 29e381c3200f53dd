/*
 * Plain holder for the result of an app update check: the update type, the new version and its
 * URL, the app name, the update log, a notice text, an extra string and a size. Values are set one
 * at a time through setters and read back through getters, and none of them is validated.
 */
package com.sdk.inner.base;

/*
 * 应用更新信息
 */
public class AppVersionInfo {
	/**
	 * 不更新
	 */
	public static final int UPDATE_NONE = 0;
	/**
	 * 选择性更新
	 */
	public static final int UPDATE_OPTIONAL = 1;
	/**
	 * 强制更新
	 */
	public static final int UPDATE_FORCE = 2;

	/**
	 * Defaults to 0, which is UPDATE_NONE; the setter accepts any int, so values outside the three
	 * constants are not rejected.
	 */
	private int updateType;
	private String newVersion;
	private String newVersionUrl;
	private String appName;
	private String updateLog;
	private String extraInfo;
	private String notify;
	/**
	 * -1 means no size has been set; getSoftSize returns -1 until setSoftSize is called.
	 */
	private int softSize = -1;

	public AppVersionInfo() {
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public int getUpdateType() {
		return updateType;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public String getNewVersion() {
		return newVersion;
	}

	public String getNewVersionUrl() {
		return newVersionUrl;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	public String getAppName() {
		return appName;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	public void setNewVersionUrl(String newVersionUrl) {
		this.newVersionUrl = newVersionUrl;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getNotify() {
		return notify;
	}

	public int getSoftSize() {
		return softSize;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setSoftSize(int softSize) {
		this.softSize = softSize;
	}

	@Override
	public String toString() {
		// extraInfo is printed under the label k.
		return "NewAppVersionInfo [updateType=" + updateType + ", newVersion="
				+ newVersion + ", newVersionUrl=" + newVersionUrl + ", appName="
				+ appName + ", updateLog=" + updateLog + ", softSize=" + softSize
				+ ", notify=" + notify
				+ ", k=" + extraInfo + "]";
	}

}
