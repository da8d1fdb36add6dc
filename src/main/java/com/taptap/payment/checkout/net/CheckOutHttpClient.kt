/*
 * Supplies checkout requests with an HTTP client that has authorization on and logging set from
 * payment config.
 */
package com.taptap.payment.checkout.net

import com.taptap.payment.protocol.config.TapPaymentConfig
import com.taptap.sdk.kit.internal.http.TapHttp

internal object CheckOutHttpClient: () -> TapHttp {

    /**
     * Reads the log flag again on every call.
     */
    override fun invoke(): TapHttp = TapHttp.newBuilder("TapPayment", "4.5.2")
        .setLogEnable(TapPaymentConfig.enableLog)
        .enableAuthorization()
        .build()
}
