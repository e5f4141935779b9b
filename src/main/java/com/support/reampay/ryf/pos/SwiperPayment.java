/*
 * Drives an audio card-reader transaction from setup to server request. init validates and stores
 * the merchant, amount and pay type, then initDevice registers with the reader library.
 * searchBluetoothDevice injects keys, and startSwipe asks the reader for a card using the amount.
 * showPasswordDialog collects the PIN through PasswordInputAdapter, which calls submitTransaction;
 * that method picks a request builder and a response handler from payType. The handler fields
 * built from this share package-private state (request, pin, signer, callback, activity) with the
 * helper classes, which is why the static helpers take the instance.
 */
package com.support.reampay.ryf.pos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.msafepos.sdk.HXPos;
import com.msafepos.sdk.Util;
import com.msafepos.sdk.listener.OnBluePosExtrEvent;
import com.msafepos.sdk.listener.OnStartRecordFail;
import com.msafepos.sdk.listener.PosEvent;
import com.support.reampay.ryf.callback.ContextCallback;
import com.support.reampay.ryf.callback.TipsCallback;
import com.support.reampay.ryf.config.SdkConfig;
import com.support.reampay.ryf.crypto.SecureSigner;
import com.support.reampay.ryf.dialog.PasswordInputDialog;
import com.support.reampay.ryf.dialog.PasswordInputListener;
import com.support.reampay.ryf.message.CardBean;
import com.support.reampay.ryf.message.RequestBuilder;
import com.support.reampay.ryf.net.ResponseHandler;
import com.support.reampay.ryf.util.ResourceUtil;
import com.support.reampay.ryf.util.SwiperBase;
import com.support.reampay.ryf.util.SwiperConfig;

import java.math.BigDecimal;

/**
 * 音频刷卡器的刷卡流程相关代码
 */
public final class SwiperPayment extends SwiperBase {

    private OnBluePosExtrEvent bluePosEvent;
    /**
     * posEvent stays null until getDeviceNo assigns it, so an initDevice call before then passes
     * null to init2.
     */
    private PosEvent posEvent;
    FragmentActivity activity;
    /**
     * Filled across the flow: init sets the sub-order id, handleEncryptedData sets the encrypted
     * tracks, and the masked PAN feeds the dialog and the PIN block.
     */
    CardBean request = new CardBean();
    PasswordInputDialog passwordDialog;
    String merchantNo;
    /**
     * Held in major units after init, for example "1234" becomes "12.34"; startSwipe converts it
     * back.
     */
    String amount;
    /**
     * Chooses the submitTransaction branch: PAY_TYPE_VALUE[2] is a card query, PAY_TYPE_VALUE[1] a
     * card trade, and anything else a payment.
     */
    String payType;
    /**
     * Replaced with a fresh helper and new keys on every submit or query; the response handlers
     * verify and decrypt with whatever instance is current when the reply arrives.
     */
    SecureSigner signer;
    String extraInfo;
    TipsCallback callback;
    /**
     * Holds the raw password until PasswordInputAdapter replaces it with the hex of the encrypted
     * PIN block; it stays empty when the user confirms nothing.
     */
    String pin;
    String encryptedData;


