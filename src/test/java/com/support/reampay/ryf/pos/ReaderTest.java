/*
 * Exercises SwiperPayment and PosEventListener against HXPos without any server. Setup builds a
 * TestActivity, installs a SwiperPayment as its reader with a fixed account id, and reads the
 * device number. Tests then feed HXPos.PosData frames straight into PosEventListener to reach the
 * card-read branches. Results are checked through Robolectric toasts, looper idling and the
 * activity's event list.
 */
package com.support.reampay.ryf.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.msafepos.sdk.HXPos;
import com.support.reampay.ryf.TestActivity;
import com.support.reampay.ryf.util.SwiperUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The reader, the transaction's init and the PIN dialog, without the server. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    /**
     * Also used by ServerJobsTest as its default card.
     */
    static final String CARD = "6222020200112233445";
    TestActivity app;
    SwiperPayment payment;

    @Before
    public void readDeviceNumber() throws Exception {
        app = Robolectric.buildActivity(TestActivity.class).setup().get();
        payment = new SwiperPayment(app);
        app.swiperBase = payment;
        app.taccountId = "100000000001";
        // Awaiting the device number here also drops that event, so each test starts with no
        // earlier device-number event in the list.
        payment.getDeviceNo(app);
        app.await("deviceNo");
    }

    @Test
    public void swiperUtilReadsTheDeviceNumber() throws Exception {
        new SwiperUtil(app, app).getDeviceNo();
        assertEquals("tip 0002|音频刷卡器已插入", app.await("tip"));
        assertEquals("deviceNo " + HXPos.DEVICE_NO, app.await("deviceNo"));
    }

    @Test
    public void initPreparesOrRefusesTheTransaction() throws Exception {
        // An empty account id is refused with a toast.
        payment.init("", "100", "payment", app);
        assertEquals("商户号为空,请获取刷卡器实例", ShadowToast.getTextOfLatestToast());
        // Empty, decimal, zero, negative and non-numeric amounts each get the same refusal toast;
        // toasts are reset first so each check sees its own toast.
        for (String amount : new String[] {"", "1.5", "0", "-3", "12a"}) {
            ShadowToast.reset();
            payment.init(app.taccountId, amount, "payment", app);
            assertEquals(amount, "金额错误", ShadowToast.getTextOfLatestToast());
        }
        // After two idle seconds, no refused init may have produced initDatas or tip 0006.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(app.events.toString(), app.events.toString().matches(".*(initDatas|tip 0006).*"));
        // A valid amount produces initDatas, then tip 0000, then tip 0006, in that order, since
        // each await drops everything before its match.
        payment.init(app.taccountId, "100", "payment", app);
        app.await("initDatas");
        app.await("tip 0000");
        app.await("tip 0006");
    }

    @Test
    public void pinDialogShowsTheCardAndChecksThePinLength() throws Exception {
        // For 2500 fen the dialog shows 25.00; for an inquiry the amount label has nothing after
        // it.
        DialogFragment dialog = app.swipe("payment", "2500", CARD, "");
        assertEquals("卡号:" + CARD, ((TextView) TestActivity.view(dialog, "tvCardNo")).getText().toString());
        assertEquals("金额:25.00", ((TextView) TestActivity.view(dialog, "tvAmt")).getText().toString());
        // Five digits are refused with a toast and the dialog stays open; the negative button then
        // closes it and tip 0045 follows.
        TestActivity.enter(dialog, "12345", "btn_pos");
        assertEquals("请输入6位交易密码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
        TestActivity.enter(dialog, "", "btn_neg");
        app.await("tip 0045");
        // A new swipe must still work after a cancel.
        assertNotNull(app.swipe("inquiry", "100", CARD, ""));
        assertEquals("余额查询:", ((TextView) TestActivity.view(
                (DialogFragment) app.getSupportFragmentManager().findFragmentByTag("PassworkInputDialog"), "tvAmt"))
                .getText().toString());
    }

    @Test
    public void cardReadBranches() throws Exception {
        payment.init(app.taccountId, "100", "payment", app);
        app.await("tip 0006");
        PosEventListener reader = new PosEventListener(payment);
        // A track field of only three bytes is reported as tip 0011, and after two seconds the
        // reader is waiting for a card again with tip 0006.
        HXPos.PosData shortTrack = new HXPos.PosData(3, 0);
        shortTrack.cd2 = new byte[] {10, 0x62, 0x22};
        reader.onRecvData(0, shortTrack.toBytes());
        app.await("tip 0011");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        app.await("tip 0006");

        // A 23-byte track starting with 37, the card number in clear and card type 4 together lead
        // to tip 0012.
        HXPos.PosData icCard = new HXPos.PosData(3, 0);
        icCard.cd2 = new byte[23];
        icCard.cd2[0] = 37;
        icCard.cardMingWen = CARD.getBytes();
        icCard.cardType = new byte[] {4};
        reader.onRecvData(0, icCard.toBytes());
        app.await("tip 0012");

        // A battery field of 3500 gives tip 0005.
        HXPos.PosData lowBattery = new HXPos.PosData(3, 1);
        lowBattery.batLeft = "3500".getBytes();
        reader.onRecvData(0, lowBattery.toBytes());
        assertEquals("tip 0005|刷卡器电量低,请充电", app.await("tip"));

        // Feeding this result frame outside a PIN flow must not open the PIN dialog or read the
        // device number again within two seconds.
        HXPos.PosData genAc2 = new HXPos.PosData(31, 0);
        genAc2.gen_ac2_retData = new byte[] {(byte) 0x80, 0x12, 0x40};
        reader.onRecvData(0, genAc2.toBytes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(app.events.toString(), app.events.toString().matches(".*(0043|deviceNo).*"));
    }

    @Test
    public void upkeepAndReaderEvents() throws Exception {
        // Each upkeep call is checked through the state that HXPos exposes.
        payment.automaticAdaptation();
        assertTrue(HXPos.getObj().autoTesting);
        payment.recording5Seconds();
        assertTrue(HXPos.rpcm.looping);
        payment.removeSoundEffects();
        // removeSoundEffects starts the system sound settings screen.
        assertEquals("android.settings.SOUND_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        // A failed recording start is reported as tip 0021, and a disconnected reader as tip 0004.
        HXPos.evt_startRecordFail.onStartRecordFail();
        app.await("tip 0021");
        new PosEventListener(payment).OnPosConnect(false);
        assertEquals("tip 0004|刷卡器未插入", app.await("tip 0004"));
        // After onDestroy the reader is neither open nor detecting plugs.
        payment.onDestroy();
        assertFalse(HXPos.getObj().open || HXPos.getObj().plugDetect);
    }
}
