/*
 * Decides whether an interstitial may be shown, then loads and shows it through a provider,
 * building on FullscreenAdManager's shared ad flow and reporting each ad event to loading,
 * performance and ad-event trackers. The provider is created when configuration arrives and is
 * stored in a CompletableDeferred. Until then, loading and showing only log, or fail the caller's
 * callback. Before an ad is shown, canShowAd runs configuration, fraud, capping, foreground and
 * background-threshold checks, and reports the first failure through the request callback. Capping
 * is reset on process start for session capping and updated on dismissal. waitForInterstitial lets
 * callers suspend until an ad state appears, an unrecoverable load error is flagged, or a timeout
 * expires.
 */
package app.interstitial

import ads.fullscreen.FullscreenAdManager
import core.Analytics
import core.ConfigKeys
import android.app.Activity
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.telriro.ads.AdError
import com.telriro.ads.AdRequestCallback
import com.telriro.ads.AdType
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.Preferences
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration.DummyInterstitialsMode
import com.telriro.premiumhelper.performance.PerformanceTracker
import frequency.InterstitialCapping
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import logging.Logger
import premium.PremiumStatusSource
import config.Configuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import testads.DummyInterstitials
import java.util.Locale

/**
 * Constructor values other than the loading tracker go to FullscreenAdManager.
 * interstitialsLoadingTracker is told when loading starts, finishes and fails.
 */
