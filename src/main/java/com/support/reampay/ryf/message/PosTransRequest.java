/*
 * Builds the body of a POS transaction-result query naming the account, order, merchant and
 * transaction time. Values are stored as set, and each goes out under the JSON key in its
 * @SerializedName.
 */
package com.support.reampay.ryf.message;

import com.google.gson.annotations.SerializedName;

/**
 * POS 交易结果查询
 */
public final class PosTransRequest extends BaseRequest {
    @SerializedName("taccountId")
    private String taccountId;// 交易帐户
    @SerializedName("torderId")
    private String torderId;// 交易订单号
    @SerializedName("merId")
    private String merId;// 商户号
    @SerializedName("transTime")
    private String transTime;// 交易时间
    /**
     * userId has neither getter nor setter here, so this class gives callers no way to fill it.
     */
    @SerializedName("userId")
    private String userId;// 商户用户 ID

    public String getTaccountId() {
        return taccountId;
    }

    public void setTaccountId(String taccountId) {
        this.taccountId = taccountId;
    }

    public String getTorderId() {
        return torderId;
    }

    public void setTorderId(String torderId) {
        this.torderId = torderId;
    }

    /**
     * merId and transTime are write-only: they are set here, with no getter to read them back.
     */
    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }
}
