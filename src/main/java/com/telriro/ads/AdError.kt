package com.telriro.ads

import logging.Logger

/**
 * Why an ad was not loaded or shown.
 */
sealed class AdError {
    data object Blocked : AdError()
    data object NetworkError : AdError()
    data object Timeout : AdError()
    data object NoFill : AdError()
    data object ForbiddenByConfig : AdError()
    data object AdFraud : AdError()
    data object CappingNotPassed : AdError()
    data object InBackground : AdError()
    data object BackgroundThreshold : AdError()
    data object EmptyAdUnit : AdError()
    data object ProviderMissing : AdError()
    data object PremiumUser : AdError()
    data object Unknown : AdError()

    /** A blocked ad unit stays blocked, so waiting or retrying for it is useless. */
    fun isUnrecoverable(): Boolean = this == Blocked

    fun log(tag: String, adType: AdType) {
        Logger.warn("$tag $adType: $this")
    }

    /** A failed load, with its cause when known. */
    class AdLoadError(private val error: AdError?, message: String) : Exception(message) {
        fun adError(): AdError? = error
    }
}
