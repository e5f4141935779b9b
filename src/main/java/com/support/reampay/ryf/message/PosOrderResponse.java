/*
 * Holds a POS payment reply: order number, order status, signed-slip image status, return code and
 * message. Unlike the other classes here, its fields carry no @SerializedName. torderId is the
 * only value that callers can also overwrite.
 */
package com.support.reampay.ryf.message;

public class PosOrderResponse extends BaseRequest {
    private String torderId;// 交易订单号
    private String orderStatus;// 订单状态
    private String upPosImgStatus;// 签购单图片状态
    private String retCode;// 返回码
    private String retMsg;// 返回信息

    public final String getOrderStatus() {
        return orderStatus;
    }

    public final String getUpPosImgStatus() {
        return upPosImgStatus;
    }

    public final String getRetCode() {
        return retCode;
    }

    public final String getRetMsg() {
        return retMsg;
    }

    public final String getTorderId() {
        return torderId;
    }

    public final void setTorderId(String torderId) {
        this.torderId = torderId;
    }
}
