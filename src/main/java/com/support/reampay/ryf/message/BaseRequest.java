/*
 * Holds the common request header as a mutable bean. Gson uses the private field names as JSON
 * keys, except imei, mac and ip, which it writes as IMEI, MAC and IP. Getters exist only for imei,
 * mac, ip, seq, funCode, mobKey and sign; the app, OS, IMSI, serial and device-type fields can be
 * set here but not read back. Every accessor is final, so subclasses can add fields but cannot
 * change how these are stored.
 */
package com.support.reampay.ryf.message;

import com.google.gson.annotations.SerializedName;

/**
 * 请求报文头: 设备信息、流水号、功能码、密钥密文与签名
 */
public class BaseRequest {
    private String appType;
    private String appVersion;
    private String appOs;
    @SerializedName("IMEI")
    private String imei;
    private String imsi;
    private String deviceSN;
    private String deviceType;
    @SerializedName("MAC")
    private String mac;
    @SerializedName("IP")
    private String ip;
    private String seq;// 流水号
    private String funCode;// 功能码
    private String mobKey;// 随机密钥经RSA加密后的数据
    private String sign;// 签名

    public final void setAppType(String appType) {
        this.appType = appType;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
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

    public final void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public final void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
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

    public final String getSeq() {
        return seq;
    }

    /**
     * The setter is named setSeqNo but writes seq, so the JSON key is still seq.
     */
    public final void setSeqNo(String seq) {
        this.seq = seq;
    }

    public final String getFunCode() {
        return funCode;
    }

    public final void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public final String getMobKey() {
        return mobKey;
    }

    public final void setMobKey(String mobKey) {
        this.mobKey = mobKey;
    }

    public final String getSign() {
        return sign;
    }

    public final void setSign(String sign) {
        this.sign = sign;
    }
}
