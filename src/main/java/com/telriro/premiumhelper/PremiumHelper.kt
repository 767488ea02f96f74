package com.telriro.premiumhelper

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.content.Context
import app.billing.BillingManager
import app.interstitial.InterstitialManager
import app.interstitial.LoadingTracker
import com.telriro.ads.AdRequestCallback
import com.telriro.premiumhelper.rate.StoreLauncher
import com.telriro.premiumhelper.rate.SupportLauncher
import com.telriro.premiumhelper.toto.TotoManager
import configdump.FetchState
import configdump.ReadyState
import consent.ConsentManager
import kotlinx.coroutines.flow.StateFlow
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import config.Configuration
import core.Analytics
import core.ConfigKeys
import core.ReviewBypassManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import layout.LayoutManager
import logging.Logger
import onboarding.Onboarding
import premium.PremiumManager
import relaunch.RelaunchCoordinator
import route.PremiumRouteApi
import util.Utils
import startflow.StartFlowManager
import startflow.StartFlowResult

/**
 * The SDK's hub: the one instance the host app creates in its Application, holding the SDK's
 * services.
 */
public class PremiumHelper private constructor(
    public val application: Application,
    appConfig: PremiumHelperConfiguration
) {
    private val configuration: Configuration = Configuration(appConfig, application)
    public val preferences: Preferences = Preferences(application)
    public val analytics: Analytics = Analytics()

    private val phScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    public val totoManager: TotoManager =
        TotoManager(application, configuration, preferences, analytics, phScope) { billing.onConfigurationUpdated() }

    public val billing: BillingManager = appConfig.billingClientFactory
        ?.let { BillingManager(phScope, application, configuration, { premiumManager.isPremium() }, Dispatchers.IO, it) }
        ?: BillingManager(phScope, application, configuration) { premiumManager.isPremium() }

    public val premiumManager: PremiumManager = PremiumManager(
        phScope, billing.purchaseUpdates, preferences, configuration, analytics, totoManager, application,
        Utils, ReviewBypassManager()
    )

    /** Gathers the user's consent; its first request waits for the first started activity. */
    internal val consentManager: ConsentManager =
        ConsentManager(application, phScope, analytics, configuration, preferences, premiumManager)

    /** The JSON paywall's layout, read when the paywall route first asks; null when the app ships none. */
    public val layoutManager: LayoutManager? by lazy { LayoutManager.load(application) }

    public val relaunchCoordinator: RelaunchCoordinator = RelaunchCoordinator(application, appConfig.mainActivityClass)

    public val storeLauncher: StoreLauncher = StoreLauncher()
    public val supportLauncher: SupportLauncher = SupportLauncher { premiumManager.isPremium() }

    private val adEventTracker = AdEventTracker(analytics)

    /** Interstitials; the provider is picked when the configuration is applied, at start. */
    public val interstitialManager: InterstitialManager = InterstitialManager(
        phScope, application, configuration, preferences, analytics, premiumManager, LoadingTracker(analytics)
    )

    internal val startFlowManager: StartFlowManager = StartFlowManager(
        configuration, preferences, analytics, premiumManager, PremiumRouteApi(), appConfig
    )

    private val readiness = MutableStateFlow(false)

    /** True once the start's remote config fetch has ended, however it went. */
    public val readinessFlow: StateFlow<Boolean> = readiness

    init {
        billing.onConfigurationUpdated()
        phScope.launch { interstitialManager.onConfigurationUpdated() }
        totoManager.start { readiness.value = true }
    }

    public fun adEventTracker(): AdEventTracker = adEventTracker

    /** The remote config's state, once the SDK is ready. */
    public val readyState: ReadyState?
        get() = if (!readiness.value) null else ReadyState(
            configState = if (configuration.postParams().params.isEmpty()) FetchState.PENDING else FetchState.SUCCESS,
            fetchState = totoManager.fetchState
        )

    /** Shows an interstitial over [activity] when the rules allow one; [callback] hears how it went. */
    public fun showInterstitialAd(activity: Activity, callback: AdRequestCallback) {
        interstitialManager.showInterstitialAd(activity, callback)
    }

    public fun getConfiguration(): Configuration = configuration

    public fun isDebugMode(): Boolean = configuration.appConfig.isDebugMode

    public fun showTerms(activity: Activity): Unit = openUrl(activity, configuration.get(ConfigKeys.PH_TERMS_URL))

    public fun showPrivacyPolicy(activity: Activity): Unit = openUrl(activity, configuration.get(ConfigKeys.PH_PRIVACY_URL))

    private fun openUrl(activity: Activity, url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Logger.warn(e, "[PremiumHelper] no app opens $url")
        }
    }

    /** Sets premium from the purchases the store reports as owned. */
    public suspend fun restorePurchases() {
        try {
            premiumManager.applyPurchaseState(billing.queryPurchaseInfos())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.warn(e, "[PremiumHelper] restoring purchases failed")
        }
    }

    /** The start's restore of the store's purchases; premium is settled once it completes. */
    public val purchasesRestored: Job = phScope.launch { restorePurchases() }

    /** The start flow's intro step, as the onboarding screens see it. */
    public val onboarding: Onboarding = Onboarding(startFlowManager)

    /** Hands a finished start-flow step's result to the start flow. */
    public val completionHandler: CompletionHandler = CompletionHandler { context, result ->
        startFlowManager.onResult(context, result)
    }

    public val isStartFlowCompleted: Boolean
        get() = startFlowManager.isCompleted

    /** Shows the start flow's next step from [context], or the main activity when none is left. */
    public fun startFlow(context: Context) {
        startFlowManager.startFlow(context)
    }

    public fun interface CompletionHandler {
        public fun handle(context: Context, result: StartFlowResult)
    }

    public companion object {
        private val created = MutableStateFlow<PremiumHelper?>(null)

        public val instance: PremiumHelper
            @JvmName("instance") get() = getInstance()

        /** Creates the instance; each Application (each process) creates its own. */
        @JvmStatic
        public fun initialize(application: Application, appConfig: PremiumHelperConfiguration): PremiumHelper =
            PremiumHelper(application, appConfig).also { created.value = it }

        @JvmStatic
        public fun getInstance(): PremiumHelper =
            getInstanceOrNull() ?: throw IllegalStateException("PremiumHelper is not initialized")

        @JvmStatic
        public fun getInstanceOrNull(): PremiumHelper? = created.value

        public suspend fun awaitInstance(): PremiumHelper = created.filterNotNull().first()
    }
}
