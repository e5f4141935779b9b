/*
 * Keeps a process-wide singleton that builds a signed, encrypted query from a merchant id and an
 * order id and passes it to its VerifyHandler to fetch. send stores the signer and both ids in
 * package fields first, because VerifyHandler reads them back to resend on error and to verify the
 * reply signature. getInstance swaps in the caller's callback and resets retryCount to 1 on every
 * call, so each caller starts with a fresh retry budget.
 */
package com.support.reampay.ryf.net;

import android.util.Log;

import com.google.gson.Gson;
import com.support.reampay.ryf.callback.ContextCallback;
import com.support.reampay.ryf.config.SdkConfig;
import com.support.reampay.ryf.crypto.SecureSigner;
import com.support.reampay.ryf.message.SignatureParams;

/**
 * 网络请求管理器
 */
public class RequestManager {
    /**
     * Attempt number read and raised by VerifyHandler; it starts at 1, and resending stops once it
     * reaches 3.
     */
    int retryCount;
    ContextCallback callback;
    SecureSigner signer;
    String orderId;
    String merchantId;
    private static final String TAG = RequestManager.class.getSimpleName();
    private ResponseHandler handler;
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile RequestManager instance = null;

    public static RequestManager getInstance(ContextCallback callback) {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager(callback);
                }
            }
        }
        instance.callback = callback;
        instance.retryCount = 1;
        return instance;
    }

    private RequestManager(ContextCallback callback) {
        handler = new VerifyHandler(this);
        retryCount = 1;
        this.callback = callback;
    }

    /**
	 * 执行新的请求
	 * @param signer
	 * @param merchantId
	 * @param orderId
	 */
    public final void send(SecureSigner signer, String merchantId, String orderId) {
        this.signer = signer;
        this.orderId = orderId;
        this.merchantId = merchantId;
        try {
            // If key generation fails, send returns quietly: no message is posted, so progress is
            // neither shown nor hidden.
            signer.generateKeys();
        } catch (Exception e) {
            return;
        }

        // Both ids are encrypted with the key just generated, and that key travels encrypted
        // through getEncryptedKey, so generateKeys has to run first.
        String encryptedOrderId = signer.encryptWithKey(orderId);
        String encryptedMerchId = signer.encryptWithKey(merchantId);
        String buildedReq = buildRequest(signer, encryptedOrderId, encryptedMerchId);
        handler.fetch("http://203.0.113.20:8680/mobilePayFront//mobPayFrontBusinessSDK.do?reqJson=", buildedReq, callback);
    }

    private String buildRequest(SecureSigner signer, String encryptedOrderId, String encryptedMerchId) {
        SignatureParams signatureParams = new SignatureParams();

        // 获取全局配置中对应的值
        SdkConfig.getInstance().populateRequest(callback.getContext(), signatureParams);
        signatureParams.setFunCode("7008");
        signatureParams.setMobKey(signer.getEncryptedKey());
        signatureParams.setTorderId(encryptedOrderId);
        signatureParams.setTaccountId(encryptedMerchId);

        try {
            // The signature covers the fields named by getParamNames as they stand after
            // populateRequest and the setters above, so those must come first. A signing exception
            // is only logged, and the JSON is built without setSign having been called.
            signatureParams.setSign(signer.signParams(signatureParams.getParamNames(), signatureParams.toParamMap()));
        } catch (Exception ex) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "签名异常", ex);
            }
        }

        // 封装后生成返回的JSON字符串
        return (new Gson()).toJson(signatureParams);
    }
}
