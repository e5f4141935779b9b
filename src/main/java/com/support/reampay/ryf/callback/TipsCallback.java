package com.support.reampay.ryf.callback;

import com.support.reampay.ryf.util.SwiperBase;

public interface TipsCallback {
    void initDatas();

    void closeLoadingProgress();

    void showLoadingProgress();

    void onBackSwiperBase(SwiperBase base,String sign);

    void onPaymentResult(String amount, String date, String issuing_bank, String masked_pan, String org, String reference_no, String retCode, String retMsg, String sign, String trans_type, String merchant_name, String merchant_No, String order_no, String time);

    void onRefundResult(String returnTip,String retCode);

    void onInquiryResult(String tradeResult,String retCode);

    void showTips(String no,String tips);

    void onScannedDevice(String device, String deviceValue);

    void onReturnDeviceNo(String deviceNo);
}
