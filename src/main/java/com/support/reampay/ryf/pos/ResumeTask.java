/*
 * A Runnable that restarts card reading by calling SwiperPayment.startSwipe on its controller each
 * time it runs.
 */
package com.support.reampay.ryf.pos;

/**
 * 开始读卡任务
 * 
 */
final class ResumeTask implements Runnable {

	/**
	 * pos回调对象
	 */
	final SwiperPayment controller;

	ResumeTask(SwiperPayment controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		SwiperPayment.startSwipe(controller);
	}
}
