/*
 * Turns interstitial load milestones into analytics events: one when a load starts, one with
 * success as "true" or "false" when it ends, and one carrying the error's text when it fails.
 */
package app.interstitial

import com.telriro.ads.AdError
import core.Analytics

/**
 * Reports each interstitial load: its start and how it ended.
 */
class LoadingTracker(private val analytics: Analytics) {
    fun onLoadingStarted() = analytics.track("interstitial_loading_started")

    fun onLoadingFinished(isSuccess: Boolean) =
        analytics.track("interstitial_loading_finished", mapOf("success" to isSuccess.toString()))

    fun onLoadingFailed(error: AdError.AdLoadError) =
        analytics.track("interstitial_loading_failed", mapOf("error" to error.adError().toString()))
}
