package com.telriro.ads

/**
 * Hears what became of one request to show an ad.
 */
interface RequestCallback {
    fun onResult(result: RequestResult)
    fun showDelayMillis(): Long
    fun onAdShowed()
    fun onAdImpression()
    fun onAdDismissed()
}

/** A show request that got no ad: none was loaded, or loading or showing failed. */
sealed class RequestResult {
    data object AdNotLoaded : RequestResult()
    data class Failed(val error: AdError) : RequestResult()

    companion object {
        fun fromException(e: Exception): RequestResult =
            Failed((e as? AdError.AdLoadError)?.adError() ?: AdError.Unknown)
    }
}

/**
 * The caller's callback for one interstitial: whether capping is ignored, how long to wait for
 * the ad, and what happened to it. A request that got no ad ends in [onAdFailedToShow].
 */
abstract class AdRequestCallback(private val cappingIgnored: Boolean = false, private val timeoutMillis: Long = 0) :
    RequestCallback {
    fun isCappingIgnored(): Boolean = cappingIgnored
    fun timeoutMillis(): Long = timeoutMillis

    override fun onResult(result: RequestResult) = onAdFailedToShow(
        when (result) {
            RequestResult.AdNotLoaded -> AdError.NoFill
            is RequestResult.Failed -> result.error
        }
    )

    override fun showDelayMillis(): Long = 0

    open fun onAdClicked() {}
    open fun onAdFailedToShow(error: AdError) {}
    override fun onAdShowed() {}
    override fun onAdImpression() {}
    override fun onAdDismissed() {}
}
