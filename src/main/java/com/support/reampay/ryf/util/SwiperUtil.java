/*
 * Gets card-reader keys for a device serial number. getDeviceNo creates a SwiperPayment as the
 * reader and asks it for the device number through the TipsCallback. getSwiperBase generates
 * signer keys and builds a signed request holding the encrypted serial. It sends the request
 * through SwiperHandler, which stores the returned keys in SdkConfig and may hand the reader back.
 * The fields are package-visible so the handler and the loading callback can read them.
 */
package com.support.reampay.ryf.util;

import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.support.reampay.ryf.callback.ContextCallback;
import com.support.reampay.ryf.callback.TipsCallback;
import com.support.reampay.ryf.config.SdkConfig;
import com.support.reampay.ryf.crypto.SecureSigner;
import com.support.reampay.ryf.message.PosKeyResponse;
import com.support.reampay.ryf.net.ResponseHandler;
import com.support.reampay.ryf.pos.SwiperPayment;

import java.util.HashMap;
import java.util.Map;

public class SwiperUtil {
	FragmentActivity activity;
	/**
	 * Set only by getDeviceNo, so it is null until that has run.
	 */
	SwiperBase swiperBase;
	private String deviceNo;
	TipsCallback callback;
	SecureSigner signer;
	private ResponseHandler queryHandler;
	private ContextCallback loadingCallback;
	/**
	 * Written by SwiperHandler with the decrypted posType from the reply.
	 */
	String posType;
	
	public SwiperUtil(FragmentActivity activity,
			TipsCallback callback) {
		this.queryHandler=new SwiperHandler(this);
		this.loadingCallback=new SwiperLoadingCallback(this);
		this.activity=activity;
		this.callback=callback;
	}
	
	private String buildSwiperBaseRequest(){
		PosKeyResponse keyRequest = new PosKeyResponse();
		SdkConfig.getInstance().populateRequest(activity.getApplicationContext(), keyRequest);
		keyRequest.setFunCode("0024");
		keyRequest.setMobKey(signer.getEncryptedKey());
		keyRequest.setTerminalId(signer.encryptWithKey(deviceNo));
		// The serial is signed under the name "terminal_id" in its encrypted form. If signing
		// throws, the request is sent without a sign value.
		String[] signParams = { "seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "terminal_id" };
		final Map<String, String> signMap = new HashMap<String, String>();
		signMap.put("seq", keyRequest.getSeq());
		signMap.put("funCode", keyRequest.getFunCode());
		signMap.put("IMEI", keyRequest.getImei());
		signMap.put("MAC", keyRequest.getMac());
		signMap.put("IP", keyRequest.getIp());
		signMap.put("mobKey", keyRequest.getMobKey());
		signMap.put("terminal_id", keyRequest.getTerminalId());
		try {
			final String signValue = signer.signParams(signParams, signMap);
			keyRequest.setSign(signValue);
		} catch (Exception e) {
		}
		Gson gson=new Gson();
	    return gson.toJson(keyRequest);
	}

	public void getSwiperBase(String deviceSn,TipsCallback swiperBaseCallback) {
	    this.deviceNo = deviceSn;
	    // Replaces the callback given to the constructor, so later progress and results go to
	    // swiperBaseCallback.
	    this.callback = swiperBaseCallback;
		// buildSwiperBaseRequest needs the keys, so they are generated first. If that throws, the
		// method returns with no callback.
		signer = SdkConfig.getInstance().getHelper(SecureSigner.class);
		try {
			signer.generateKeys();
		} catch (Exception e) {
			return;
		}
		String requestData = buildSwiperBaseRequest();
		queryHandler.fetch("http://203.0.113.20:8680/mobileFront/mobFrontBusinessSDK.do?reqJson=", requestData, loadingCallback);
	}

	public void getDeviceNo() {
		// Each call creates a new SwiperPayment and drops the previous reader.
		swiperBase = new SwiperPayment(activity);
		swiperBase.getDeviceNo(callback);
	}
}
