package com.support.reampay.ryf.pos;

/**
 * 开始读卡任务
 * 
 */
final class ResumeTask implements Runnable {

	/**
	 * pos回调对象
	 */
	final PosController controller;

	ResumeTask(PosController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.startCardReading();
	}
}
