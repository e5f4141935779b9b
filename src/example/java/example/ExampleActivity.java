/*
 * Runs one full pass through the library the way a host app would, against a local PaymentServer,
 * with each callback starting the next job. The chain is: device number, reader and account id,
 * payment, order check, signature upload, download, balance inquiry, refund, a 7008 query, and
 * then reader upkeep. Fields carry state from one callback to the next: swiper and taccountId come
 * from onBackSwiperBase, torderId from a successful payment, and images from the order check. Tips
 * 0006 and 0043 are answered by presenting the card and typing the PIN. done is set when a payment
 * is refused or when the refund step ends, and ExampleLauncher polls it.
 */
package example;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.msafepos.sdk.HXPos;
import com.support.reampay.ryf.callback.ContextCallback;
import com.support.reampay.ryf.callback.OrderStatusCallback;
import com.support.reampay.ryf.callback.TipsCallback;
import com.support.reampay.ryf.crypto.SecureSigner;
import com.support.reampay.ryf.img.ImageUtil;
import com.support.reampay.ryf.img.ImgTipsCallback;
import com.support.reampay.ryf.net.RequestManager;
import com.support.reampay.ryf.util.OrderUtil;
import com.support.reampay.ryf.util.SwiperBase;
import com.support.reampay.ryf.util.SwiperUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import payserver.PaymentServer;

/**
 * The host app's part of the example: starts the payment server stand-in, points the library at it,
 * walks the jobs in an app's order, one callback leading to the next, and prints each callback.
 */
public class ExampleActivity extends FragmentActivity implements TipsCallback, OrderStatusCallback, ImgTipsCallback {
    /**
     * Main-thread handler; typePin is posted through it 200 ms after tip 0043 instead of running
     * inside showTips, so it runs on a later looper pass.
     */
    private final Handler handler = new Handler();
    /**
     * Run input from the launcher; only the keys amount, card and pin are read.
     */
    private Properties input;
    private SwiperUtil swiperUtil;
    private SwiperBase swiper;
    private ImageUtil images;
    /**
     * Account id delivered with the reader; it is passed to every later init, to ImageUtil and to
     * the 7008 send.
     */
    private String taccountId;
    /**
     * Order id of the successful payment, reused by the order check, the upload, the refund and
     * the 7008 query.
     */
    private String torderId;
    /**
     * Set by each transaction and cleared on the first tip 0006, so the card is presented once per
     * transaction even if 0006 comes again.
     */
    private boolean cardPending;
    /**
     * Read by ExampleLauncher's loop, which starts its 3 s settle period once this becomes true.
     */
    boolean done;

    void start(Properties input) throws Exception {
        this.input = input;
        // Both properties are set before any library call, so the requests that follow go to this
        // server's URL and use its public key.
        PaymentServer server = PaymentServer.start("stubs/server/accounts.json");
        System.setProperty("ryf.server", server.baseUrl());
        System.setProperty("ryf.server.publicKey", server.publicKey());
        print("payment server stand-in at " + server.baseUrl());
        swiperUtil = new SwiperUtil(this, this);
        // Only the first step starts here; everything else follows from onReturnDeviceNo.
        swiperUtil.getDeviceNo();
    }

    private static void print(String line) {
        System.out.println(line);
    }

    /**
     * Starts one reader job. Amounts are in fen, so 2500 shows as 25.00. Payment and inquiry pass
     * an empty orderId; refund passes the paid order's id.
     */
    private void transaction(String payType, String amount, String orderId) {
        print("-- " + payType + " of " + amount + " fen" + (orderId.isEmpty() ? "" : " for order " + orderId));
        cardPending = true;
        swiper.init(taccountId, amount, payType, this, orderId);
    }

    /** Types the PIN into the dialog the library shows, and confirms it. */
    private void typePin() {
        // The dialog is found by the tag the library registers it under, spelled exactly as the
        // library spells it.
        DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("PassworkInputDialog");
        ((EditText) find(dialog, "etPwd")).setText(input.getProperty("pin"));
        print("PIN typed into the dialog");
        find(dialog, "btn_pos").performClick();
    }

    /**
     * The ids belong to the library's layouts, so each one is resolved by resource name at run
     * time and then searched for in the dialog's window.
     */
    private View find(DialogFragment dialog, String id) {
        return dialog.getDialog().findViewById(getResources().getIdentifier(id, "id", getPackageName()));
    }

    @Override
    public void onReturnDeviceNo(String deviceNo) {
        print("onReturnDeviceNo " + deviceNo);
        // The null check keeps a repeated device-number callback from requesting a second reader.
        if (swiper == null) {
            swiperUtil.getSwiperBase(deviceNo, this);
        }
    }

