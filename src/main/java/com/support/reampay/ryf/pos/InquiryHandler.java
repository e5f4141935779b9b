/*
 * Handles the server reply to a card balance inquiry sent by SwiperPayment.submitTransaction. It
 * parses the JSON text in msg.obj into a BalanceResponse and reports through
 * owner.callback.onInquiryResult. On success the reply's signature is checked first, and a failed
 * or throwing check ends silently with no callback. Both paths then pass through retMsg for a
 * non-"0000" code, or decrypt the balance with owner.signer. That signer is whichever instance
 * SwiperPayment last assigned, so it must still be the one whose keys built the request.
 */
package com.support.reampay.ryf.pos;

import android.os.Message;

import com.google.gson.Gson;
import com.support.reampay.ryf.message.BalanceResponse;
import com.support.reampay.ryf.net.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

final  class InquiryHandler extends ResponseHandler {

    final SwiperPayment owner;

    InquiryHandler(SwiperPayment swiperPayment) {
        this.owner = swiperPayment;
    }

    @Override
    public void handleStart(Message msg) {
        super.handleStart(msg);
    }


    @Override
    public void handleError(Message msg) {
        // The error path parses the same body but skips signature verification; a "0000" code here
        // still leads to balance decryption.
        super.handleError(msg);
        String responseText = msg.obj.toString();
        Gson gson = new Gson();
        BalanceResponse response = gson.fromJson(responseText, BalanceResponse.class);
        if (!response.getRetCode().equals("0000")) {
            owner.callback.onInquiryResult(response.getRetMsg(),response.getRetCode());
            return;
        }
        String tradeResult = owner.signer.decryptWithKey(response.getBalance());

        owner.callback.onInquiryResult(tradeResult,response.getRetCode());
    }
    @Override
    public void handleSuccess(Message msg) {
        super.handleSuccess(msg);
        String responseText = msg.obj.toString();
        Gson gson = new Gson();
        BalanceResponse response = gson.fromJson(responseText, BalanceResponse.class);

        // The array gives the signed field names in order and the map their values; the signature
        // itself sits under "sign" and is not in the array.
        String[] params = new String[]{"seq", "funCode", "retCode", "balance"};
        Map<String, String> signMap = new HashMap<>();
        signMap.put(params[0], response.getSeq());
        signMap.put(params[1], response.getFunCode());
        signMap.put(params[2], response.getRetCode());
        signMap.put(params[3], response.getBalance());
        signMap.put("sign", response.getSign());

        boolean isVerifySuccess;
        // A throwing or false verification returns without any onInquiryResult, so the host hears
        // nothing for this inquiry.
        try {
            isVerifySuccess = owner.signer.verifySign(params, signMap);
        } catch (Exception exception) {
            return;
        }
        if (!isVerifySuccess) {
            return;
        }
        if (!response.getRetCode().equals("0000")) {
            owner.callback.onInquiryResult(response.getRetMsg(),response.getRetCode());
            return;
        }
        String tradeResult = owner.signer.decryptWithKey(response.getBalance());

        owner.callback.onInquiryResult(tradeResult,response.getRetCode());
    }
}
