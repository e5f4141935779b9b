/*
 * Mutable holder for a client's session and device identity: user id, app type, version and OS,
 * device identifiers such as IMEI, IMSI, serial number, MAC and IP, and a cookie. Every accessor
 * is final, so subclasses can add state but cannot change how these fields are read or written.
 * toString renders the whole state as one line.
 */
package com.support.reampay.ryf.message;

public class BaseBean {
	/**
	 * Evaluates to the simple name of this class, "BaseBean", and is fixed when the class loads.
	 */
	private static final String TAG = BaseBean.class.getSimpleName();
	/**
	 * Starts false, and toString prints it unquoted, unlike the string fields.
	 */
	private boolean isLogin = false;
	private String token;// 用户token
	private String userId;// 用户在用户系统中的唯一标识
	private String userName;// 手机号
	private String taccountId;// 第三方商户唯一商户号
	private String appType;
	private String appVersion;
	private String appOs;
	private String imei;
	private String imsi;
	private String deviceSN;
	private String deviceType;// 设备名称和型号
	private String mac;
	private String ip;
	private String worKey;
	private String cookie;

	/**
	 * No initializer assigns userId, so this returns null until the field is assigned.
	 */
	public final String getUserId() {
		return userId;
	}

	public final String getAppType() {
		return appType;
	}

	public final void setAppType(String appType) {
		this.appType = appType;
	}

	public final String getAppVersion() {
		return appVersion;
	}

	public final void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public final String getAppOs() {
		return appOs;
	}

	public final void setAppOs(String appOs) {
		this.appOs = appOs;
	}

	public final String getImei() {
		return imei;
	}

	public final void setImei(String imei) {
		this.imei = imei;
	}

	public final String getImsi() {
		return imsi;
	}

	public final void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public final String getDeviceSN() {
		return deviceSN;
	}

	public final void setDeviceSN(String deviceSN) {
		this.deviceSN = deviceSN;
	}

	public final String getDeviceType() {
		return deviceType;
	}

	public final void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public final String getMac() {
		return mac;
	}

	public final void setMac(String mac) {
		this.mac = mac;
	}

	public final String getIp() {
		return ip;
	}

	public final void setIp(String ip) {
		this.ip = ip;
	}

	public final String getCookie() {
		return cookie;
	}

	public final void setCookie(String cookie) {
		this.cookie = cookie;
	}

	@Override
	public String toString() {
		// Concatenates all sixteen instance fields in declaration order and skips the static TAG;
		// string values are wrapped in single quotes, so a null prints as 'null'.
		return "BaseBean{" + "isLogin=" + isLogin + ", token='" + token + '\'' + ", userId='" + userId + '\''
				+ ", userName='" + userName + '\'' + ", taccountId='" + taccountId + '\'' + ", appType='" + appType
				+ '\'' + ", appVersion='" + appVersion + '\'' + ", appOs='" + appOs + '\'' + ", imei='" + imei + '\''
				+ ", imsi='" + imsi + '\'' + ", deviceSN='" + deviceSN + '\'' + ", deviceType='" + deviceType + '\''
				+ ", mac='" + mac + '\'' + ", ip='" + ip + '\'' + ", worKey='" + worKey + '\'' + ", cookie='" + cookie
				+ '\'' + '}';
	}
}
