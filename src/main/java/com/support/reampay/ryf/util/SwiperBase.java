/*
 * A card-reader base class in which every method has an empty body, so calling one on a plain
 * SwiperBase does nothing. SwiperUtil stores a SwiperPayment in a SwiperBase field and calls
 * getDeviceNo through it, so what runs depends on that subclass. The two init overloads differ
 * only by the trailing orderId.
 */
package com.support.reampay.ryf.util;

import android.bluetooth.BluetoothDevice;

import com.support.reampay.ryf.callback.TipsCallback;

public class SwiperBase {

	public void cancelPinEntry() {
	}
	
	public void sendPinToDevice(String mKeyBoard) {
	}

    public void disConnectDevice() {
    }

    public void removeSoundEffects() {
    }

    public void automaticAdaptation() {
    }

    public void recording5Seconds() {
    }

    public void onDestroy() {
    }

    public void init(String merchantNo, String amount, String payType,
                     TipsCallback tipsCallback) {
    }

    public void init(String merchantNo, String amount, String payType,
                     TipsCallback tipsCallback, String orderId) {
    }

    public void searchBluetoothDevice() {
    }

    public void connectOrderDevice(BluetoothDevice iso8583BtDevice) {
    }

    public void connectOrderDevice2(int position) {
    }

    public void stopScan() {
    }

    public void getDeviceNo(TipsCallback tipsCallback) {
    }
}
