/*
 * Handles the reply to SwiperUtil.getSwiperBase. A network error or failure reports
 * onBackSwiperBase(null, ""). A reply with retCode "0000" and a valid signature over nine fields
 * has its posType and three work keys decrypted with the request's signer. Those values are stored
 * in SdkConfig. Only when posType is "9" are the reader object and the decrypted taccountId passed
 * back to the host.
 */
package com.support.reampay.ryf.util;

import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.support.reampay.ryf.config.SdkConfig;
import com.support.reampay.ryf.message.PosKeyResponse;
import com.support.reampay.ryf.net.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

final class SwiperHandler extends ResponseHandler {
	final SwiperUtil swiperUtil;

	SwiperHandler(SwiperUtil swiperUtil) {
		this.swiperUtil=swiperUtil;
	}

	@Override
	public final void handleError(Message message) {
		super.handleError(message);
		// A null reader with an empty account string lets the host treat errors and failures the
		// same way.
		this.swiperUtil.callback.onBackSwiperBase(null, "");
	}
	
	@Override
	public final void handleFailure(Message message) {
		super.handleFailure(message);
		this.swiperUtil.callback.onBackSwiperBase(null, "");
	}
	
	@Override
	public final void handleSuccess(Message message) {
		super.handleSuccess(message);
		String resultMessage = message.obj != null ? message.obj.toString() : null;
		Gson gson=new Gson();
		PosKeyResponse keyResponse=gson.fromJson(resultMessage, PosKeyResponse.class);
		// Any retCode other than "0000" shows retMsg as a toast and makes no callback.
		if (!"0000".equals(keyResponse.getRetCode())) {
			Toast.makeText(this.swiperUtil.activity, keyResponse.getRetMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
		// Nine fields are signed, and retMsg is one of them. The signature itself is added under
		// "sign" outside this name list.
		String[] signParams = { "seq","funCode", "retCode", "retMsg", "workKey1", "workKey2", "workKey3", "posType", "taccountId" };
		final Map<String, String> signMap = new HashMap<String,String>();
		signMap.put("seq", keyResponse.getSeq());
		signMap.put("funCode", keyResponse.getFunCode());
		signMap.put("retCode", keyResponse.getRetCode());
		signMap.put("retMsg", keyResponse.getRetMsg());
		signMap.put("workKey1", keyResponse.getWorkKey1());
		signMap.put("workKey2", keyResponse.getWorkKey2());
		signMap.put("workKey3",keyResponse.getWorkKey3());
		signMap.put("posType", keyResponse.getPosType());
		signMap.put("taccountId", keyResponse.getTaccountId());
		signMap.put("sign", keyResponse.getSign());
		boolean checkPass;
		try {
			checkPass = swiperUtil.signer.verifySign(signParams, signMap);
		} catch (Exception e) {
			checkPass = false;
		}
		if (!checkPass) {
			Toast.makeText(swiperUtil.activity, ResourceUtil.getStringResource(swiperUtil.activity, "check_sign_error"), Toast.LENGTH_SHORT).show();
			return;
		}
		// The decrypted posType is kept on SwiperUtil and also copied into SdkConfig, so both hold
		// the same value.
		swiperUtil.posType=swiperUtil.signer.decryptWithKey(keyResponse.getPosType());
        // workKey1 becomes the session key, workKey2 the PIN key and workKey3 the track key.
        SdkConfig.getInstance().setSessionKey(swiperUtil.signer.decryptWithKey(keyResponse.getWorkKey1()));
        SdkConfig.getInstance().setPinKey(swiperUtil.signer.decryptWithKey(keyResponse.getWorkKey2()));
        SdkConfig.getInstance().setTrackKey(swiperUtil.signer.decryptWithKey(keyResponse.getWorkKey3()));
        SdkConfig.getInstance().setPosType(swiperUtil.posType);
        // For any other posType the keys are still stored, but the host gets no callback. The
        // reader passed here is null unless SwiperUtil.getDeviceNo ran earlier.
        if(TextUtils.equals("9", swiperUtil.posType)){
        	swiperUtil.callback.onBackSwiperBase(swiperUtil.swiperBase,swiperUtil.signer.decryptWithKey(keyResponse.getTaccountId()));
        }
	}
}
