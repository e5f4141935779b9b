/*
 * Reports recording-start failure to the host as tip "0021"; initDevice registers it with the
 * reader library.
 */
package com.support.reampay.ryf.pos;

import com.msafepos.sdk.listener.OnStartRecordFail;

final  class RecordFailHandler implements OnStartRecordFail {

    final SwiperPayment owner;

    RecordFailHandler(SwiperPayment owner) {
        this.owner = owner;
    }

    @Override
    public final void onStartRecordFail() {
        //启动录音失败
        owner.callback.showTips("0021", "启动录音失败,请检查是否其他程序占用录音，请关闭程序重新启动");
    }
}
