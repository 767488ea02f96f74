/*
 * Picks and builds the source of interstitials. createProvider records the choice in analytics,
 * then returns either the test loader or a private provider backed by AdService, and both run in
 * the caller's scope. A load from AdService runs in a set order: it marks and announces the start,
 * waits for the ad, reports how it went, and then either reports and throws the failure or stores
 * the ad and reports success.
 */
package app.interstitial

import android.app.Activity
import ads.fullscreen.LoadingCallback
import adservice.AdService
import com.telriro.ads.AdError
import com.telriro.ads.RequestCallback
import config.Configuration
import core.Analytics
import dummy.interstitial.DummyInterstitialLoader
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Makes the interstitial provider: the test one, or the ad service's.
 */
class InterstitialProviderFactory(private val phScope: CoroutineScope, private val analytics: Analytics) {

    fun createProvider(configuration: Configuration, useDummy: Boolean): InterstitialProvider<*> {
        // The flag is logged as the text "true" or "false" under "test" on every call, before the
        // provider is built.
        analytics.track("interstitial_provider", mapOf("test" to useDummy.toString()))
        return if (useDummy) DummyInterstitialLoader(phScope) else AdServiceInterstitialProvider(phScope)
    }

    /** Interstitials from the ad service; a load that gets no ad fails with its error. */
    private class AdServiceInterstitialProvider(phScope: CoroutineScope) : InterstitialProvider<AdService.Interstitial>(phScope) {
        override val logTag = "[AdServiceInterstitialProvider]"

        /**
         * The load is over by the time the suspending call returns, so the Job handed back has
         * already completed.
         */
        override suspend fun loadAd(activity: Activity, adUnitId: String, loadingCallback: LoadingCallback): Job {
            markLoadingStarted()
            loadingCallback.onLoadingStarted()
            val ad = AdService.loadInterstitial(adUnitId)
            loadingCallback.onLoadingFinished(ad != null)
            // A null ad becomes a NoFill load error. The callback hears it first, and then the
            // throw reaches whoever called loadAd.
            if (ad == null) {
                val error = AdError.AdLoadError(AdError.NoFill, "No ad for $adUnitId")
                loadingCallback.onAdFailedToLoad(activity, error)
                throw error
            }
            // The ad is stored through the inherited onAdLoaded before the callback hears of
            // success.
            onAdLoaded(ad)
            loadingCallback.onAdLoaded()
            return CompletableDeferred(Unit)
        }

        /**
         * onAdShowed is reported as soon as show returns; no other show outcome is reported from
         * here.
         */
        override fun showAd(activity: Activity, interstitial: AdService.Interstitial, requestCallback: RequestCallback) {
            interstitial.show(activity)
            requestCallback.onAdShowed()
        }
    }
}
