/*
 * Gives the IAP network code an authorized HTTP client with logging set from payment config.
 */
package com.taptap.payment.iap.net

import com.taptap.payment.protocol.config.TapPaymentConfig
import com.taptap.sdk.kit.internal.http.TapHttp

internal object IAPHttpClient : () -> TapHttp {

  /**
   * Runs the whole builder chain on each invocation, so it picks up config changes.
   */
  override fun invoke(): TapHttp = TapHttp.newBuilder("TapPayment", "4.5.2")
    .setLogEnable(TapPaymentConfig.enableLog)
    .enableAuthorization()
    .build()
}