    @Override
    public void onBackSwiperBase(SwiperBase base, String taccountId) {
        print("onBackSwiperBase " + base + " taccountId=" + taccountId);
        swiper = base;
        this.taccountId = taccountId;
        // A null base stops the chain without setting done, so the launcher runs until its 60 s
        // limit and reports that the example did not finish.
        if (base != null) {
            swiper.searchBluetoothDevice();
            transaction("payment", input.getProperty("amount"), "");
        }
    }

    @Override
    public void showTips(String no, String tips) {
        print("showTips " + no + " " + tips);
        // Tip 0006 is the point where the card is presented, and tip 0043 the point where the PIN
        // dialog is filled. The track string is the card number followed by fixed data.
        if ("0006".equals(no) && cardPending) {
            cardPending = false;
            String card = input.getProperty("card");
            print("card " + card + " presented to the reader");
            HXPos.presentCard(card, card + "=25121010000012345", "2512");
        } else if ("0043".equals(no)) {
            handler.postDelayed(this::typePin, 200);
        }
    }

    @Override
    public void onPaymentResult(String retMsg, String retCode, String torderId, String merchantNo, String dateTime,
            String merchantName, String deviceId, String bank, String cardNo, String transType, String posSeqId,
            String batchNo, String referenceNo, String orderAmt) {
        print("onPaymentResult retMsg=" + retMsg + " retCode=" + retCode + " torderId=" + torderId + " merchantNo="
                + merchantNo + " dateTime=" + dateTime + " merchantName=" + merchantName + " deviceId=" + deviceId
                + " bank=" + bank + " cardNo=" + cardNo + " transType=" + transType + " posSeqId=" + posSeqId
                + " batchNo=" + batchNo + " referenceNo=" + referenceNo + " orderAmt=" + orderAmt);
        // Any code other than 0000 ends the run here, because every later job needs a successful
        // order id.
        if (!"0000".equals(retCode)) {
            done = true;
            return;
        }
        this.torderId = torderId;
        // The reply to this check arrives in onCheckResult, which starts the picture upload.
        new OrderUtil(this, this).checkOrderState(torderId);
    }

    @Override
    public void onCheckResult(String orderStatus, String upPosImgStatus) {
        print("onCheckResult orderStatus=" + orderStatus + " upPosImgStatus=" + upPosImgStatus);
        // A blank 64x32 PNG written to the cache directory is used as the signature picture; a
        // write failure aborts the run as an unchecked exception.
        File picture = new File(getCacheDir(), "signature.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Kept in a field because onUploadFinish downloads through the same instance.
        images = new ImageUtil(this, taccountId, this);
        images.uploadPic(torderId, "898310000000001", "20261216120000", picture);
    }

    @Override
    public void onUploadFinish(String imageUrl) {
        print("onUploadFinish " + imageUrl);
        images.downloadPic(imageUrl);
    }

    @Override
    public void onDownloadFinish(Bitmap bitmap) {
        print("onDownloadFinish " + bitmap.getWidth() + "x" + bitmap.getHeight());
        // Inquiry sends a fixed amount of 100 fen and no order id.
        transaction("inquiry", "100", "");
    }

    @Override
    public void onInquiryResult(String tradeResult, String retCode) {
        print("onInquiryResult " + tradeResult + " retCode=" + retCode);
        // Refund reuses the payment amount and the paid order id.
        transaction("refund", input.getProperty("amount"), torderId);
    }

    @Override
    public void onRefundResult(String returnTip, String retCode) {
        print("onRefundResult " + returnTip + " retCode=" + retCode);
        print("-- payment result query (7008) for the revoked order " + torderId);
        // The 7008 query uses a fresh SecureSigner and progress callbacks that only print; the
        // upkeep below runs as soon as send returns.
        RequestManager.getInstance(new ContextCallback() {
            @Override
            public void showProgress() {
                print("7008 sent");
            }

            @Override
            public void hideProgress() {
                print("7008 answered");
            }

            @Override
            public android.content.Context getContext() {
                return ExampleActivity.this;
            }
        }).send(new SecureSigner(), taccountId, torderId);
        print("-- reader upkeep");
        // The upkeep calls run in this order with onDestroy last, and done is set right after; the
        // launcher then keeps looping 3 s more so late callbacks still print.
        swiper.automaticAdaptation();
        swiper.recording5Seconds();
        swiper.removeSoundEffects();
        swiper.onDestroy();
        done = true;
    }

    @Override
    public void initDatas() {
        print("initDatas");
    }

    @Override
    public void showLoadingProgress() {
    }

    @Override
    public void closeLoadingProgress() {
    }

    @Override
    public void onScannedDevice(String name, String address) {
        print("onScannedDevice " + name + " " + address);
    }
}
