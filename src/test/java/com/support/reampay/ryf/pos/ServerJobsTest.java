/*
 * Runs the jobs that reach the local PaymentServer end to end. Each test builds a TestActivity,
 * points the library at the shared server and connects the reader. It then pays, queries, refunds,
 * checks orders or moves pictures through the same PIN-dialog flow an app uses. pay returns the
 * callback values split on |, so indexes follow onPaymentResult's parameter order: 1 is retCode, 2
 * torderId, 3 merchantNo and 13 orderAmt. The server is shared and keeps its state, so balance
 * checks compare against a balance read earlier in the same test, never a fixed figure.
 */
package com.support.reampay.ryf.pos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.msafepos.sdk.HXPos;
import com.msafepos.sdk.Util;
import com.sun.net.httpserver.HttpServer;
import com.support.reampay.ryf.TestActivity;
import com.support.reampay.ryf.callback.ContextCallback;
import com.support.reampay.ryf.config.SdkConfig;
import com.support.reampay.ryf.crypto.HexUtil;
import com.support.reampay.ryf.crypto.SecureSigner;
import com.support.reampay.ryf.img.ImageUtil;
import com.support.reampay.ryf.net.RequestManager;
import com.support.reampay.ryf.util.OrderUtil;
import com.support.reampay.ryf.util.SwiperUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import payserver.PaymentServer;

