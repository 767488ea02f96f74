/*
 * Runs one premium paywall screen for either a relaunch or a start-like-pro entry. loadOffers
 * fetches offers on ioDispatcher, keeps them in loadedOffers and publishes a mapped UI state
 * through state. purchase starts the billing flow and waits on the premium manager's purchase
 * state. A completed purchase calls onUserAction, which sends a close or start-flow step through
 * events. Analytics calls report each stage, tagged with source and the paywall descriptors from
 * the constructor.
 */
package premium.delegate

import android.app.Activity
import androidx.core.os.bundleOf
import app.billing.BillingManager
import app.billing.ProductOffer
import app.premium.state.FlowStep
import app.premium.state.LoadState
import com.telriro.premiumhelper.Preferences
import com.telriro.premiumhelper.performance.PerformanceTracker
import com.telriro.premiumhelper.toto.TotoOffer
import paywall.PaywallType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import premium.PremiumManager
import startflow.StartFlowResult
import theme.ScreenMode
import core.Analytics
import core.ConfigKeys
import logging.Logger
import relaunch.RelaunchCoordinator
import config.Configuration

/**
 * Parameterised by the screen's UI state type SS, which only the caller's uiMapper in loadOffers
 * produces.
 */
internal class PremiumVMDelegate<SS>(
    private val scope: CoroutineScope,
    private val args: PremiumArgs,
    private val analytics: Analytics,
    private val configuration: Configuration,
    private val preferences: Preferences,
    private val relaunchCoordinator: RelaunchCoordinator,
    private val billing: BillingManager,
    private val premiumManager: PremiumManager,
    private val totoResponseCode: Int? = null,
    private val totoResponseTime: Long? = null,
    private val isInitTimerExpired: Boolean = false,
    private val performanceTracker: PerformanceTracker = PerformanceTracker.create(),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val paywallType: PaywallType = PaywallType.APP_DEFINED,
    private val layoutId: String? = null,
    private val screenMode: ScreenMode = ScreenMode.UNKNOWN
) : PremiumScreenContract<SS> {

    /**
     * Starts as Loading and is changed only by loadOffers; a load that yields no offers leaves the
     * current value untouched.
     */
    private val stateFlow = MutableStateFlow<LoadState<SS>>(LoadState.Loading)
    override val state = stateFlow.asStateFlow()

    /**
     * BUFFERED capacity lets the non-suspending trySend in onUserAction queue steps, and
     * receiveAsFlow hands each step to a single collector.
     */
    private val eventChannel = Channel<FlowStep>(Channel.BUFFERED)
    override val events = eventChannel.receiveAsFlow()

    val entryType = args.screenType

    /**
     * Example: a RELAUNCH screen whose args.source is null reports "relaunch", and START_LIKE_PRO
     * always reports "onboarding" whatever args.source holds.
     */
    private val source = if (entryType == PremiumScreenType.START_LIKE_PRO) {
        "onboarding"
    } else {
        args.source ?: "relaunch"
    }

    /**
     * A copy-on-write list lets readers of offers iterate while loadOffers clears and refills it
     * on the IO dispatcher; offers exposes this live list.
     */
    private val loadedOffers = CopyOnWriteArrayList<ProductOffer>()

    val offers: List<ProductOffer>
        get() = loadedOffers

    /**
     * Holds the running purchase wait so purchase can refuse a second start while one is active.
     */
    private var purchaseJob: Job? = null

    /**
     * Only start-like-pro screens report an init event, with the toto timings passed to the
     * constructor.
     */
    init {
        if (args.screenType == PremiumScreenType.START_LIKE_PRO) {

            val productId = configuration.get(ConfigKeys.OFFER_PRIMARY)

            analytics.trackStartLikeProInit(
                productId = productId,
                totoResponseCode = totoResponseCode,
                totoResponseTime = totoResponseTime,
                isInitTimerExpired = isInitTimerExpired
            )
        }
    }

    /**
     * userClicked is false when purchase calls this after a completed purchase or a skipped debug
     * purchase, so only real clicks are tracked as paywall actions.
     */
    override fun onUserAction(userClicked: Boolean) {
        if (userClicked) {
            analytics.trackPaywallAction(
                source = source,
                paywallType = paywallType,
                layoutId = layoutId,
                screenMode = screenMode
            )
        }

        when (args.screenType) {
            PremiumScreenType.RELAUNCH -> {
                relaunchCoordinator.relaunch()
                eventChannel.trySend(FlowStep.CloseScreen)
            }

            PremiumScreenType.START_LIKE_PRO -> {
                // The bundle records whether any offer is loaded at this moment and the configured
                // primary SKU, not the SKU that was bought.
                val startFlowResult = StartFlowResult(
                    bundleOf(
                        "ph_offer_loaded" to offers.isNotEmpty(),
                        "sku" to configuration.get(ConfigKeys.OFFER_PRIMARY)
                    )
                )
                eventChannel.trySend(FlowStep.CompleteStartFlowStep(startFlowResult))
            }
        }
    }

    /**
     * skuProvider supplies the SKUs, uiMapper turns the loaded offers into SS, and onLoaded runs
     * only after Success has been published.
     */
    fun loadOffers(
        skuProvider: suspend () -> List<String>,
        uiMapper: (List<ProductOffer>) -> SS,
        onLoaded: (suspend () -> Unit)? = null
    ) {
        scope.launch(ioDispatcher) {
            try {
                performanceTracker.start()

                val scenario = if (entryType == PremiumScreenType.START_LIKE_PRO) "start_like_pro" else "relaunch"
                performanceTracker.setScenario(scenario)

                val skus = skuProvider()
                // Clearing happens after skuProvider returns, so if skuProvider throws, the
                // previously loaded offers are kept.
                loadedOffers.clear()

                // A failing SKU is logged and dropped while cancellation is rethrown; for example,
                // SKUs a, b, c with b failing leave offers a and c.
                val results = skus.mapNotNull { sku ->
                    try {
                        billing.getOffer(sku)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Logger.error(e, "[PREMIUM_DELEGATE] failed to load offer for sku: $sku")
                        null
                    }
                }

                loadedOffers.addAll(results)

                // Returns without changing state, so the screen keeps its previous LoadState;
                // finally still stops the tracker.
                if (loadedOffers.isEmpty()) {
                    Logger.warn("[PREMIUM_DELEGATE] no offers fetched")
                    analytics.trackOfferError("offer_not_loaded")
                    return@launch
                }

                val firstOffer = loadedOffers.first()

                // The offer-loaded event is sent only for relaunch, but offer-shown below is sent
                // for both types.
                if (entryType == PremiumScreenType.RELAUNCH) {
                    analytics.trackOfferLoaded(firstOffer.productId)
                }

                val uiState = uiMapper(loadedOffers)
                stateFlow.value = LoadState.Success(uiState)

                analytics.trackOfferShown(
                    sku = firstOffer.productId,
                    source = source,
                    paywallType = paywallType,
                    layoutId = layoutId,
                    screenMode = screenMode
                )

                // An exception thrown by onLoaded reaches the outer catch and replaces the Success
                // already set with Failure.
                onLoaded?.invoke()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.debug(e, "[PREMIUM_DELEGATE] exception")
                // Example: an IllegalStateException with a null message yields
                // "IllegalStateException: ".
                val errorText = "${e::class.simpleName}: ${e.message ?: ""}"
                analytics.trackOfferError(errorText)
                // Falls back to "No sku" when the failure happened before any offer was stored.
                val sku = loadedOffers.firstOrNull()?.productId ?: "No sku"
                analytics.trackLoadFailure(source, sku, paywallType, errorText)
                stateFlow.value = LoadState.Failure(e)
            } finally {
                // Runs on success, on the empty-offers return, on failure and on cancellation.
                performanceTracker.stop()
            }
        }
    }

    fun purchase(offer: ProductOffer, activity: Activity) {
        if (purchaseJob?.isActive == true) return

        // In debug mode an offer with an empty productId skips billing and goes straight to the
        // completion step.
        if (configuration.appConfig.isDebugMode && offer.productId.isEmpty()) {
            Logger.log("[PREMIUM_DELEGATE] empty SKU in debug — skipping purchase")
            onUserAction(false)
            return
        }

        analytics.trackPurchaseStart(
            source = source,
            sku = offer.productId,
            paywallType = paywallType,
            layoutId = layoutId,
            screenMode = screenMode
        )

        val totoOffer = when (args.screenType) {
            PremiumScreenType.RELAUNCH -> TotoOffer.Relaunch
            PremiumScreenType.START_LIKE_PRO -> TotoOffer.Onboarding
        }

        // onStart launches the billing flow as collection begins, before the first purchase state
        // is read. first then stops on a failure or on a success carrying purchases, so a success
        // with no purchases keeps waiting.
        purchaseJob = scope.launch {
            val result = premiumManager.purchaseStateFlow
                .onStart {
                    billing.launchBillingFlow(activity, offer, totoOffer)
                }
                .onEach { state ->
                    if (state.success && state.purchases.isEmpty()) {
                        Logger.debug("[PREMIUM_DELEGATE] OK with empty purchases (PENDING) — paywall stays open, waiting for PURCHASED")
                    }
                }
                .first { state ->
                    (state.success && state.purchases.isNotEmpty()) || !state.success
                }

            // A success result reaching here has at least one purchase because of the first
            // predicate, so purchases.first() cannot be empty.
            if (result.success) {
                val firstPurchase = result.purchases.first()
                val orderId = firstPurchase.purchase.orderId
                analytics.trackPurchaseSuccess(
                    source = source,
                    sku = offer.productId,
                    purchase = firstPurchase,
                    orderId = orderId,
                    paywallType = paywallType,
                    layoutId = layoutId,
                    screenMode = screenMode
                )
                onUserAction(userClicked = false)
            } else {
                // A failure is only reported; no step is sent, so the screen stays open and
                // purchaseJob ends, allowing another purchase.
                val br = result.billingResult
                analytics.trackPurchaseError(
                    source = source,
                    sku = offer.productId,
                    responseCode = br.responseCode,
                    debugMessage = br.debugMessage,
                    paywallType = paywallType,
                    layoutId = layoutId,
                    screenMode = screenMode
                )
            }
        }
    }
}
