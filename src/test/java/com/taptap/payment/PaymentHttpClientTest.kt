/*
 * Checks that the payment module's two HTTP clients each build a TapHttp with the module's name,
 * version and authorization. It also checks that they read TapPaymentConfig.enableLog at
 * construction, so flipping it between two constructions changes the result. enableLog is shared
 * state on a singleton, so resetConfig sets it back after every test and the order of tests
 * doesn't matter.
 */
package com.taptap.payment

import com.taptap.payment.checkout.net.CheckOutHttpClient
import com.taptap.payment.iap.net.IAPHttpClient
import com.taptap.payment.protocol.config.TapPaymentConfig
import com.taptap.sdk.kit.internal.http.TapHttp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PaymentHttpClientTest {

    @After
    fun resetConfig() {
        TapPaymentConfig.enableLog = false
    }

    private fun assertClient(http: TapHttp, log: Boolean) {
        assertEquals("TapPayment", http.name)
        assertEquals("4.5.2", http.version)
        assertTrue(http.authorization)
        assertEquals(log, http.logEnable)
    }

    @Test
    fun checkOutClientFollowsEnableLogOnEachCall() {
        TapPaymentConfig.enableLog = true
        assertClient(CheckOutHttpClient(), log = true)
        TapPaymentConfig.enableLog = false
        assertClient(CheckOutHttpClient(), log = false)
    }

    @Test
    fun iapClientFollowsEnableLogOnEachCall() {
        TapPaymentConfig.enableLog = true
        assertClient(IAPHttpClient(), log = true)
        TapPaymentConfig.enableLog = false
        assertClient(IAPHttpClient(), log = false)
    }
}
