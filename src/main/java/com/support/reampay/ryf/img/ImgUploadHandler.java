/*
 * Handles the server reply to an upload started by ImageUtil.uploadPic. A success whose retCode is
 * not "0000" is rerouted to handleError. Otherwise the reply's signature over seq, funCode and
 * retCode is checked with the same signer that signed the request, and only then is the image URL
 * passed on. Every path here that ends in a tip also sets ImageUtil.signer to null.
 */
package com.support.reampay.ryf.img;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.support.reampay.ryf.message.ResponseBean;
import com.support.reampay.ryf.net.ResponseHandler;
import com.support.reampay.ryf.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

final class ImgUploadHandler extends ResponseHandler {
	final ImageUtil imageUtil;

	ImgUploadHandler(ImageUtil imageUtil) {
		this.imageUtil=imageUtil;
	}

	@Override
	public final void handleError(Message message) {
		super.handleError(message);
		Gson gson=new Gson();
		// Parses message.obj as a ResponseBean JSON body and appends its retMsg on a new line
		// after the localized failure text.
		ResponseBean bean=gson.fromJson(message.obj.toString(), ResponseBean.class);
		imageUtil.signer=null;
		this.imageUtil.tipsCallback.showTips("0047", ResourceUtil.getStringResource(imageUtil.activity, "cardholder_signature_upload_failed")+"\n"+bean.getRetMsg());
	}
	
	@Override
	public final void handleFailure(Message message) {
		super.handleFailure(message);
		imageUtil.signer=null;
		this.imageUtil.tipsCallback.showTips("0047", ResourceUtil.getStringResource(imageUtil.activity, "cardholder_signature_upload_failed"));
	}
	
	@Override
	public final void handleSuccess(Message message) {
		super.handleSuccess(message);
		Gson gson=new Gson();
		ResponseBean bean=gson.fromJson(message.obj.toString(), ResponseBean.class);
		if(!TextUtils.equals("0000", bean.getRetCode())){
			handleError(message);
			return;
		}
		String[] splitParams = { "seq", "funCode", "retCode" };
		final Map<String, String> sigMap = new HashMap<String, String>();
		sigMap.put("seq", bean.getSeq());
		sigMap.put("funCode", bean.getFunCode());
		sigMap.put("retCode", bean.getRetCode());
		// The signature goes into the map under "sign", but it is not one of the listed names, so
		// it is not part of the fields being checked.
		sigMap.put("sign", bean.getSign());
		try {
			// A mismatch or an exception returns here with no callback or tip to the host.
			boolean success=imageUtil.signer.verifySign(splitParams, sigMap);
			if (!success) {
				return;
			}
		} catch (Exception e) {
			return;
		}
		// onUploadFinish is called before the signer is cleared and before success tip "0046" is
		// shown.
		this.imageUtil.tipsCallback.onUploadFinish(bean.getImageUrl());
		imageUtil.signer=null;
		this.imageUtil.tipsCallback.showTips("0046", ResourceUtil.getStringResource(imageUtil.activity, "img_upload_success"));
	}
}
