/*
 * Wraps one TptcTransStatus payment transaction status as an event object; it is set at
 * construction and can be replaced through the setter.
 */
package com.dalmenia.betdroid_lib.eventbus;

import com.dalmenia.betdroid_lib.nativeNetwork.model.TptcTransStatus;

public class PaymentEvent {
    private TptcTransStatus transStatus;

    public TptcTransStatus getTransStatus() {
        return transStatus;
    }
    public void setTransStatus(TptcTransStatus transStatus) {
        this.transStatus = transStatus;
    }

    public PaymentEvent(TptcTransStatus transStatus){
        this.transStatus = transStatus;
    }
}
