/*
 * Handles the server reply to a card payment request; both handlers parse the message text with
 * Gson into a PosBillResponse. On error, it decrypts the terminal serial and amount with the
 * controller's signer, clears the signer, and reports every field through onPaymentResult. For
 * return codes 96 or 98 it then sends a follow-up result query. On success, a code other than
 * "0000" only shows a toast; otherwise a fixed set of fields is signature-checked and, if valid,
 * SwiperPayment.queryTransaction is called with the order id.
 */
package com.support.reampay.ryf.pos;

import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.support.reampay.ryf.config.SdkConfig;
import com.support.reampay.ryf.crypto.SecureSigner;
import com.support.reampay.ryf.message.PosBillResponse;
import com.support.reampay.ryf.net.RequestManager;
import com.support.reampay.ryf.net.ResponseHandler;
import com.support.reampay.ryf.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 刷卡器支付结果处理
 *
 */
final class PaymentResultHandler extends ResponseHandler {

    /**
     * pos回调对象
     */
    final SwiperPayment controller;

    PaymentResultHandler(SwiperPayment controller) {
        this.controller = controller;
    }

    @Override
    public void handleError(Message msg) {
        super.handleError(msg);
        String errMsgStr = msg.obj != null ? msg.obj.toString() : null;
        PosBillResponse response = new Gson().fromJson(errMsgStr, PosBillResponse.class);

        String retCode = response.getRetCode();      //返回码
        String merchantNo = response.getMerchantNo(); //商户号
        String dateTime = response.getDateTime();    //交易时间
        String merchantName = response.getMerchantName(); //商户名称
        // Terminal serial and amount arrive encrypted and are decrypted with the session signer,
        // so both calls must stay before the signer is cleared below.
        String deviceId = controller.signer.decryptWithKey(response.getTerSerialNo()); //终端号
        String bankName = response.getIssuingBank(); //银行
        String cardNo = response.getMaskedPAN();     //卡号
        String transType = response.getTransType();   //交易类型
        String referenceNo = response.getReferenceNo(); //参考号
        String orderAmt = controller.signer.decryptWithKey(response.getOrderAmt()); //交易金额
        String posSeqId = response.getPosSeqId();    //pos流水号
        String batchNo = response.getBatchNo();      //批次号

        // After this line controller.signer is null for the rest of this method, which is why the
        // follow-up query below takes its signer from SdkConfig instead.
        controller.signer=null;

        // Code 00R1 is reported to the callback as 0037; every other code, including null or
        // empty, is passed through unchanged.
        if (TextUtils.equals("00R1", retCode)) {
            //返回00R1时以0037上报
            controller.callback.onPaymentResult(response.getRetMsg(), "0037", response.getTorderId(), merchantNo, dateTime, merchantName, deviceId, bankName, cardNo,
                    transType, posSeqId, batchNo, referenceNo, orderAmt);
        } else {
            controller.callback.onPaymentResult(response.getRetMsg(), response.getRetCode(), response.getTorderId(), merchantNo, dateTime, merchantName, deviceId, bankName, cardNo,
                    transType, posSeqId, batchNo, referenceNo, orderAmt);
        }

        // A null code, the literal text "null" or an empty code stops here, after the result has
        // already been reported, so no follow-up query is sent.
        if (retCode == null || "null".equals(retCode) || "".equals(retCode)) {
            return;
        }
        // Only 96 and 98 trigger a query. It uses the SecureSigner helper registered in SdkConfig,
        // the controller's merchant number and the order id, and reports through
        // controller.responseCallback.
        if (TextUtils.equals("96", retCode) || TextUtils.equals("98", retCode)) {
            //返回码为96或98时发起支付结果查询
            RequestManager.getInstance(controller.responseCallback).send(
                    SdkConfig.getInstance().getHelper(SecureSigner.class), controller.merchantNo, response.getTorderId());
        }
    }

    @Override
    public void handleSuccess(Message msg) {
        super.handleSuccess(msg);
        String retAllMsg = msg.obj != null ? msg.obj.toString() : null;
        PosBillResponse response = new Gson().fromJson(retAllMsg, PosBillResponse.class);
        final String retCode = response.getRetCode();
        // Any code other than "0000" only shows the server message in a short toast and returns;
        // onPaymentResult is not called on this path.
        if (!"0000".equals(retCode)) {
            Toast.makeText(controller.activity, response.getRetMsg(), Toast.LENGTH_SHORT).show();
            return;
        }

        // The key array lists the eleven fields handed to verifySign. The sign value is put in the
        // map but not listed in the array, so a new field must be added to both.
        String[] checkKey = new String[]{"seq", "funCode", "retCode", "merchantName", "merchantNo", "issuingBank", "maskedPAN", "transType", "referenceNo", "orderAmt", "terSerialNo"};
        Map<String, String> checkMap = new HashMap<String, String>();
        checkMap.put("seq", response.getSeq());
        checkMap.put("funCode", response.getFunCode());
        checkMap.put("retCode", response.getRetCode());
        checkMap.put("merchantName", response.getMerchantName());
        checkMap.put("merchantNo", response.getMerchantNo());
        checkMap.put("issuingBank", response.getIssuingBank());
        checkMap.put("maskedPAN", response.getMaskedPAN());
        checkMap.put("transType", response.getTransType());
        checkMap.put("referenceNo", response.getReferenceNo());
        checkMap.put("orderAmt", response.getOrderAmt());
        checkMap.put("terSerialNo", response.getTerSerialNo());
        checkMap.put("sign", response.getSign());

        // Any exception from verifySign counts as a failed check, so a malformed response ends in
        // the check_sign_error toast instead of escaping this handler.
        boolean isCheckSuccess = false;
        try {
            isCheckSuccess = controller.signer.verifySign(checkKey, checkMap);
        } catch (Exception e) {
            isCheckSuccess = false;
        }
        if (!isCheckSuccess) {//验签不通过
            Toast.makeText(controller.activity, ResourceUtil.getStringResource(controller.activity, "check_sign_error"), Toast.LENGTH_SHORT).show();
            return;
        }
        //查询支付结果
        SwiperPayment.queryTransaction(controller, response.getTorderId());
    }
}