class InterstitialManager(
    phScope: CoroutineScope,
    application: Application,
    configuration: Configuration,
    preferences: Preferences,
    analytics: Analytics,
    premiumApi: PremiumStatusSource,
    private val interstitialsLoadingTracker: LoadingTracker
) : FullscreenAdManager(phScope, application, configuration, preferences, analytics, premiumApi), InterstitialController {

    /**
     * Lazy, so the stored capping timestamp is read on first use, not at construction. The capping
     * length is passed as a lambda, so each capping check reads the current configuration value.
     */
    private val capping: InterstitialCapping by lazy {
        createCapping(preferences, configuration)
    }
    private val logTag = "[InterstitialManager]"

    private val adType = AdType.INTERSTITIAL
    private val providerFactory = InterstitialProviderFactory(phScope, analytics)

    /**
     * Recomputed from adUnitIdProvider() on every access. For this reason the show and load paths
     * copy it into a local, so the blank check and the request use the same value.
     */
    private val adUnitId: String
        get() = adUnitIdProvider().getAdUnitId()

    /**
     * Completed in onConfigurationUpdated. The provider getter reads it without suspending and
     * yields null until then, while waitForInterstitial awaits it instead.
     */
    private val providerState = CompletableDeferred<InterstitialProvider<*>>()
    private val provider: InterstitialProvider<*>?
        get() = if (providerState.isCompleted) providerState.getCompleted() else null

    // Flag to track if we've received an unrecoverable error
    private val unrecoverableError = MutableStateFlow(false)

    /**
     * Registered with the process lifecycle in init. Both canShowInterstitial and canShowAd read
     * its foreground state and time since foreground.
     */
    private val foregroundObserver = ForegroundObserver { isUserPremium(preferences) }

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(foregroundObserver)
        // Adds a second process observer that handles session capping on each start.
        registerLifecycleObserver()
    }

    private fun isUserPremium(preferences: Preferences) = preferences.isPremium()

    private fun createCapping(
        preferences: Preferences,
        configuration: Configuration
    ): InterstitialCapping {
        // Reads the same preference key that onAdDismissed writes for GLOBAL capping, with 0L when
        // nothing has been stored yet.
        return InterstitialCapping.create(
            { getCappingSeconds(configuration) },
            preferences.getLong("interstitial_capping_timestamp", 0L),
            false
        )
    }

    /**
     * A check with no side effects: it logs nothing and calls no callback. Unlike canShowAd, it
     * tests premium status first and has no per-request capping override.
     * ignoreBackgroundThreshold skips only the final time-since-foreground test.
     */
    fun canShowInterstitial(ignoreBackgroundThreshold: Boolean = false): Boolean {
        if (premiumApi().isPremium()) return false

        // is allowed by cfg
        if (!configuration().isAdTypeAllowed(AdType.INTERSTITIAL)) return false

        // is fraud
        val preventFraud = configuration().get(ConfigKeys.PH_PREVENT_AD_FRAUD)
        // With fraud prevention on, a show is refused unless an ad is already loaded.
        if (preventFraud && !isLoaded) return false

        // capping time passed
        if (!capping.isCappingPassed()) return false

        // A null foreground state counts as not in foreground.
        if (foregroundObserver.isInForeground() != true) return false

        // check background threshold
        if (ignoreBackgroundThreshold) {
            return true
        }
        // The comparison is strict, so equal values refuse the show. With a threshold of 3000, an
        // elapsed value of 3000 gives false and 3001 gives true.
        return foregroundObserver.timeSinceForeground() > configuration().get(ConfigKeys.PH_BACKGROUND_INTERSTITIAL_THRESHOLD)
    }

    override val isLoaded: Boolean
        get() = provider?.isAdLoaded() == true

    /**
     * Leaves out the foreground and background-threshold checks that canShowAd applies.
     */
    override val isReadyToShow: Boolean
        get() = !premiumApi().isPremium() && isLoaded && capping.isCappingPassed()

    private fun getCappingSeconds(configuration: Configuration): Long {
        return configuration.get(ConfigKeys.PH_INTERSTITIAL_CAPPING_SECONDS)
    }

    private fun registerLifecycleObserver() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                val config = configuration()
                val cappingTypeKey = ConfigKeys.PH_INTERSTITIAL_CAPPING_TYPE
                val value = config.get(cappingTypeKey)
                val cappingType = try {
                    // Locale.ROOT makes the uppercase form independent of the device locale, so a
                    // remote value of "session" maps to SESSION everywhere.
                    Configuration.CappingType.valueOf(value.uppercase(Locale.ROOT))
                } catch (e: IllegalArgumentException) {
                    Logger.error(
                        "Invalid remote value for for '" + cappingTypeKey.key.javaClass.simpleName + "': " + value +
                            ". Returning key's default value."
                    )
                    // An unrecognised remote value falls back to the key's default, which is
                    // uppercased the same way.
                    Configuration.CappingType.valueOf((cappingTypeKey.defaultValue as String).uppercase(Locale.ROOT))
                }
                // Capping is reset on every process start, but only for SESSION capping and only
                // for non-premium users.
                if (cappingType == Configuration.CappingType.SESSION && !preferences().isPremium()) {
                    capping.reset()
                }
            }
        })
    }

    /**
     * Runs on Dispatchers.IO, so onConfigurationUpdated suspends until the decision is made.
     */
    private suspend fun shouldUseDummyInterstitials(): Boolean {
        return withContext(Dispatchers.IO) {
            val appConfig = configuration().appConfig
            val shouldUseTestAdsBasedOnConfiguration = when (appConfig.dummyInterstitialsMode) {
                DummyInterstitialsMode.ENABLE -> true
                DummyInterstitialsMode.DISABLE -> false
                // In AUTO mode a test device always gets dummy ads. Otherwise DummyInterstitials
                // is consulted only when the remote testing flag is on, and the answer is false in
                // every other case.
                DummyInterstitialsMode.AUTO ->
                    if (TestDeviceChecker.isTestDevice(application())) {
                        true
                    } else if (configuration().get(ConfigKeys.PH_IS_TESTING_INTERSTITIALS_ENABLED)) {
                        DummyInterstitials.isEnabled(application())
                    } else {
                        false
                    }
            }

            Logger.debug("useDummyInterstitials = $shouldUseTestAdsBasedOnConfiguration")
            shouldUseTestAdsBasedOnConfiguration
        }
    }

    /**
     * Copies the caller's capping-ignore flag and timeout into the wrapper. In each event, the
     * manager's own handler runs before the caller's callback.
     */
    private fun wrapRequestCallback(
        activity: Activity,
        callback: AdRequestCallback
    ) = object : AdRequestCallback(callback.isCappingIgnored(), callback.timeoutMillis()) {
        override fun onAdClicked() {
            this@InterstitialManager.onAdClicked()
            callback.onAdClicked()
        }

        override fun onAdDismissed() {
            this@InterstitialManager.onAdDismissed()
            callback.onAdDismissed()
        }

        override fun onAdFailedToShow(error: AdError) {
            this@InterstitialManager.onAdFailedToShow(activity, error)
            callback.onAdFailedToShow(error)
        }

        override fun onAdImpression() {
            this@InterstitialManager.onAdImpression()
            callback.onAdImpression()
        }

        override fun onAdShowed() {
            this@InterstitialManager.onAdShowed()
            callback.onAdShowed()
        }
    }

    override suspend fun onConfigurationUpdated() {
        val useDummy = shouldUseDummyInterstitials()
        // Only the first complete() stores a provider. On later configuration updates
        // createProvider still runs, but complete() returns false and the first provider stays.
        // Completing before super.onConfigurationUpdated() means any loadFullScreenAd reached from
        // there already finds a provider.
        providerState.complete(providerFactory.createProvider(configuration(), useDummy))
        super.onConfigurationUpdated()
    }

    override fun onAdImpression() {
        super.onAdImpression()
        PremiumHelper.getInstance().adEventTracker().onInterstitialImpression()
    }

    override fun onLoadingFinished(isSuccess: Boolean) {
        // Elapsed wall-clock milliseconds. A start at 10_000 and a finish at 12_500 gives 2_500.
        val loadingTime = System.currentTimeMillis() - loadingStartTime()
        Logger.debug("$logTag onLoadingFinished:time=$loadingTime")

        PerformanceTracker.getInstance().onInterstitialLoadingFinished(loadingTime)
        interstitialsLoadingTracker.onLoadingFinished(isSuccess)
    }

    override fun onAdShowed() {
        super.onAdShowed()
        PremiumHelper.getInstance().adEventTracker().onInterstitialShowed()
    }

    override fun onLoadingStarted() {
        super.onLoadingStarted()
        PerformanceTracker.getInstance().onInterstitialLoadingStarted()
        interstitialsLoadingTracker.onLoadingStarted()
    }

    override fun onAdFailedToLoad(activity: Activity, error: AdError.AdLoadError) {
        // The loading tracker hears about the failure before the superclass does.
        interstitialsLoadingTracker.onLoadingFailed(error)
        super.onAdFailedToLoad(activity, error)

        error.adError()?.let {
            // An unrecoverable error sets the flag that waitForInterstitial watches when
            // giveUpOnError is true.
            if (it.isUnrecoverable()) {
                Logger.warn("$logTag Unrecoverable error detected: ${error.adError()}")
                unrecoverableError.value = true
            }
        }

        // Blocked stops retrying. Network errors, timeouts and no-fill schedule another attempt.
        // Any other error, or a null one, leaves the retry policy unchanged.
        when (error.adError()) {
            AdError.Blocked -> {
                retryPolicy().stopRetrying()
            }
            AdError.NetworkError, AdError.Timeout, AdError.NoFill -> {
                retryPolicy().scheduleRetry()
            }
            else -> {
            }
        }
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        PremiumHelper.getInstance().adEventTracker().onInterstitialLoaded()
    }

    override fun onAdDismissed() {
        super.onAdDismissed()
        // Starts a new capping interval from this dismissal.
        capping.update()

        val config = configuration()
        val cappingTypeKey = ConfigKeys.PH_INTERSTITIAL_CAPPING_TYPE
        val value = config.get(cappingTypeKey)
        val cappingType = try {
            Configuration.CappingType.valueOf(value.uppercase(Locale.ROOT))
        } catch (e: IllegalArgumentException) {
            Logger.error(
                "Invalid remote value for for '" + cappingTypeKey.key.javaClass.simpleName + "': " + value +
                    ". Returning key's default value."
            )
            Configuration.CappingType.valueOf((cappingTypeKey.defaultValue as String).uppercase(Locale.ROOT))
        }
        // Only GLOBAL capping stores the dismissal time. createCapping reads that time back the
        // next time the manager is built, so the interval outlasts the process.
        if (cappingType == Configuration.CappingType.GLOBAL) {
            preferences().putLong("interstitial_capping_timestamp", System.currentTimeMillis())
        }
    }

    /**
     * The checks run in a fixed order. The first that fails reports its own AdError to the
     * callback and returns false, and the superclass decides only after all of them pass.
     */
    override fun canShowAd(requestCallback: AdRequestCallback): Boolean {
        if (!configuration().isAdTypeAllowed(AdType.INTERSTITIAL)) {
            Logger.warn("$logTag Ad forbidden by app configuration param PH_ALLOWED_AD_TYPES")
            requestCallback.onAdFailedToShow(AdError.ForbiddenByConfig)
            return false
        }

        // is fraud
        val preventFraud = configuration().get(ConfigKeys.PH_PREVENT_AD_FRAUD)
        if (preventFraud && !isLoaded) {
            Logger.warn("$logTag Ad forbidden by AD Fraud")
            requestCallback.onAdFailedToShow(AdError.AdFraud)
            return false
        }

        // capping time passed
        if (!requestCallback.isCappingIgnored() && !capping.isCappingPassed()) {
            val remainingTime = capping.remainingTime()
            Logger.warn(
                "$logTag Skip Ad. Capping time not passed. Remaining time=$remainingTime"
            )
            requestCallback.onAdFailedToShow(AdError.CappingNotPassed)
            return false
        }

        if (foregroundObserver.isInForeground() != true) {
            Logger.warn("$logTag Skip Ad. App is in background")
            requestCallback.onAdFailedToShow(AdError.InBackground)
            return false
        }

        // check background threshold
        if (foregroundObserver.timeSinceForeground() <= configuration().get(ConfigKeys.PH_BACKGROUND_INTERSTITIAL_THRESHOLD)) {
            Logger.warn("$logTag Skip Ad. Background threshold time not passed")
            requestCallback.onAdFailedToShow(AdError.BackgroundThreshold)
            return false
        }
        return super.canShowAd(requestCallback)
    }

    override fun showInterstitialAd(
        activity: Activity,
        requestCallback: AdRequestCallback
    ) {
        Logger.debug("$logTag showInterstitialAd")
        // canShowAd has already reported the reason to requestCallback, so nothing more is sent
        // here.
        if (!canShowAd(requestCallback)) return

        provider?.let {
            val adUnitId = adUnitId
            if (adUnitId.isBlank()) {
                AdError.EmptyAdUnit.log(logTag, adType)
                requestCallback.onAdFailedToShow(AdError.EmptyAdUnit)
                return
            }

            // The manager is passed as the listener, and the caller's callback goes in wrapped, so
            // capping, trackers and the caller each see the show events.
            it.showFullscreenAd(
                activity,
                adUnitId,
                this,
                wrapRequestCallback(activity, requestCallback)
            )
        } ?: run {
            Logger.warn("$logTag showInterstitialAd: provider is null")
            requestCallback.onAdFailedToShow(AdError.ProviderMissing)
        }
    }

    override fun getAdType(): AdType {
        return adType
    }

    override fun getLogTag(): String {
        return logTag
    }

    /**
     * Each early return only logs, because loading has no callback to notify. The caller cannot
     * tell a skipped load from a started one.
     */
    override suspend fun loadFullScreenAd(activity: Activity) {
        if (!configuration().isAdTypeAllowed(AdType.INTERSTITIAL)) {
            Logger.warn("$logTag Ad forbidden by app configuration param PH_ALLOWED_AD_TYPES")
            return
        }

        if (provider == null) {
            Logger.warn("$logTag loadFullScreenAd: provider is null, config not ready yet")
            return
        }
        val adUnitId = adUnitId
        if (adUnitId.isBlank()) {
            AdError.EmptyAdUnit.log(logTag, adType)
            return
        }
        provider?.loadFullscreenAd(activity, adUnitId, this)
    }

    /**
     * Passes on only true values and drops false ones.
     */
    private class FilteredFlow(private val flow: Flow<Boolean>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect(FilteredCollector(collector))
        }

        private class FilteredCollector(
            private val collector: FlowCollector<Boolean>
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                if (value) {
                    collector.emit(value)
                }
            }
        }
    }

    /**
     * Turns every upstream value, whatever its type, into true.
     */
    private class TrueMappedFlow(private val flow: Flow<*>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect(TrueMappedCollector(collector))
        }

        private class TrueMappedCollector(
            private val collector: FlowCollector<Boolean>
        ) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                collector.emit(true)
            }
        }
    }

    /**
     * Turns every upstream value into false.
     */
    private class FalseMappedFlow(private val flow: Flow<Boolean>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect(FalseMappedCollector(collector))
        }

        private class FalseMappedCollector(
            private val collector: FlowCollector<Boolean>
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                collector.emit(false)
            }
        }
    }

    /**
     * Returns true when the provider's adState emits any non-null value before the timeout. With
     * giveUpOnError it returns false as soon as an unrecoverable load error is flagged. A timeout,
     * or any other Exception, also yields false.
     */
    suspend fun waitForInterstitial(timeout: Long, giveUpOnError: Boolean): Boolean {
        return try {
            // Clears any earlier error first, because the state flow hands its current value to
            // new collectors and a stale true would end the wait at once.
            unrecoverableError.value = false

            val result = withTimeout(timeout) {
                Logger.debug("$logTag waitForInterstitial started, timeout=${timeout}ms, giveUpOnError=$giveUpOnError")

                // Suspends until configuration has created the provider, and this wait counts
                // against the timeout.
                val fullscreenAdProvider = providerState.await()

                // Create a flow that tracks ad load success
                val adLoadFlow = TrueMappedFlow(fullscreenAdProvider.adState.filterNotNull())

                // If not giving up on error, just wait for ad load
                if (!giveUpOnError) {
                    // Here load errors are ignored, so only a non-null ad state or the timeout
                    // ends the wait.
                    return@withTimeout adLoadFlow.first()
                }

                // Create a flow that emits false once unrecoverableError becomes true
                val errorFlow = FalseMappedFlow(FilteredFlow(unrecoverableError))

                // Merge both flows - will complete when either source emits an event
                merge(adLoadFlow, errorFlow)
                    .first() // Take the first emitted value from any source
            }

            Logger.debug("$logTag waitForInterstitial finished before timeout")
            result
        } catch (e: TimeoutCancellationException) {
            Logger.warn("$logTag waitForInterstitial timeout exceeded (${timeout}ms)")
            false
        } catch (e: CancellationException) {
            throw e
        } catch (t: Exception) {
            Logger.error(t, "$logTag waitForInterstitial error")
            false
        }
    }
}
