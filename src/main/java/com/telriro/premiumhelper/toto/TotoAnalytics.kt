/*
 * Turns toto register, get-config and post-config outcomes into analytics events sent through `track`
 * on [Analytics], each with a map of string keys. The two get-config hooks also pass a success flag to
 * `z` before sending their event. Whenever `injected` is true, the `toto_response_code` field
 * holds the constant `INJECTED` instead of the real code or message.
 */
package com.telriro.premiumhelper.toto

import core.Analytics

/** Typed analytics hooks for toto config traffic, all reported through [Analytics]. */
internal class TotoAnalytics(private val analytics: Analytics) {

    fun onRegisterFailed(error: Exception) {
        // `error.message` can be null, so the code value in the map can be null.
        analytics.track("TotoRegister", mapOf("toto_response_code" to error.message))
    }

    fun onRegisterResponse(info: TotoApiResponseInfo) {
        analytics.track(
            "TotoRegister",
            mapOf(
                "toto_response_code" to info.responseCode.toString(),
                "toto_latency" to info.responseTime,
            )
        )
    }

    /** [injected] reports the response code as [INJECTED]. */
    fun onConfigResponse(info: TotoApiResponseInfo, xCache: String, injected: Boolean) {
        // The raw success flag goes to `z` even when `injected` masks the response code.
        analytics.setUserProperty("toto_config_fetched", info.isSuccess)

        analytics.track(
            "TotoGetConfig",
            mapOf(
                "splash_timeout" to false,
                "toto_response_code" to if (injected) INJECTED else info.responseCode.toString(),
                "toto_latency" to info.responseTime,
                "x_cache" to xCache,
            )
        )
    }

    /** [injected] reports the response code as [INJECTED]. */
    fun onConfigFetchFailed(error: Throwable, injected: Boolean) {
        analytics.setUserProperty("toto_config_fetched", false)

        // A failed fetch has no response, so `toto_latency` is left out and `x_cache` is sent
        // empty.
        analytics.track(
            "TotoGetConfig",
            mapOf(
                "splash_timeout" to false,
                "toto_response_code" to if (injected) INJECTED else error.message,
                "x_cache" to "",
            )
        )
    }

    /** [injected] reports the response code as [INJECTED]. */
    fun onConfigPostFailed(error: Exception, injected: Boolean) {
        // `totoResponseCode` gives the HTTP code as text for an [retrofit2.HttpException] error and the message
        // otherwise.
        analytics.track(
            "TotoPostConfig",
            mapOf("toto_response_code" to if (injected) INJECTED else error.totoResponseCode())
        )
    }

    /** [injected] reports the response code as [INJECTED]. */
    fun onConfigPostResponse(info: TotoApiResponseInfo, injected: Boolean) {
        analytics.track(
            "TotoPostConfig",
            mapOf(
                "toto_response_code" to if (injected) INJECTED else info.responseCode.toString(),
                "toto_latency" to info.responseTime,
            )
        )
    }

    private companion object {
        const val INJECTED = "injected"
    }
}
