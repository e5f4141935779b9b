// Stand-in for the card reader's SDK (a device's, not served): only what the library calls.
package com.msafepos.sdk.listener;

/** Results of a Bluetooth reader scan. */
public interface OnBluePosExtrEvent {
    void onBluePosFinded(String name, String address);

    void onBluePosConnectFailed();
}
