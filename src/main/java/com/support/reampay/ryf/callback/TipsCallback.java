/*
 * Host-side receiver for reader and transaction events. showTips carries a status code with a
 * message, for example "0000" during initialization or "0017" when audio is unsupported. Refund
 * and inquiry results arrive as a message plus the server's retCode. Other methods report device
 * discovery and payment outcomes.
 */
package com.support.reampay.ryf.callback;

import com.support.reampay.ryf.util.SwiperBase;

public interface TipsCallback {
    void initDatas();

    void closeLoadingProgress();

    void showLoadingProgress();

    void onBackSwiperBase(SwiperBase base,String taccountId);

    void onPaymentResult(String retMsg, String retCode, String torderId, String merchantNo, String dateTime, String merchantName, String deviceId, String bank, String cardNo, String transType, String posSeqId, String batchNo, String referenceNo, String orderAmt);

    void onRefundResult(String returnTip,String retCode);

    void onInquiryResult(String tradeResult,String retCode);

    void showTips(String no,String tips);

    void onScannedDevice(String name, String address);

    void onReturnDeviceNo(String deviceNo);
}
