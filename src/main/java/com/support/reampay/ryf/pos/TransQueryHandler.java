/*
 * Handles the transaction-detail reply. handleSuccess parses it with Gson into a PosDetailResponse
 * and checks the signature over eighteen listed fields plus sign. With a valid signature it
 * decrypts the terminal serial and amount, clears controller.signer, and reports through
 * onPaymentResult. handleStart only defers to the base class, and handleError is inherited
 * unchanged.
 */
package com.support.reampay.ryf.pos;

import android.os.Message;

import com.google.gson.Gson;
import com.support.reampay.ryf.message.PosDetailResponse;
import com.support.reampay.ryf.net.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易明细结果处理
 *
 */
final class TransQueryHandler extends ResponseHandler {

    /**
     * pos回调对象
     */
    final SwiperPayment controller;

    TransQueryHandler(SwiperPayment controller) {
        this.controller=controller;
    }

    @Override
    public void handleStart(Message msg) {
        super.handleStart(msg);
    }

    @Override
    public void handleSuccess(Message msg) {
        super.handleSuccess(msg);
        String retAllMsg = msg.obj != null ? msg.obj.toString() : null;
        PosDetailResponse response = new Gson().fromJson(retAllMsg, PosDetailResponse.class);
        // The key array lists the eighteen fields handed to verifySign; sign is put in the map
        // without being listed. A new signed field must be added to both the array and the map.
        String[] checkKey = new String[]{"seq", "funCode", "retCode", "taccountId", "torderId", "merchantName", "merchantNo", "issuingBank", "maskedPAN", "transType", "referenceNo", "orderAmt",
        "terSerialNo", "currentLevel", "t0Balance", "t0fee", "blackAndWhite", "t0realamt"};
        Map<String, String> checkMap = new HashMap<String, String>();
        checkMap.put("seq", response.getSeq());
        checkMap.put("funCode", response.getFunCode());
        checkMap.put("retCode", response.getRetCode());
        checkMap.put("taccountId", response.getTaccountId());
        checkMap.put("torderId", response.getTorderId());
        checkMap.put("merchantName", response.getMerchantName());
        checkMap.put("merchantNo", response.getMerchantNo());
        checkMap.put("issuingBank", response.getIssuingBank());
        checkMap.put("maskedPAN", response.getMaskedPAN());
        checkMap.put("transType", response.getTransType());
        checkMap.put("referenceNo", response.getReferenceNo());
        checkMap.put("orderAmt", response.getOrderAmt());
        checkMap.put("terSerialNo", response.getTerSerialNo());
        checkMap.put("currentLevel", response.getCurrentLevel());
        checkMap.put("t0Balance", response.getT0Balance());
        checkMap.put("t0fee", response.getT0fee());
        checkMap.put("blackAndWhite", response.getBlackAndWhite());
        checkMap.put("t0realamt", response.getT0realamt());
        checkMap.put("sign", response.getSign());

        boolean isCheckSuccess = false;
        try {
            isCheckSuccess = controller.signer.verifySign(checkKey, checkMap);
        } catch (Exception e) {
            // An exception from verifySign ends handling silently, like a failed check below. In
            // both cases no result is reported and controller.signer is left as it was.
            return;
        }
        if (!isCheckSuccess) {//验签不通过
            return;
        }
        String merchantNo = response.getMerchantNo(); //商户号
        String dateTime = response.getDateTime();    //交易时间
        String merchantName = response.getMerchantName(); //商户名称
        // Only terminal serial and amount are decrypted; the other fields are reported as
        // received, so both decrypt calls must run before the signer is cleared.
        String deviceId = controller.signer.decryptWithKey(response.getTerSerialNo()); //终端号
        String bankName = response.getIssuingBank(); //银行
        String cardNo = response.getMaskedPAN();     //卡号
        String transType = response.getTransType();   //交易类型
        String referenceNo = response.getReferenceNo(); //参考号
        String orderAmt = controller.signer.decryptWithKey(response.getOrderAmt()); //交易金额
        String posSeqId = response.getPosSeqId();    //pos流水号
        String batchNo = response.getBatchNo();      //批次号

        // The signer is cleared only after a verified reply has been decrypted, just before the
        // result goes to the callback.
        controller.signer=null;
        // Unlike the error path in PaymentResultHandler, retCode is passed through unchanged, with
        // no 00R1 mapping and no follow-up query.
        controller.callback.onPaymentResult(response.getRetMsg(), response.getRetCode(), response.getTorderId(), merchantNo, dateTime, 
                merchantName, deviceId, bankName, cardNo, transType, posSeqId, batchNo, referenceNo, orderAmt);
    }
}
