/*
 * Adapts ContextCallback for ImageUtil: show and hide progress go to its ImgTipsCallback, and the
 * context is its activity. Both fields are read at the time of each call, so the adapter follows
 * whatever the ImageUtil holds then.
 */
package com.support.reampay.ryf.img;

import android.content.Context;

import com.support.reampay.ryf.callback.ContextCallback;

final class ImgLoadingCallback implements ContextCallback {
	final ImageUtil imageUtil;

	ImgLoadingCallback(ImageUtil imageUtil) {
		this.imageUtil=imageUtil;
	}

	@Override
	public final void showProgress() {
		this.imageUtil.tipsCallback.showLoadingProgress();
	}

	@Override
	public final void hideProgress() {
		this.imageUtil.tipsCallback.closeLoadingProgress();
	}

	@Override
	public final Context getContext() {
		return imageUtil.activity;
	}
}
