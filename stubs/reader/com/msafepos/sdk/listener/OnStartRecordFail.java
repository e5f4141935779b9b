// Stand-in for the card reader's SDK (a device's, not served): only what the library calls.
package com.msafepos.sdk.listener;

/** Told when the audio recording that listens to the reader cannot start. */
public interface OnStartRecordFail {
    void onStartRecordFail();
}
