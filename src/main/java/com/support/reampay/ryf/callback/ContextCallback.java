/*
 * Progress show and hide hooks plus a Context; SwiperPayment passes one with every network fetch.
 */
package com.support.reampay.ryf.callback;

import android.content.Context;

public interface ContextCallback {
    public void showProgress();
    public void hideProgress();
    public Context getContext();
}
