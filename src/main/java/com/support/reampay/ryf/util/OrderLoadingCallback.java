/*
 * Adapts ContextCallback for OrderUtil: show and hide progress go to its OrderStatusCallback, and
 * the context is its activity. Both fields are read at the time of each call.
 */
package com.support.reampay.ryf.util;

import android.content.Context;

import com.support.reampay.ryf.callback.ContextCallback;

final class OrderLoadingCallback implements ContextCallback {
	final OrderUtil orderUtil;

	OrderLoadingCallback(OrderUtil orderUtil) {
		this.orderUtil=orderUtil;
	}

	@Override
	public final void showProgress() {
		this.orderUtil.callback.showLoadingProgress();
	}

	@Override
	public final void hideProgress() {
		this.orderUtil.callback.closeLoadingProgress();
	}

	@Override
	public final Context getContext() {
		return orderUtil.activity;
	}
}