/** The jobs that reach the payment server, against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    static final String CARD = ReaderTest.CARD;
    TestActivity app;
    PaymentServer server;

    @Before
    public void connect() throws Exception {
        app = Robolectric.buildActivity(TestActivity.class).setup().get();
        server = TestActivity.server();
        app.connect();
    }

    /** Pays with the card and PIN and returns the callback's values. */
    String[] pay(String cardNo, String pin, String amount) throws Exception {
        TestActivity.enter(app.swipe("payment", amount, cardNo, ""), pin, "btn_pos");
        // substring(8) removes "payment ". split drops trailing empty strings, so an empty last
        // value makes the array shorter than 14.
        return app.await("payment ").substring(8).split("\\|");
    }

    String balance(String pin) throws Exception {
        // The result is "tradeResult|retCode" for a fixed inquiry of 100 fen on the shared card.
        TestActivity.enter(app.swipe("inquiry", "100", CARD, ""), pin, "btn_pos");
        return app.await("inquiry ").substring(8);
    }

    @Test
    public void keysAreFetchedAndLoadedIntoTheReader() throws Exception {
        assertEquals("100000000001", app.taccountId);
        app.await("tip 0002|音频设备已连接");
        SdkConfig config = SdkConfig.getInstance();
        // The session key is 40 hex characters; the PIN check below uses its first 32 as the
        // triple-DES key.
        assertEquals(40, config.getSessionKey().length());
        assertEquals("9", config.getPosType());
        // The reader's keys must equal the pin, session and track keys joined in that order and
        // converted from hex.
        assertArrayEquals(Util.HexToBin(config.getPinKey() + config.getSessionKey() + config.getTrackKey()),
                HXPos.getObj().keys);
    }

    @Test
    public void keysAreRefusedForAnUnknownTerminalOrAServerThatFails() throws Exception {
        // An unknown terminal number gives an empty account id and a toast.
        new SwiperUtil(app, app).getSwiperBase("M36A99999", app);
        assertEquals("swiperBase ", app.await("swiperBase"));
        assertEquals("终端未登记", ShadowToast.getTextOfLatestToast());
        // This server answers every request with 408 and no body; asked counts how many requests
        // arrive.
        HttpServer timingOut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger asked = new AtomicInteger();
        timingOut.createContext("/", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(408, -1);
            exchange.close();
        });
        timingOut.start();
        try {
            // Port 1 on loopback is expected to refuse connections, so the key request fails
            // without reaching any server.
            System.setProperty("ryf.server", "http://127.0.0.1:1");
            new SwiperUtil(app, app).getSwiperBase(HXPos.DEVICE_NO, app);
            assertEquals("swiperBase ", app.await("swiperBase"));
            System.setProperty("ryf.server", "http://127.0.0.1:" + timingOut.getAddress().getPort());
            new SwiperUtil(app, app).getSwiperBase(HXPos.DEVICE_NO, app);
            assertEquals("swiperBase ", app.await("swiperBase"));
            // One getSwiperBase against the 408 server sent three requests. The finally block
            // restores the shared server URL for the tests that follow.
            assertEquals(3, asked.get());
        } finally {
            timingOut.stop(0);
            System.setProperty("ryf.server", server.baseUrl());
        }
    }

    @Test
    public void paymentTakesTheAmountFromTheBalance() throws Exception {
        String before = balance("123456");
        String[] paid = pay(CARD, "123456", "2500");
        // The PIN block the reader hands over must equal the fixed block encrypted with triple DES
        // under the first 32 hex characters of the session key.
        assertEquals(HexUtil.bytesToHex(SecureSigner.tripleDesEncrypt(HexUtil.hexToBytes(
                SdkConfig.getInstance().getSessionKey().substring(0, 32)), HexUtil.hexToBytes("06123656EEDDCCBB"))),
                ((SwiperPayment) app.swiperBase).pin);
        assertEquals("0000", paid[1]);
        assertEquals("898310000000001|", paid[3] + "|");
        // Fields 5 to 9 are the merchant name, device id, bank, card number masked to its first
        // six and last four digits, and transaction type.
        assertEquals("示例便利店|" + HXPos.DEVICE_NO + "|工商银行|622202******3445|消费",
                String.join("|", paid[5], paid[6], paid[7], paid[8], paid[9]));
        assertEquals("25.00", paid[13]);
        // For example, a balance of 100.00 before paying 2500 fen must read 75.00|0000 afterwards.
        assertEquals(new java.math.BigDecimal(before.split("\\|")[0]).subtract(new java.math.BigDecimal("25.00"))
                + "|0000", balance("123456"));
    }

    @Test
    public void refusedPaymentsReportTheServersCode() throws Exception {
        // The server's codes pass through as retCode: a wrong PIN gives 55, 100000 fen on the
        // second card with an empty PIN gives 51, and the third card gives 0037. An inquiry with a
        // wrong PIN reports a message together with 55.
        assertEquals("55", pay(CARD, "654321", "100")[1]);
        assertEquals("51", pay("6228480000123456789", "", "100000")[1]);
        assertEquals("0037", pay("6225880000000000026", "123456", "100")[1]);
        assertEquals("密码错误|55", balance("000000"));
    }

    @Test
    public void revocationGivesTheAmountBackOnce() throws Exception {
        String before = balance("123456");
        // Index 2 is the order id that the refund must name.
        String torderId = pay(CARD, "123456", "1000")[2];
        TestActivity.enter(app.swipe("refund", "1000", CARD, torderId), "123456", "btn_pos");
        assertEquals("refund 撤销成功|0000", app.await("refund"));
        assertEquals(before, balance("123456"));
        // A second refund of the same order produces no refund event; the test waits for the
        // progress to close and checks the refusal toast.
        TestActivity.enter(app.swipe("refund", "1000", CARD, torderId), "123456", "btn_pos");
        app.await("hide");
        assertEquals("订单已撤销或未成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderStateAndSignaturePicture() throws Exception {
        String torderId = pay(CARD, "123456", "100")[2];
        OrderUtil orders = new OrderUtil(app, app);
        orders.checkOrderState(torderId);
        // Before the upload the check returns SUCCESS|0, and after a successful upload SUCCESS|1.
        assertEquals("check SUCCESS|0", app.await("check"));
        orders.checkOrderState("");
        assertEquals("订单号为空", ShadowToast.getTextOfLatestToast());

        // A blank 4x4 PNG is used as the picture.
        File picture = File.createTempFile("sign", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageUtil images = new ImageUtil(app, app.taccountId, app);
        images.uploadPic(torderId, "898310000000001", "20261216120000", picture);
        String url = app.await("upload").substring(7);
        // The URL is the server's base URL plus /pictures/ and the order id; downloadPic later
        // takes it back.
        assertEquals(server.baseUrl() + "/pictures/" + torderId, url);
        app.await("tip 0046");
        orders.checkOrderState(torderId);
        assertEquals("check SUCCESS|1", app.await("check"));
        // An unknown order gives tip 0047, and an empty order id gives a toast.
        images.uploadPic("T-NONE", "898310000000001", "20261216120000", picture);
        app.await("tip 0047");
        images.uploadPic("", "898310000000001", "20261216120000", picture);
        assertEquals("订单号为空", ShadowToast.getTextOfLatestToast());

        // A stored picture gives tip 0051 and then a bitmap, a missing one gives tip 0052, and an
        // empty URL gives a toast.
        images.downloadPic(url);
        app.await("tip 0051");
        app.await("download");
        assertNotNull(app.bitmap);
        images.downloadPic(server.baseUrl() + "/pictures/T-NONE");
        app.await("tip 0052");
        images.downloadPic("");
        assertEquals("下载地址为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentResultQueryIsSentAgainWhenRefused() throws Exception {
        String torderId = pay(CARD, "123456", "100")[2];
        // hideProgress adds an event named "7008 refused", so the test can wait for and count
        // them.
        ContextCallback progress = new ContextCallback() {
            @Override public void showProgress() { }
            @Override public void hideProgress() { app.events.add("7008 refused"); }
            @Override public android.content.Context getContext() { return app; }
        };
        // Counts are taken relative to earlier 7008 requests, because the shared server keeps
        // everything it has received.
        int before = Collections.frequency(server.received, "7008");
        RequestManager.getInstance(progress).send(new SecureSigner(), app.taccountId, torderId);
        // A valid order is sent once: after a further second of idling the count is still exactly
        // one higher, and no signature-failure toast was shown.
        TestActivity.until(() -> Collections.frequency(server.received, "7008") == before + 1, () -> "not sent");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before + 1, Collections.frequency(server.received, "7008"));
        assertNotEquals("验签失败", ShadowToast.getTextOfLatestToast());
        // An unknown order makes the library send 7008 three times in all, and each request closes
        // the progress.
        RequestManager.getInstance(progress).send(new SecureSigner(), app.taccountId, "T-NONE");
        for (int i = 0; i < 3; i++) {
            app.await("7008 refused");
        }
        assertEquals(before + 4, Collections.frequency(server.received, "7008"));
        // The payment answered with 96 on this card leads to three more 7008 requests on its own.
        // None of them reaches this test's ContextCallback, since no "7008 refused" event is left
        // afterwards.
        assertEquals("96", pay("6217000000000000018", "123456", "100")[1]);
        TestActivity.until(() -> Collections.frequency(server.received, "7008") == before + 7, () -> "not resent");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(app.events.toString(), app.events.contains("7008 refused"));
    }
}
