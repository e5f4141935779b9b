/*
 * Request body that names one order by trading account and order number; the caller sets both, and
 * they are serialized under keys equal to the field names.
 */
package com.support.reampay.ryf.message;

import com.google.gson.annotations.SerializedName;

public final class PosOrderIdRequest extends BaseRequest {
    @SerializedName("taccountId")
    private String taccountId;// 交易帐户
    @SerializedName("torderId")
    private String torderId;// 交易订单号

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
}
