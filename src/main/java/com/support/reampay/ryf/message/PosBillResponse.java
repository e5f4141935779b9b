/*
 * Holds the body of a POS purchase-result reply as plain strings, one per JSON key, and exposes
 * each through a final getter with no setters. Each @SerializedName key equals its field name, so
 * a Java field can be renamed without changing its wire key, but the key strings must stay as they
 * are for Gson to fill the fields.
 */
package com.support.reampay.ryf.message;

import com.google.gson.annotations.SerializedName;

/**
 * POS 消费结果查询
 */
public class PosBillResponse extends ResponseBean {
    // body params
    @SerializedName("merchantName")
    private String merchantName;// 商户名称
    @SerializedName("merchantNo")
    private String merchantNo;// 商户号
    @SerializedName("issuingBank")
    private String issuingBank;// 发卡行
    @SerializedName("maskedPAN")
    private String maskedPAN;// 磁道卡脱敏主帐号
    @SerializedName("transType")
    private String transType;// 交易类型
    /**
     * Kept as the raw string; no date format is applied or checked in this class.
     */
    @SerializedName("dateTime")
    private String dateTime;// 日期时间
    @SerializedName("referenceNo")
    private String referenceNo;//  系统参考号
    /**
     * The amount arrives as text; nothing here parses or checks it, so a caller converting it must
     * cope with null or non-numeric values.
     */
    @SerializedName("orderAmt")
    private String orderAmt;// 交易总金额
    @SerializedName("terSerialNo")
    private String terSerialNo;// P0S 序列号
    @SerializedName("torderId")
    private String torderId;// 交易订单号
    @SerializedName("posSeqId")
    private String posSeqId;// P0S 流水号
    @SerializedName("batchNo")
    private String batchNo;//  批次号

    public final String getBatchNo() {
        return batchNo;
    }

    public final String getPosSeqId() {
        return posSeqId;
    }

    public final String getMerchantName() {
        return merchantName;
    }

    public final String getMerchantNo() {
        return merchantNo;
    }

    public final String getIssuingBank() {
        return issuingBank;
    }

    public final String getMaskedPAN() {
        return maskedPAN;
    }

    public final String getTransType() {
        return transType;
    }

    public final String getDateTime() {
        return dateTime;
    }

    public final String getReferenceNo() {
        return referenceNo;
    }

    public final String getOrderAmt() {
        return orderAmt;
    }

    public final String getTerSerialNo() {
        return terSerialNo;
    }

    public final String getTorderId() {
        return torderId;
    }
}
