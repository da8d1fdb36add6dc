package com.taptap.payment.protocol.config

/**
 * Settings of the payment module. The HTTP clients read them each time one is built.
 */
object TapPaymentConfig {

    /**
     * Turns on logging in the payment module's HTTP clients. Off until set.
     */
    var enableLog: Boolean = false
}
