/*
 * Adapts SwiperPayment to a ContextCallback, sending show and hide progress to the payment
 * callback's loading indicator and returning the controller's activity as the Context.
 */
package com.support.reampay.ryf.pos;

import android.content.Context;

import com.support.reampay.ryf.callback.ContextCallback;

/**
 * 调用后台接口前提示框打开关闭监听器
 *
 */
final class ProgressListener implements ContextCallback {

    /**
     * pos回调对象
     */
    final SwiperPayment controller;

    ProgressListener(SwiperPayment controller) {
        this.controller=controller;
    }

    @Override
    public void showProgress() {
        controller.callback.showLoadingProgress();
    }

    @Override
    public void hideProgress() {
        controller.callback.closeLoadingProgress();
    }

    @Override
    public Context getContext() {
        return controller.activity;
    }
}
