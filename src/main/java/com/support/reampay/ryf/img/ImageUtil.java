/*
 * Uploads an order's picture file and downloads a picture by URL, and reports both to the
 * ImgTipsCallback given at construction. uploadPic gets a SecureSigner from SdkConfig, generates
 * its keys, and builds a signed JSON request. It sends that request with the file through
 * ImgUploadHandler, which later reads the shared signer field to verify the reply and then clears
 * it. ImgLoadingCallback forwards progress events to the same tips callback. downloadPic hands the
 * URL to a new ImgDownloadTask, which decodes a Bitmap in the background.
 */
package com.support.reampay.ryf.img;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.support.reampay.ryf.callback.ContextCallback;
import com.support.reampay.ryf.config.SdkConfig;
import com.support.reampay.ryf.crypto.SecureSigner;
import com.support.reampay.ryf.message.PosTransRequest;
import com.support.reampay.ryf.net.ResponseHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ImageUtil {
	Activity activity;
	/**
	 * Set by each uploadPic call and read by ImgUploadHandler when the reply arrives. A later
	 * upload replaces it, and the handler sets it to null once it has reported a result.
	 */
	SecureSigner signer;
	ImgTipsCallback tipsCallback;
	private String merchantId;
	private ResponseHandler uploadHandler;
	private ContextCallback loadingCallback;
	
	public ImageUtil(Activity activity,String merchantId,ImgTipsCallback imgTipsCallback) {
		uploadHandler=new ImgUploadHandler(this);
		loadingCallback=new ImgLoadingCallback(this);
		this.merchantId=merchantId;
		this.activity=activity;
		this.tipsCallback=imgTipsCallback;
	}
	public void uploadPic(final String orderNo,final String merId,final String transTime,final File file){
		if(TextUtils.isEmpty(orderNo)){
			Toast.makeText(activity, "订单号为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// The keys must exist before buildUploadRequest runs, because that method calls
		// getEncryptedKey and encryptWithKey. If generateKeys throws, the upload ends here with no
		// toast and no callback.
		signer = SdkConfig.getInstance().getHelper(SecureSigner.class);
		try {
			signer.generateKeys();
		} catch (Exception e) {
			return;
		}
		String requestData = buildUploadRequest(this.signer,orderNo, merId, transTime);
		uploadHandler.upload("http://203.0.113.20:8680/mobilePayFront/uploadPictureSDK.do", requestData, file, loadingCallback);
	}
	
	/**
	 * Only the eight names in signParams are signed, and taccountId and torderId are signed in
	 * their encrypted form. merId and transTime go into the JSON but not into the signature. If
	 * signParams throws, the request is still serialized, just without a sign value.
	 */
	private String buildUploadRequest(SecureSigner signer,String orderNo,String merId,String transTime) {
		PosTransRequest request=new PosTransRequest();
		SdkConfig.getInstance().populateRequest(activity, request);
		request.setFunCode("7007");
		request.setMobKey(signer.getEncryptedKey());
		SdkConfig.getInstance().getContextHelper(activity).refresh();
		String[] signParams={"seq","funCode","IMEI","MAC","IP","mobKey","taccountId","torderId"};
		final Map<String,String> signMap = new HashMap<String,String>();
		signMap.put("seq", request.getSeq());
		signMap.put("funCode", request.getFunCode());
		signMap.put("IMEI", request.getImei());
		signMap.put("MAC", request.getMac());
		signMap.put("IP",request.getIp());
		signMap.put("mobKey", request.getMobKey());
		request.setTaccountId(signer.encryptWithKey(merchantId));
		request.setTorderId(signer.encryptWithKey(orderNo));
		signMap.put("taccountId", request.getTaccountId());
		signMap.put("torderId", request.getTorderId());
		request.setMerId(merId);
		request.setTransTime(transTime);
		try {
			final String signValue = signer.signParams(signParams, signMap);
			request.setSign(signValue);
		} catch (Exception e) {
		}
		Gson gson=new Gson();
		return gson.toJson(request);
	}
	
	public void downloadPic(String picUrl) {
        if(TextUtils.isEmpty(picUrl)){
        	Toast.makeText(activity, "下载地址为空", Toast.LENGTH_SHORT).show();
        	return;
        }
		// A new task is built on every call because an AsyncTask instance can only be executed
		// once.
		new ImgDownloadTask(this).execute(picUrl);
	}
}
