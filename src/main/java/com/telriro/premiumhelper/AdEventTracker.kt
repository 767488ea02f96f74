/*
 * Sends each interstitial event to analytics. The showed event also carries a running count of
 * shows since this tracker was created.
 */
package com.telriro.premiumhelper

import core.Analytics

/**
 * Counts the interstitials of this run and reports each event.
 */
class AdEventTracker(private val analytics: Analytics) {
    private var interstitialsShown = 0

    fun onInterstitialLoaded() = analytics.track("ad_interstitial_loaded")

    fun onInterstitialShowed() {
        interstitialsShown++
        analytics.track("ad_interstitial_showed", mapOf("count" to interstitialsShown.toString()))
    }

    fun onInterstitialImpression() = analytics.track("ad_interstitial_impression")
}
