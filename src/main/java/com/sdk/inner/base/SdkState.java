/*
 * Mutable holder of SDK runtime state in public fields: app credentials, device identity, locale,
 * channel, login and role data, payment parameters and account flags. The constructor gets the
 * device ID and device info from DeviceUtils and sets most string fields to "", so callers can
 * read them without null checks. accessToken, callbackUrl, savedLoginInfo, payParam and
 * loginResult start null, and sdkVersion is final and fixed in the constructor.
 */
package com.sdk.inner.base;

import com.sdk.inner.utils.DeviceUtils;

import java.util.ArrayList;

public class SdkState {
	public String appId;
	public String appKey;

	public String deviceId;
	public String deviceInfo;

	public String country; // 国家
	public String timezone; // 时区
	public String language; // 语言
	public String region; // 区域
	public String channelTag;
	public String subChannelId;

	public String accessToken;
	public String channelId;
	public String callbackUrl;
	public PayParam payParam;
	public String deviceBrand;
	public LoginResult loginResult;
	// Ext
	public int loginType;
	public String productId;
	public String productName;
	public String serverId;
	public String serverName;
	public String roleName;
	public String roleLevel;
	public String price;

	public boolean loggedIn;
	public LoginInfo savedLoginInfo;
	public ArrayList<LoginInfo> loginHistory;
	public String registerAccount;
	public String registerPassword;

	// Channel
	public boolean isGuest;
	public boolean isSwitchAccount;
	public boolean isFirstStart;

	public final String sdkVersion;

	public SdkState() {
		this.sdkVersion = "1.0.0.100";
		// DeviceUtils is called during construction, so it must be usable before the first
		// SdkState is created.
		this.deviceId = DeviceUtils.getDeviceId();
		this.deviceInfo = DeviceUtils.getDeviceInfo();

		appId = "";
		appKey = "";

		accessToken = null;
		channelId = "";
		callbackUrl = null;
		loginType = 0;
		productId = "";
		productName = "";
		serverId = "";
		serverName = "";
		roleName = "";
		roleLevel = "";
		price = "";
		loggedIn = false;
		savedLoginInfo = null;
		// Starts as an empty list rather than null, so entries can be added to the history right
		// away.
		loginHistory = new ArrayList<LoginInfo>();
		registerAccount = "";
		registerPassword = "";

		isGuest = false;
		isSwitchAccount = false;
		// isFirstStart starts true, while isGuest and isSwitchAccount start false.
		isFirstStart = true;

		region = "";
		language = "";
		timezone = "";
		country = "";
		channelTag = "";
		// Unlike the other strings this constructor sets to "", subChannelId starts with a fixed
		// non-empty value.
		subChannelId = "97153401";
		deviceBrand = "";

	}
}
