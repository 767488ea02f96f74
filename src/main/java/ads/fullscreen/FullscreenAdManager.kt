package ads.fullscreen

import android.app.Activity
import android.app.Application
import com.telriro.ads.AdError
import com.telriro.ads.AdRequestCallback
import com.telriro.ads.AdType
import com.telriro.premiumhelper.Preferences
import config.Configuration
import core.Analytics
import core.ConfigKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import premium.PremiumStatusSource
import java.lang.ref.WeakReference

/**
 * The base of a fullscreen ad type's manager: its services, the ad events it reports, and the
 * retry of failed loads.
 */
abstract class FullscreenAdManager(
    protected val phScope: CoroutineScope,
    private val application: Application,
    private val configuration: Configuration,
    private val preferences: Preferences,
    private val analytics: Analytics,
    private val premiumApi: PremiumStatusSource
) : LoadingCallback {
    private var loadingStartTime = 0L
    private val retryPolicy = RetryPolicy()

    fun interface AdUnitIdProvider {
        fun getAdUnitId(): String
    }

    fun premiumApi(): PremiumStatusSource = premiumApi
    fun configuration(): Configuration = configuration
    fun preferences(): Preferences = preferences
    fun application(): Application = application
    fun loadingStartTime(): Long = loadingStartTime
    fun retryPolicy(): RetryPolicy = retryPolicy
    fun adUnitIdProvider(): AdUnitIdProvider = AdUnitIdProvider { configuration.get(ConfigKeys.PH_INTERSTITIAL_AD_UNIT_ID) }

    abstract fun getAdType(): AdType
    abstract fun getLogTag(): String
    abstract suspend fun loadFullScreenAd(activity: Activity)

    /** Called when the configuration is (re)applied. */
    open suspend fun onConfigurationUpdated() {}

    /** The base's check, after the subclass's: premium users see no ads. */
    open fun canShowAd(requestCallback: AdRequestCallback): Boolean {
        if (!premiumApi.isPremium()) return true
        requestCallback.onAdFailedToShow(AdError.PremiumUser)
        return false
    }

    override fun onLoadingStarted() {
        loadingStartTime = System.currentTimeMillis()
    }

    override fun onLoadingFinished(isSuccess: Boolean) {}

    /** Loads, impressions and shows are counted by the app's ad event tracker. */
    override fun onAdLoaded() {
        retryPolicy.reset()
    }

    override fun onAdFailedToLoad(activity: Activity, error: AdError.AdLoadError) {
        retryPolicy.activity = WeakReference(activity)
        track("load_failed", error.adError().toString())
    }

    open fun onAdImpression() {}
    open fun onAdShowed() {}
    open fun onAdDismissed() = track("dismissed")
    open fun onAdClicked() = track("clicked")
    open fun onAdFailedToShow(activity: Activity, error: AdError) = track("show_failed", error.toString())

    private fun track(event: String, error: String? = null) {
        val name = "${getAdType().name.lowercase()}_$event"
        if (error == null) analytics.track(name) else analytics.track(name, mapOf("error" to error))
    }

    /**
     * Loads again after a failed load, waiting twice as long each time (from 5 s up to 80 s),
     * until told to stop.
     */
    inner class RetryPolicy {
        internal var activity: WeakReference<Activity>? = null
        private var attempt = 0
        private var stopped = false
        private var job: Job? = null

        fun scheduleRetry() {
            if (stopped || job?.isActive == true) return
            val wait = 5_000L shl attempt.coerceAtMost(4)
            attempt++
            job = phScope.launch {
                delay(wait)
                val activity = activity?.get()?.takeUnless { it.isFinishing } ?: return@launch
                try {
                    loadFullScreenAd(activity)
                } catch (e: AdError.AdLoadError) {
                    // Already reported through onAdFailedToLoad, which decides on the next retry.
                }
            }
        }

        fun stopRetrying() {
            stopped = true
            job?.cancel()
            Logger.warn("${getLogTag()} no more load retries")
        }

        internal fun reset() {
            attempt = 0
        }
    }
}
