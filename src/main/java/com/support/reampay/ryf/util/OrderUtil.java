/*
 * Queries the state of an order. checkOrderState gets a SecureSigner from SdkConfig, generates
 * keys, and builds a signed JSON request with the order number encrypted. It sends the request
 * through OrderQueryHandler, and OrderLoadingCallback drives the progress display. The signer
 * stays in a package-visible field so the handler can verify and decrypt the reply, and the
 * handler then sets it to null. Results reach the OrderStatusCallback passed to the constructor.
 */
package com.support.reampay.ryf.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.support.reampay.ryf.callback.ContextCallback;
import com.support.reampay.ryf.callback.OrderStatusCallback;
import com.support.reampay.ryf.config.SdkConfig;
import com.support.reampay.ryf.crypto.SecureSigner;
import com.support.reampay.ryf.message.PosOrderResponse;
import com.support.reampay.ryf.net.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class OrderUtil {
	Activity activity;
	/**
	 * Replaced by each checkOrderState call. OrderQueryHandler reads it and then nulls it.
	 */
	SecureSigner signer;
	private ResponseHandler queryHandler;
	private ContextCallback loadingCallback;
	OrderStatusCallback callback;
	
	public OrderUtil(Activity activity,
			OrderStatusCallback checkOrderStateCallback) {
		this.queryHandler=new OrderQueryHandler(this);
		this.loadingCallback=new OrderLoadingCallback(this);
		this.activity=activity;
		this.callback=checkOrderStateCallback;
	}
	
	public void checkOrderState(final String orderNo){
		if(TextUtils.isEmpty(orderNo)){
			Toast.makeText(activity, "订单号为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// buildQueryRequest calls getEncryptedKey and encryptWithKey, so keys are generated first.
		// If generating them throws, the query ends silently with no toast or callback.
		signer = SdkConfig.getInstance().getHelper(SecureSigner.class);
		try {
			signer.generateKeys();
		} catch (Exception e) {
			return;
		}
		final String requestData = buildQueryRequest(orderNo);
		queryHandler.fetch("http://203.0.113.20:8680/mobilePayFront//mobPayFrontBusinessSDK.do?reqJson=", requestData, loadingCallback);
	}
	
	private String buildQueryRequest(String orderNo) {
		// This method never sets seq, IMEI, MAC or IP, so the values it signs come from what
		// populateRequest filled in.
		PosOrderResponse orderRequest = new PosOrderResponse();
		SdkConfig.getInstance().populateRequest(activity.getApplicationContext(), orderRequest);
		orderRequest.setFunCode("2010");
		orderRequest.setMobKey(signer.getEncryptedKey());
		orderRequest.setTorderId(signer.encryptWithKey(orderNo));
		// The signature covers these seven names, including torderId in its encrypted form. If
		// signing throws, the request is sent without a sign value.
		String[] signParams = { "seq", "funCode", "IMEI", "MAC", "IP", "mobKey", "torderId" };
		final Map<String, String> signMap = new HashMap<String, String>();
		signMap.put("seq", orderRequest.getSeq());
		signMap.put("funCode", orderRequest.getFunCode());
		signMap.put("IMEI", orderRequest.getImei());
		signMap.put("MAC", orderRequest.getMac());
		signMap.put("IP", orderRequest.getIp());
		signMap.put("mobKey", orderRequest.getMobKey());
		signMap.put("torderId", orderRequest.getTorderId());
		try {
			final String signValue = signer.signParams(signParams, signMap);
			orderRequest.setSign(signValue);
		} catch (Exception e) {
		}
		Gson gson=new Gson();
        return gson.toJson(orderRequest);
	}
}
