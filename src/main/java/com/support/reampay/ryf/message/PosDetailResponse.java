/*
 * Holds the body of a POS card-swipe result reply, filled from JSON keys that repeat the field
 * names, and exposes most values through final getters. payState, signState and signUrl have no
 * getter, so toString is the only member here that reads them. toString writes a text with a fixed
 * label covering the first fourteen fields; the later fields are left out of it.
 */
package com.support.reampay.ryf.message;

import com.google.gson.annotations.SerializedName;

/**
 * POS 刷卡结果查询
 */
public class PosDetailResponse extends ResponseBean {
    // body params
    @SerializedName("taccountId")
    private String taccountId;// 交易帐户
    @SerializedName("torderId")
    private String torderId;// 交易订单号
    /**
     * No getter exists for this field; toString is the only member here that reads it.
     */
    @SerializedName("payState")
    private String payState;// 支付状态
    @SerializedName("merchantName")
    private String merchantName;// 商户名称
    @SerializedName("merchantNo")
    private String merchantNo;// 商户号
    @SerializedName("issuingBank")
    private String issuingBank;// 发卡行
    @SerializedName("maskedPAN")
    private String maskedPAN;// 磁道卡脱敏主帐号
    @SerializedName("transType")
    private String transType;//  交易类型
    @SerializedName("dateTime")
    private String dateTime;//  日期时间
    @SerializedName("referenceNo")
    private String referenceNo;// 系统参考号
    @SerializedName("orderAmt")
    private String orderAmt;//  交易总金额
    @SerializedName("terSerialNo")
    private String terSerialNo;// P0S 序列号
    /**
     * signState and signUrl likewise have no getters and are read only by toString.
     */
    @SerializedName("signState")
    private String signState;// 签名状态
    @SerializedName("signUrl")
    private String signUrl;// 签名图片路径
    @SerializedName("posSeqId")
    private String posSeqId;// 交易流水号
    @SerializedName("batchNo")
    private String batchNo;// 交易批次号
    /**
     * currentLevel and the four fields after it carry no description and are absent from toString,
     * so text built by toString never shows them.
     */
    @SerializedName("currentLevel")
    private String currentLevel;
    @SerializedName("t0Balance")
    private String t0Balance;
    @SerializedName("t0fee")
    private String t0fee;
    @SerializedName("blackAndWhite")
    private String blackAndWhite;
    @SerializedName("t0realamt")
    private String t0realamt;

    public final String getCurrentLevel() {
        return currentLevel;
    }

    public final String getT0Balance() {
        return t0Balance;
    }

    public final String getT0fee() {
        return t0fee;
    }

    public final String getBlackAndWhite() {
        return blackAndWhite;
    }

    public final String getT0realamt() {
        return t0realamt;
    }

    public final String getTaccountId() {
        return taccountId;
    }

    public final String getTorderId() {
        return torderId;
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

    public final String getPosSeqId() {
        return posSeqId;
    }

    public final String getBatchNo() {
        return batchNo;
    }

    @Override
    public String toString() {
        // The label is a fixed string that differs from the class name, so searching logs for
        // PosDetailResponse will not find these lines.
        final StringBuilder sb = new StringBuilder("ResponseParams4M_POSDetail{");
        // Every value goes out in single quotes, and a null field appends null: with only
        // taccountId set to A1, the text starts taccountId='A1', torderId='null'.
        sb.append("taccountId='").append(taccountId).append('\'');
        sb.append(", torderId='").append(torderId).append('\'');
        sb.append(", payState='").append(payState).append('\'');
        sb.append(", merchantName='").append(merchantName).append('\'');
        sb.append(", merchantNo='").append(merchantNo).append('\'');
        sb.append(", issuingBank='").append(issuingBank).append('\'');
        // The masked card number and every other value are printed exactly as received; no field
        // is hidden here.
        sb.append(", maskedPAN='").append(maskedPAN).append('\'');
        sb.append(", transType='").append(transType).append('\'');
        sb.append(", dateTime='").append(dateTime).append('\'');
        sb.append(", referenceNo='").append(referenceNo).append('\'');
        sb.append(", orderAmt='").append(orderAmt).append('\'');
        sb.append(", terSerialNo='").append(terSerialNo).append('\'');
        sb.append(", signState='").append(signState).append('\'');
        sb.append(", signUrl='").append(signUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
