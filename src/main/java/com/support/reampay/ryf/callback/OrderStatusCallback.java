/*
 * Loading-progress hooks plus onCheckResult, which delivers an order status and a second status
 * string.
 */
package com.support.reampay.ryf.callback;

public interface OrderStatusCallback {
     void showLoadingProgress();

     void closeLoadingProgress();

    void onCheckResult(String orderStatus, String upPosImgStatus);
}
