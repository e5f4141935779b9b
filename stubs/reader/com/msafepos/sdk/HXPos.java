// Stand-in for the card reader's SDK (a device's, not served): only what the library calls.
// It acts as a reader plugged into the audio jack; presentCard lets a test or the example
// present a card. Its events reach the PosEvent on the main looper after the call that caused them.
package com.msafepos.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.msafepos.sdk.listener.OnStartRecordFail;
import com.msafepos.sdk.listener.PosEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class HXPos {
    /** The device number this reader answers to SendReadNo. */
    public static final String DEVICE_NO = "M36A00001";

    public static boolean debug;
    public static OnStartRecordFail evt_startRecordFail;
    public static final PcmRecorder rpcm = new PcmRecorder();
    private static final HXPos OBJ = new HXPos();
    private static PosData presentedCard;

    public final FskDecode mFskDecode = new FskDecode();
    private PosEvent posEvent;
    /** What the reader holds: whether it is open and listening, detects the plug, tests itself, and its keys. */
    public boolean open;
    public boolean listening;
    public boolean plugDetect;
    public boolean autoTesting;
    public byte[] keys;
    private boolean swiping;

    /** One answer of the reader, as Parse reads it from the bytes of onRecvData. */
    public static final class PosData implements Serializable {
        public int cmdType;
        public int result;
        public byte[] batLeft;
        public byte[] cd2;
        public byte[] cd3;
        public byte[] cardValidDate;
        public byte[] cardMingWen;
        public byte[] field55;
        public byte[] userPDNo;
        public byte[] cardType;
        public byte[] t5f34;
        public byte[] gen_ac2_retData;
        public byte[] desData;

        public PosData(int cmdType, int result) {
            this.cmdType = cmdType;
            this.result = result;
        }

        public byte[] toBytes() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(this);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }
    }

    /** Demodulates the reader's audio signal; tells the kind of the last frame (84: a tone, not data). */
    public static final class FskDecode {
        public int GetDataType() {
            return 0;
        }
    }

    /** Records the reader's audio. */
    public static final class PcmRecorder {
        public boolean looping;

        /** Keeps recording in a loop, so that the last seconds can be saved. */
        public void saveLoop() {
            looping = true;
        }
    }

    public static HXPos getObj() {
        return OBJ;
    }

    /** Opens the reader for this listener and, like plug detection, reports the plugged reader. */
    public static HXPos init2(PosEvent event, Context context, int mode) {
        OBJ.posEvent = event;
        OBJ.open = true;
        OBJ.plugDetect = true;
        if (event != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    event.OnPosConnect(true);
                }
            });
        }
        return OBJ;
    }

    public static byte makeKeyIndex(int keyGroup, int pinKey, int trackKey) {
        return (byte) ((keyGroup << 4) | (pinKey << 2) | trackKey);
    }

    /** A card is held to the reader: read at once if a swipe waits, else at the next swipe. */
    public static void presentCard(String cardNo, String track2, String expiry) {
        String track = track2.replace('=', 'D');
        if (track.length() % 2 != 0) {
            track += "F";
        }
        byte[] bin = Util.HexToBin(track);
        PosData card = new PosData(3, 0);
        card.cd2 = new byte[bin.length + 1];
        card.cd2[0] = (byte) track2.length();
        System.arraycopy(bin, 0, card.cd2, 1, bin.length);
        card.cd3 = new byte[] {0};
        card.cardValidDate = expiry.getBytes();
        card.cardMingWen = cardNo.getBytes();
        card.userPDNo = DEVICE_NO.getBytes();
        presentedCard = card;
        OBJ.readCard();
    }

    public int getCommMode() {
        return 0;
    }

    public void Start(int mode) {
        listening = open;
    }

    public void close() {
        open = false;
        listening = false;
        swiping = false;
    }

    public void unHookMicPlugDetect() {
        plugDetect = false;
    }

    public void StartAutoTest() {
        autoTesting = true;
    }

    public void SendReadNo() {
        PosData answer = new PosData(14, 0);
        answer.userPDNo = DEVICE_NO.getBytes();
        send(answer);
    }

    public void SendUpdateKey(int command, byte[] keyData, int keyGroup, int pinKey, int trackKey) {
        keys = keyData.clone();
    }

    public int SendSwipeCard2(byte timeout, byte keyIndex, byte[] random, boolean track2, boolean track3,
            boolean track1, byte[] amount, byte mode, String transType) {
        if (!open) {
            return -2;
        }
        swiping = true;
        send(new PosData(3, 1));
        readCard();
        return 0;
    }

    public PosData Parse(byte[] data) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return (PosData) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    private void readCard() {
        if (swiping && presentedCard != null) {
            swiping = false;
            send(presentedCard);
            presentedCard = null;
        }
    }

    private void send(PosData answer) {
        final PosEvent event = posEvent;
        final byte[] data = answer.toBytes();
        if (event != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    event.onRecvData(0, data);
                }
            });
        }
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
