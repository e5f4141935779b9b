/*
 * Relays Bluetooth scan events to the SwiperPayment callback. A found device shows tip 0015 with
 * its name and is forwarded with its address. A failed connection shows tip 0016.
 */
package com.support.reampay.ryf.pos;

import com.msafepos.sdk.listener.OnBluePosExtrEvent;

/**
 * 蓝牙扫描结果监听器<br/>
 * 
 */
final class BluePosScanListener implements OnBluePosExtrEvent {

	/**
	 * pos回调对象
	 */
	final SwiperPayment controller;
	
	BluePosScanListener(SwiperPayment controller) {
		this.controller = controller;
	}

	@Override
	public void onBluePosFinded(String name, String address) {
		controller.callback.showTips("0015", "发现蓝牙设备:" + name);
		controller.callback.onScannedDevice(name, address);
	}

	@Override
	public void onBluePosConnectFailed() {
		controller.callback.showTips("0016", "连接蓝牙失败");
	}
}
