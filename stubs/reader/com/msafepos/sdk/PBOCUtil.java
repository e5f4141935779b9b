// Stand-in for the card reader's SDK (a device's, not served): only what the library calls.
package com.msafepos.sdk;

/** PBOC (EMV) helpers for the second GENERATE AC answer of an IC card. */
public final class PBOCUtil {

    /** The parsed answer: its cryptogram information data. */
    public static final class GenAC2Res {
        public int cid;
    }

    /** A format 1 answer (tag 80) starts with the cryptogram information data. */
    public static GenAC2Res ParseGenAC2(byte[] data) {
        GenAC2Res res = new GenAC2Res();
        res.cid = data.length > 2 ? data[2] & 0xff : 0;
        return res;
    }

    /** Wraps the answer as the TLV (tag 91, issuer data) that ends the deal. */
    public static byte[] MakeEndDealTLVData(byte[] data) {
        byte[] tlv = new byte[data.length + 2];
        tlv[0] = (byte) 0x91;
        tlv[1] = (byte) data.length;
        System.arraycopy(data, 0, tlv, 2, data.length);
        return tlv;
    }
}