    public SwiperPayment(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void init(String merchantNo, String amount, String payType, TipsCallback tipsCallback) {
        // The four-argument form uses "" as the order id.
        init(merchantNo, amount, payType, tipsCallback, "");
    }

    /**
     * 该方法主要用来初始化相关数值
     */
    @Override
    public final void init(String merchantNo, String amount, String payType, TipsCallback tipsCallback, String orderId) {
        // These three are stored before validation, so they stay set even when a check below fails
        // and returns. On failure initDevice and initDatas are not reached.
        this.merchantNo = merchantNo;
        callback = tipsCallback;
        extraInfo = orderId;
        if (TextUtils.isEmpty(merchantNo)) {
            Toast.makeText(activity, "商户号为空,请获取刷卡器实例", Toast.LENGTH_SHORT).show();
            return;
        }
        if (SdkConfig.isInvalidAmount(amount)) {
            Toast.makeText(activity, "金额错误", Toast.LENGTH_SHORT).show();
            return;
        }
        request.setMerSubOrderId(extraInfo);
        this.payType = payType;
        // The connected flag lives in the SdkConfig singleton. startSwipe reads it to pick the
        // swipe mode, and showPasswordDialog reads it to blank the amount.
        if (TextUtils.equals(SwiperConfig.PAY_TYPE_VALUE[2], this.payType)) {
            SdkConfig.getInstance().setConnected(true);
        } else {
            SdkConfig.getInstance().setConnected(false);
        }
        // Example: "1234" becomes "12.34", and "5" becomes "0.05".
        this.amount = new BigDecimal(amount).movePointLeft(2).toString();
        initDevice();

        // initDevice signals failure only through the "0017" tip, so initDatas and the "0000" tip
        // still follow an unsupported phone.
        callback.initDatas();
        tipsCallback.showTips("0000", "初始化设备...");
    }

    /**
     * 初始设备
     */
    private void initDevice() {
        // If init2 returns null, the debug switch and the record-fail listener are not set either.
        if (HXPos.init2(posEvent, activity, 0) == null) {
            callback.showTips("0017", "该手机不支持音频刷卡器");
            return;
        }
        HXPos.debug = false;

        HXPos.evt_startRecordFail = recordFailListener;
    }

    /**
     * 提示设备已连接并下发密钥
     */
    @Override
    public final void searchBluetoothDevice() {
        // No scan happens here; the method reports the audio device as connected and injects keys.
        callback.showTips("0002", "音频设备已连接");
        sendUpdateKey();
    }

    /**
     * 该方法用来传递主秘钥数据给刷卡器
     */
    static void sendUpdateKey() {
        // Each key contributes substring(0, 32) plus substring(32, 40), which is its first 40
        // characters. That makes 120 hex characters in pin, session and track order, and every key
        // string must be at least 40 characters long or substring throws.
        HXPos.getObj().SendUpdateKey(22, Util.HexToBin(
                SdkConfig.getInstance().getPinKey().substring(0, 32)
                        + SdkConfig.getInstance().getPinKey().substring(32, 40)
                        + SdkConfig.getInstance().getSessionKey().substring(0, 32)
                        + SdkConfig.getInstance().getSessionKey().substring(32, 40)

                        + SdkConfig.getInstance().getTrackKey().substring(0, 32)
                        + SdkConfig.getInstance().getTrackKey().substring(32, 40)), 0, 0, 0);
    }

    /**
     * 该方法用来关闭整个刷卡器实例
     */
    @Override
    public final void onDestroy() {
        // Closes the reader before removing the microphone plug hook.
        HXPos.getObj().close();
        HXPos.getObj().unHookMicPlugDetect();
    }

    /**
     * 打开系统声音设置
     */
    @Override
    public final void removeSoundEffects() {
        super.removeSoundEffects();
        activity.startActivity(new Intent("android.settings.SOUND_SETTINGS"));
    }

    /**
     * 该方法用来适配刷卡设备
     */
    @Override
    public final void automaticAdaptation() {
        super.automaticAdaptation();
        // Re-initialising first makes the reader object ready before the test starts;
        // recording5Seconds follows the same order.
        initDevice();
        HXPos.getObj().StartAutoTest();
    }

    /**
     * 该方法用来录制5秒钟音频
     */
    @Override
    public final void recording5Seconds() {
        super.recording5Seconds();
        initDevice();
        HXPos.rpcm.saveLoop();
    }

    /**
     * 此方法用来连接刷卡器并读取设备号
     */
    @Override
    public final void getDeviceNo(TipsCallback tipsCallback) {
        super.getDeviceNo(tipsCallback);
        // Order matters: the callback is stored first, and new listeners are created. The reader
        // is then closed and re-initialised with the new posEvent, so later events reach this
        // instance, before Start(0) begins reading.
        callback = tipsCallback;
        initDevice();
        bluePosEvent = new BluePosScanListener(this);
        posEvent = new PosEventListener(this);
        HXPos.getObj().close();
        HXPos.init2(posEvent, activity, 0);
        HXPos.getObj().Start(0);
    }

    /**
     * 按支付类型组包并提交交易请求
     */
    static void submitTransaction(SwiperPayment payment) {
        // If signer setup throws, this branch returns with no callback or request sent, as the
        // other branches do.
        if (TextUtils.equals(SwiperConfig.PAY_TYPE_VALUE[2], payment.payType)) {
            CardBean cardBean = payment.request;
            String pin = payment.pin;
            String posType = SdkConfig.getInstance().getPosType();
            if (cardBean != null) {
                try {
                    payment.signer = SdkConfig.getInstance().getHelper(SecureSigner.class);
                    payment.signer.generateKeys();
                } catch (Exception e) {
                    return;
                }
                String data = RequestBuilder.buildCardQuery(payment.activity.getApplicationContext(),
                        payment.merchantNo, payment.signer, cardBean, "156", pin, posType);
                // The reply goes to InquiryHandler, with ProgressListener as the context callback.
                payment.inquirySender.fetch("http://203.0.113.10:8680/mobilePayFront//mobPayFrontBusinessSDK.do?reqJson=",
                        data, payment.responseCallback);
            }
            return;
        }
        if (TextUtils.equals(SwiperConfig.PAY_TYPE_VALUE[1], payment.payType)) {
            CardBean cardBean = payment.request;
            String pin = payment.pin;
            String posType = SdkConfig.getInstance().getPosType();
            payment.signer = SdkConfig.getInstance().getHelper(SecureSigner.class);
            String data;
            try {
                payment.signer.generateKeys();
                data = null;
            } catch (Exception e) {
                return;
            }
            try {
                data = RequestBuilder.buildCardTrade(payment.activity.getApplicationContext(),
                        payment.merchantNo, payment.signer, payment.extraInfo, cardBean, pin, posType);
            } catch (Exception e) {
                // 组包失败时仍以空报文提交
            }
            // The reply to the card-trade request goes to RefundHandler.
            payment.refundSender.fetch("http://203.0.113.10:8680/mobilePayFront//mobPayFrontBusinessSDK.do?reqJson=",
                    data, payment.responseCallback);
            return;
        }
        // The default branch covers every other payType, null included, and sends the amount in
        // major units.
        CardBean cardBean = payment.request;
        String amount = payment.amount;
        String pin = payment.pin;
        String posType = SdkConfig.getInstance().getPosType();
        payment.signer = SdkConfig.getInstance().getHelper(SecureSigner.class);
        try {
            payment.signer.generateKeys();
        } catch (Exception e) {
            return;
        }
        String data = RequestBuilder.buildPayment(payment.activity.getApplicationContext(),
                payment.merchantNo, payment.signer, cardBean, amount, pin, posType);
        payment.paySender.fetch("http://203.0.113.10:8680/mobilePayFront//mobPayFrontBusinessSDK.do?reqJson=",
                data, payment.responseCallback);
    }

    /**
     * 刷卡器返回的加密数据作为磁道密文
     */
    void handleEncryptedData() {
        request.setEncTracks(encryptedData);
    }

    /**
     * Drops the reference without dismissing the dialog and always returns null.
     */
    static PasswordInputDialog clearPasswordDialog(SwiperPayment payment) {
        payment.passwordDialog = null;
        return null;
    }

    /**
     * 提交交易查询请求
     */
    static void queryTransaction(SwiperPayment payment, String queryParam) {
        try {
            payment.signer = SdkConfig.getInstance().getHelper(SecureSigner.class);
            payment.signer.generateKeys();
        } catch (Exception e) {
            return;
        }
        // queryParam is passed straight to buildOrderQuery, and TransQueryHandler receives the
        // reply.
        String data = RequestBuilder.buildOrderQuery(payment.activity.getApplicationContext(),
                payment.merchantNo, payment.signer, queryParam);
        payment.querySender.fetch("http://203.0.113.10:8680/mobilePayFront//mobPayFrontBusinessSDK.do?reqJson=",
                data, payment.responseCallback);
    }

    /**
     * 通知刷卡器开始刷卡
     */
    static void startSwipe(SwiperPayment payment) {
        // "22" is the default mode, and "01" is used when init set the connected flag for
        // PAY_TYPE_VALUE[2].
        String mode = "22";
        if (SdkConfig.getInstance().isConnected()) {
            mode = "01";
        }
        // The amount goes back to minor units as text bytes: "12.34" is sent as "1234", and "0.05"
        // as "5".
        int result = HXPos.getObj().SendSwipeCard2((byte) 35, HXPos.makeKeyIndex(0, 0, 0), null, true, true, false,
                new BigDecimal(payment.amount).movePointRight(2).toString().getBytes(), (byte) 1, mode);
        // Only -2, -3 and -1 produce tips ("0004", "0019" and "0020"); any other result is silent.
        if (result == -2) {
            payment.callback.showTips("0004", ResourceUtil.getStringResource(payment.activity, "the_swiper_not_insert"));
            return;
        }
        if (result == -3) {
            payment.callback.showTips("0019", "读取设备号线程还在执行");
            return;
        }
        if (result == -1) {
            payment.callback.showTips("0020", "指令参数错误");
        }
    }

    static void postDelayedQuery(SwiperPayment payment) {
        // ResumeTask runs on querySender after a 2000 ms delay.
        payment.querySender.postDelayed(new ResumeTask(payment), 2000L);
    }

    /**
     * 弹出交易密码输入框
     */
    static void showPasswordDialog(SwiperPayment payment) {
        // With no activity nothing is shown and no tip is sent.
        if (payment.activity != null) {
            payment.callback.showTips("0043", "准备输入密码");
            Bundle bundle = new Bundle();
            bundle.putString("cardNo", payment.request.getMaskedPAN());
            // A blank amount makes the dialog show its balance-query label instead of an amount.
            if (SdkConfig.getInstance().isConnected()) {
                bundle.putString("amt", "");
            } else {
                bundle.putString("amt", payment.amount);
            }
            payment.passwordDialog = (PasswordInputDialog) Fragment.instantiate(payment.activity,
                    PasswordInputDialog.class.getName(), bundle);
            payment.passwordDialog.setListener(payment.passwordListener);
            // Back and outside touches cannot close the dialog, so only the adapter's confirm or
            // cancel path dismisses it.
            payment.passwordDialog.setCancelable(false);
            payment.passwordDialog.show(payment.activity.getSupportFragmentManager(), "PassworkInputDialog");
        }
    }

    /**
     * Each handler is built with this during construction and reads the shared fields when its
     * reply arrives.
     */
    ResponseHandler refundSender = new RefundHandler(this);
    ResponseHandler inquirySender = new InquiryHandler(this);

    PasswordInputListener passwordListener = new PasswordInputAdapter(this);

    ResponseHandler paySender = new PaymentResultHandler(this);

    /**
     * The same ProgressListener accompanies every fetch.
     */
    ContextCallback responseCallback = new ProgressListener(this);

    ResponseHandler querySender = new TransQueryHandler(this);

    /**
     * initDevice registers this listener with the reader library on each successful init2.
     */
    OnStartRecordFail recordFailListener = new  RecordFailHandler(this);

}
