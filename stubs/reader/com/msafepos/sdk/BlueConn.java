// Stand-in for the card reader's SDK (a device's, not served): only what the library calls.
package com.msafepos.sdk;

/** The Bluetooth link; the stand-in reader sits in the audio jack, so no reader is connected here. */
public final class BlueConn {
    private static final BlueConn OBJ = new BlueConn();

    public static BlueConn getObj() {
        return OBJ;
    }

    public String getConnectePosName() {
        return "";
    }
}
