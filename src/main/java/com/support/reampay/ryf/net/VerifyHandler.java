/*
 * A ResponseHandler used by RequestManager that adds bounded resends on error replies and a
 * signature check on success replies, reading the signer, the ids and the retry counter from its
 * owner.
 */
package com.support.reampay.ryf.net;

import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.support.reampay.ryf.message.PosBillResponse;

import java.util.HashMap;
import java.util.Map;

final class VerifyHandler extends ResponseHandler {
    final RequestManager owner;

    VerifyHandler(RequestManager instance) {
        owner = instance;
    }

    // 发生失败时，主动连接服务器3次
    public final void handleError(Message rspMsg) {
        super.handleError(rspMsg);

        // retryCount starts at 1, so error replies lead to at most two resends: 1 becomes 2 and
        // sends, 2 becomes 3 and sends, and at 3 it stops.
        if (owner.retryCount == 3) {
            return;
        }

        owner.retryCount++;
        // send generates new keys and encrypts the stored ids again, so each retry builds a fresh
        // request rather than replaying the old one.
        owner.send(owner.signer, owner.merchantId, owner.orderId);
    }

    // 验签
    public final void handleSuccess(Message message) {
        // super.handleSuccess is not called, so hideLoading does not run on this path; obj is
        // parsed as a PosBillResponse.
        PosBillResponse rps = (new Gson()).fromJson((message.obj != null ? message.obj.toString() : null), PosBillResponse.class);
        // 只处理成功响应
        if (!"0000".equals(rps.getRetCode())) {
            return;
        }
        boolean isSuccess = true;
        // Only seq, funCode and retCode are checked, in this order, against the sign value carried
        // in the same map.
        String[] params = { "seq", "funCode", "retCode" };
        Map<String, String> map = new HashMap<String, String>();
        map.put("seq", rps.getSeq());
        map.put("funCode", rps.getFunCode());
        map.put("retCode", rps.getRetCode());
        map.put("sign", rps.getSign());

        try {
            isSuccess = owner.signer.verifySign(params, map);
        } catch (Exception e) {
            // Any exception during verification counts as a failed check.
            isSuccess = false;
        }
        if (!isSuccess) {
            Toast.makeText(owner.callback.getContext(), "验签失败", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
