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
	Activity activity2;
	SecureSigner activity;
	ImgTipsCallback tipsCallback;
	private String merchantId;
	private ResponseHandler uploadHandler;
	private ContextCallback loadingCallback;
	
	public ImageUtil(Activity activity,String merchantId,ImgTipsCallback imgTipsCallback) {
		uploadHandler=new ImgUploadHandler(this);
		loadingCallback=new ImgLoadingCallback(this);
		this.merchantId=merchantId;
		this.activity2=activity;
		this.tipsCallback=imgTipsCallback;
	}
	public void uploadPic(final String orderNo,final String string,final String timest,final File file){
		if(TextUtils.isEmpty(orderNo)){
			Toast.makeText(activity2, "订单号为空", Toast.LENGTH_SHORT).show();
			return;
		}
		activity = SdkConfig.getInstance().getHelper(SecureSigner.class);
		try {
			activity.generateKeys();
		} catch (Exception e) {
			return;
		}
		String requestData = buildUploadRequest(this.activity,orderNo, string, timest);
		uploadHandler.upload("http://203.0.113.20:8680/mobilePayFront/uploadPictureSDK.do", requestData, file, loadingCallback);
	}
	
	private String buildUploadRequest(SecureSigner activity,String orderNo,String string,String timest) {
		PosTransRequest request=new PosTransRequest();
		SdkConfig.getInstance().populateRequest(activity2, request);
		request.setFunCode("7007");
		request.setMobKey(activity.getEncryptedKey());
		SdkConfig.getInstance().getContextHelper(activity2).refresh();
		String[] signParams={"seq","funCode","IMEI","MAC","IP","mobKey","taccountId","torderId"};
		final Map<String,String> signMap = new HashMap<String,String>();
		signMap.put("seq", request.getSeq());
		signMap.put("funCode", request.getFunCode());
		signMap.put("IMEI", request.getImei());
		signMap.put("MAC", request.getMac());
		signMap.put("IP",request.getIp());
		signMap.put("mobKey", request.getMobKey());
		request.setTaccountId(activity.encryptWithKey(merchantId));
		request.setTorderId(activity.encryptWithKey(orderNo));
		signMap.put("taccountId", request.getTaccountId());
		signMap.put("torderId", request.getTorderId());
		request.setMerId(string);
		request.setTransTime(timest);
		try {
			final String signValue = activity.signParams(signParams, signMap);
			request.setSign(signValue);
		} catch (Exception e) {
		}
		Gson gson=new Gson();
		return gson.toJson(request);
	}
	
	public void downloadPic(String picUrl) {
        if(TextUtils.isEmpty(picUrl)){
        	Toast.makeText(activity2, "下载地址为空", Toast.LENGTH_SHORT).show();
        	return;
        }
		new ImgDownloadTask(this).execute(picUrl);
	}
}
