/*
 * Adapts ContextCallback for SwiperUtil: show and hide progress go to its TipsCallback, and the
 * context is its activity. Because callback is read at each call, the one set by getSwiperBase
 * receives the progress events.
 */
package com.support.reampay.ryf.util;

import android.content.Context;

import com.support.reampay.ryf.callback.ContextCallback;

final class SwiperLoadingCallback implements ContextCallback {
	final SwiperUtil swiperUtil;

	SwiperLoadingCallback(SwiperUtil swiperUtil) {
		this.swiperUtil=swiperUtil;
	}

	@Override
	public final void showProgress() {
		this.swiperUtil.callback.showLoadingProgress();
	}

	@Override
	public final void hideProgress() {
		this.swiperUtil.callback.closeLoadingProgress();
	}

	@Override
	public final Context getContext() {
		return swiperUtil.activity;
	}
}
