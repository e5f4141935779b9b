// Stand-in for the card reader's SDK (a device's, not served): only what the library calls.
package com.msafepos.sdk.listener;

/** Events of the reader, delivered on the main looper. */
public interface PosEvent {
    void OnLogInfo(String info);

    void OnPosConnect(boolean connected);

    void onRecvData(int flags, byte[] data);
}
