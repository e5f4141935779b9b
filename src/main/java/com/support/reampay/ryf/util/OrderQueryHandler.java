/*
 * Handles the reply to OrderUtil.checkOrderState. It parses a PosOrderResponse and toasts the
 * server message when retCode is not "0000". It then verifies the signature over five fields with
 * the signer OrderUtil used for the request. Finally it decrypts orderStatus and upPosImgStatus
 * and hands both to the host. Only handleSuccess is overridden, so errors and failures get
 * ResponseHandler's own handling.
 */
package com.support.reampay.ryf.util;

import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.support.reampay.ryf.message.PosOrderResponse;
import com.support.reampay.ryf.net.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

final class OrderQueryHandler extends ResponseHandler {
	final OrderUtil orderUtil;

	OrderQueryHandler(OrderUtil orderUtil) {
		this.orderUtil=orderUtil;
	}

	@Override
	public final void handleSuccess(Message msg) {
		super.handleSuccess(msg);
		String resultMessage = msg.obj != null ? msg.obj.toString() : null;
		Gson gson=new Gson();
		PosOrderResponse orderResponse=gson.fromJson(resultMessage, PosOrderResponse.class);
		if (!"0000".equals(orderResponse.getRetCode())) {
			Toast.makeText(orderUtil.activity, orderResponse.getRetMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
		// orderStatus and upPosImgStatus are verified while still encrypted; they are decrypted
		// only after the check passes.
		String[] signParams = { "seq", "funCode", "retCode", "orderStatus",
				"upPosImgStatus" };
		final Map<String, String> signMap = new HashMap<String, String>();
		signMap.put("seq", orderResponse.getSeq());
		signMap.put("funCode", orderResponse.getFunCode());
		signMap.put("retCode", orderResponse.getRetCode());
		signMap.put("orderStatus", orderResponse.getOrderStatus());
		signMap.put("upPosImgStatus", orderResponse.getUpPosImgStatus());
		signMap.put("sign", orderResponse.getSign());
		boolean checkPass;
		try {
			checkPass = orderUtil.signer.verifySign(signParams,
					signMap);
		} catch (Exception e) {
			// An exception during verification counts as a failed check, so it shows the same
			// check-sign toast.
			checkPass = false;
		}
		if (!checkPass) {
			Toast.makeText(orderUtil.activity, ResourceUtil.getStringResource(orderUtil.activity, "check_sign_error"), Toast.LENGTH_SHORT).show();
			return;
		}
		// The signer is needed for decryption here, so it is cleared only after the result has
		// been delivered.
		orderUtil.callback.onCheckResult(orderUtil.signer.decryptWithKey(orderResponse.getOrderStatus()), orderUtil.signer.decryptWithKey(orderResponse.getUpPosImgStatus()));
		orderUtil.signer=null;
	}
}
