// Stand-in for the TapSDK kit's HTTP client, whose server can't be had here. It only carries what
// its builder was given; it has no network code.
package com.taptap.sdk.kit.internal.http

class TapHttp private constructor(
    val name: String,
    val version: String,
    val logEnable: Boolean,
    val authorization: Boolean,
) {

    class Builder internal constructor(private val name: String, private val version: String) {
        private var logEnable = false
        private var authorization = false

        fun setLogEnable(enable: Boolean): Builder = apply { logEnable = enable }

        fun enableAuthorization(): Builder = apply { authorization = true }

        fun build(): TapHttp = TapHttp(name, version, logEnable, authorization)
    }

    companion object {
        fun newBuilder(name: String, version: String): Builder = Builder(name, version)
    }
}
