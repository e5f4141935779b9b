/*
 * Handles the server reply to the request SwiperPayment sends for the PAY_TYPE_VALUE[1] pay type,
 * which is built by buildCardTrade. The reply in msg.obj is parsed into a PosBillResponse. Unlike
 * InquiryHandler, it checks retCode before the signature, so failed replies are shown as a toast
 * of retMsg without being verified. A "0000" reply is then checked over eleven signed fields. A
 * bad or throwing check shows the "check_sign_error" toast. Only a verified reply reaches
 * owner.callback.onRefundResult, with the "revocation_success" string and retCode, which is always
 * "0000" at that point. Errors fall to the base ResponseHandler.
 */
package com.support.reampay.ryf.pos;

import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.support.reampay.ryf.message.PosBillResponse;
import com.support.reampay.ryf.net.ResponseHandler;
import com.support.reampay.ryf.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

final class RefundHandler extends ResponseHandler {

    final SwiperPayment owner;

    RefundHandler(SwiperPayment owner) {
        this.owner = owner;
    }
    @Override
    public void handleStart(Message msg) {
        super.handleStart(msg);
    }
    @Override
    public void handleSuccess(Message msg) {
        super.handleSuccess(msg);
        String responseText = msg.obj.toString();
        Gson gson = new Gson();
        PosBillResponse response = gson.fromJson(responseText, PosBillResponse.class);
        // Comparing from the literal keeps a missing retCode from throwing here.
        if (!"0000".equals(response.getRetCode())) {
            Toast.makeText(owner.activity, response.getRetMsg(), Toast.LENGTH_SHORT).show();
            return;
        }

        String[] params = new String[]{"seq", "funCode", "retCode", "merchantName", "merchantNo", "issuingBank", "maskedPAN", "transType", "referenceNo", "orderAmt", "terSerialNo"};
        Map<String, String> signMap = new HashMap<>();
        signMap.put(params[0], response.getSeq());
        signMap.put(params[1], response.getFunCode());
        signMap.put(params[2], response.getRetCode());
        signMap.put(params[3], response.getMerchantName());
        signMap.put(params[4], response.getMerchantNo());
        signMap.put(params[5], response.getIssuingBank());
        signMap.put(params[6], response.getMaskedPAN());
        signMap.put(params[7], response.getTransType());
        signMap.put(params[8], response.getReferenceNo());
        signMap.put(params[9], response.getOrderAmt());
        signMap.put(params[10], response.getTerSerialNo());
        signMap.put("sign", response.getSign());
        boolean isVerifySuccess;
        try {
            isVerifySuccess = owner.signer.verifySign(params, signMap);
        } catch (Exception exception) {
            // A throwing verifier is treated the same as a bad signature, unlike InquiryHandler,
            // which returns silently.
            isVerifySuccess = false;
        }

        if (!isVerifySuccess) {
            Toast.makeText(owner.activity, ResourceUtil.getStringResource(owner.activity, "check_sign_error"), Toast.LENGTH_SHORT).show();
            return;
        }
        owner.callback.onRefundResult(ResourceUtil.getStringResource(owner.activity, "revocation_success"),response.getRetCode());
    }
}
