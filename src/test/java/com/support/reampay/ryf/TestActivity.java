/*
 * Test host activity that records every library callback as a string in events. Its blocking
 * helpers pump the Robolectric main looper until a matching event appears. connect, swipe and
 * enter follow the order a payment needs: device number, then reader and account id, then init,
 * the card at tip 0006, the PIN dialog at tip 0043, and finally a button press. await consumes the
 * events it scans, so each callback is matched once and in order. The server is static and shared
 * by every test in the JVM.
 */
package com.support.reampay.ryf;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.msafepos.sdk.HXPos;
import com.support.reampay.ryf.callback.OrderStatusCallback;
import com.support.reampay.ryf.callback.TipsCallback;
import com.support.reampay.ryf.img.ImgTipsCallback;
import com.support.reampay.ryf.util.SwiperBase;
import com.support.reampay.ryf.util.SwiperUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import payserver.PaymentServer;

/** The app's part: records each callback as "name value|value..." and drives the jobs as an app would. */
public class TestActivity extends FragmentActivity implements TipsCallback, OrderStatusCallback, ImgTipsCallback {
    /**
     * Static, so the server starts once per JVM and later tests reuse it along with whatever state
     * it holds.
     */
    private static PaymentServer server;
    /**
     * Public so tests can inspect the list and add their own entries to it.
     */
    public final List<String> events = new ArrayList<>();
    public SwiperBase swiperBase;
    public String taccountId;
    public Bitmap bitmap;

    /** The payment server stand-in, started once, with the library pointed at it. */
    public static PaymentServer server() throws Exception {
        // The first caller starts the server and sets both properties; later calls only return it.
        if (server == null) {
            server = PaymentServer.start("stubs/server/accounts.json");
            System.setProperty("ryf.server", server.baseUrl());
            System.setProperty("ryf.server.publicKey", server.publicKey());
        }
        return server;
    }

    /** Loops the main looper until an event starts with prefix; drops it and those before it. */
    public String await(String prefix) throws InterruptedException {
        // A one-element array lets the lambda hand the matched event back.
        String[] found = new String[1];
        until(() -> {
            for (int j = 0; j < events.size(); j++) {
                if (events.get(j).startsWith(prefix)) {
                    found[0] = events.get(j);
                    // Clearing up to j removes the match and every earlier event. For example,
                    // events [tip 0000, tip 0006, initDatas] with prefix "tip 0006" leave
                    // [initDatas].
                    events.subList(0, j + 1).clear();
                    return true;
                }
            }
            return false;
        }, () -> "no " + prefix + " in " + events);
        return found[0];
    }

    /** Loops the main looper until done holds, for at most 10 s. */
    public static void until(BooleanSupplier done, Supplier<String> failure) throws InterruptedException {
        // 500 rounds of idling with a 20 ms sleep give the 10 s bound, not counting the time idle
        // itself takes; the sleep gives work on background threads time to post its results.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(failure.get());
    }

    /** Reads the reader's device number, fetches the keys and loads them into the reader. */
    public SwiperBase connect() throws Exception {
        server();
        SwiperUtil util = new SwiperUtil(this, this);
        util.getDeviceNo();
        // substring(9) removes "deviceNo ", leaving the device number.
        util.getSwiperBase(await("deviceNo ").substring(9), this);
        // substring(11) removes "swiperBase ". The swiperBase field was already stored by the
        // callback before the event was added.
        taccountId = await("swiperBase ").substring(11);
        swiperBase.searchBluetoothDevice();
        return swiperBase;
    }

    /** Inits a transaction, presents the card and waits for the PIN dialog. */
    public DialogFragment swipe(String payType, String amount, String cardNo, String orderId) throws Exception {
        swiperBase.init(taccountId, amount, payType, this, orderId);
        await("tip 0006");
        // The card is presented only after tip 0006, and the dialog is looked up only after tip
        // 0043.
        HXPos.presentCard(cardNo, cardNo + "=25121010000012345", "2512");
        await("tip 0043");
        return (DialogFragment) getSupportFragmentManager().findFragmentByTag("PassworkInputDialog");
    }

    /** Types the PIN into the dialog and presses a button. */
    public static void enter(DialogFragment dialog, String pin, String button) {
        ((EditText) view(dialog, "etPwd")).setText(pin);
        view(dialog, button).performClick();
        // Idling after the click runs whatever the button posts before the caller checks toasts or
        // the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static android.view.View view(DialogFragment dialog, String id) {
        return dialog.getDialog().findViewById(
                dialog.getResources().getIdentifier(id, "id", dialog.getActivity().getPackageName()));
    }

    private void add(String name, String... values) {
        // Values are joined with |, so a callback with one empty value yields "name " with a
        // trailing space; this is why prefixes such as "swiperBase " also match an empty account
        // id.
        events.add(name + " " + String.join("|", values));
    }

    @Override public void initDatas() { add("initDatas"); }
    @Override public void closeLoadingProgress() { add("hide"); }
    @Override public void showLoadingProgress() { add("show"); }
    @Override public void onBackSwiperBase(SwiperBase base, String taccountId) {
        swiperBase = base;
        // The reader is stored before the event is added, so connect can read it once the event is
        // found.
        add("swiperBase", taccountId);
    }
    @Override public void onPaymentResult(String retMsg, String retCode, String torderId, String merchantNo,
            String dateTime, String merchantName, String deviceId, String bank, String cardNo, String transType,
            String posSeqId, String batchNo, String referenceNo, String orderAmt) {
        add("payment", retMsg, retCode, torderId, merchantNo, dateTime, merchantName, deviceId, bank, cardNo,
                transType, posSeqId, batchNo, referenceNo, orderAmt);
    }
    @Override public void onRefundResult(String returnTip, String retCode) { add("refund", returnTip, retCode); }
    @Override public void onInquiryResult(String tradeResult, String retCode) { add("inquiry", tradeResult, retCode); }
    @Override public void showTips(String no, String tips) { add("tip", no, tips); }
    @Override public void onScannedDevice(String name, String address) { add("scanned", name); }
    @Override public void onReturnDeviceNo(String deviceNo) { add("deviceNo", deviceNo); }
    @Override public void onCheckResult(String orderStatus, String upPosImgStatus) { add("check", orderStatus, upPosImgStatus); }
    @Override public void onUploadFinish(String imageUrl) { add("upload", imageUrl); }
    @Override public void onDownloadFinish(Bitmap bitmap) {
        this.bitmap = bitmap;
        add("download");
    }
}
