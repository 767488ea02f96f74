/*
 * Wraps the Play Billing client for premium purchases. It builds the client once in the
 * background, with this class as its purchase listener, and connects it on demand under a mutex
 * with limited retries. Queries, launches, consumes and acknowledgements all run through that
 * shared connection. Product details are looked up as a subscription first and then as an in-app
 * product, retried with backoff and cached per SKU; a configuration update clears the cache and
 * preloads the configured SKUs in parallel. A purchase starts in launchBillingFlow, which stores
 * the pending TotoOffer; the outcome, or a failed launch, is emitted with that offer on
 * purchaseUpdates.
 */
package app.billing

import android.app.Activity
import android.app.Application
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.telriro.premiumhelper.AcknowledgePurchaseWorker
import com.telriro.premiumhelper.performance.PhPerformanceRunMon
import com.telriro.premiumhelper.toto.TotoOffer
import config.Configuration as PremiumConfiguration
import core.ConfigKeys
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.datetime.Clock
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.todayIn
import logging.Logger as AppLogger
import retry.BackoffPolicy
import retry.retryWithBackoff
import util.reportError

/**
 * isPremium is read on each configuration update to decide whether to preload offers.
 * clientFactory receives this manager as the purchase listener and runs once, on clientDispatcher,
 * to build the shared client.
 */
class BillingManager(
    private val phScope: CoroutineScope,
    private val application: Application,
    private val configuration: PremiumConfiguration,
    private val isPremium: () -> Boolean,
    clientDispatcher: CoroutineDispatcher,
    clientFactory: (PurchasesUpdatedListener) -> BillingClient
) : PurchasesUpdatedListener {

    /**
     * Builds the client on Dispatchers.IO with the companion's factory, which enables pending
     * purchases.
     */
    constructor(phScope: CoroutineScope, application: Application, configuration: PremiumConfiguration, isPremium: () -> Boolean)
            : this(phScope, application, configuration, isPremium, Dispatchers.IO, clientFactory(application))

    private fun buildFlowParams(offer: ProductOffer): BillingFlowParams {
        val productDetails = offer.productDetails
        val detailsParam = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)

        // Subscriptions must carry an offer token, and only the first listed offer is used. A
        // subscription without offers makes error() throw IllegalStateException, which
        // launchBillingFlowInternal turns into an ERROR result. In-app products are launched
        // without a token.
        if (productDetails.productType == BillingClient.ProductType.SUBS) {
            val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken
                ?: error("No offer token available for subscription ${productDetails.productId}")
            detailsParam.setOfferToken(offerToken)
        }

        return BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(detailsParam.build()))
            .build()
    }

    /**
     * Started at construction in phScope, so the client is built once in the background and every
     * caller awaits this Deferred in withConnection. If phScope is cancelled before it completes,
     * those awaits throw.
     */
    private val billingClient: Deferred<BillingClient> = phScope.async(clientDispatcher) {
        clientFactory(this@BillingManager)
    }

    /**
     * Result of starting the billing UI only. Success means the flow was launched; the purchase
     * outcome arrives later through onPurchasesUpdated.
     */
    private sealed class PurchaseResult {
        data object Success : PurchaseResult()
        data class Failed(val billingResult: BillingResult) : PurchaseResult()
    }

    /**
     * With unlimited capacity, trySend does not drop events for lack of room. receiveAsFlow hands
     * each event to just one collector, even when several collect purchaseUpdates.
     */
    private val purchaseFlow = Channel<PurchaseEvent>(Int.MAX_VALUE)
    val purchaseUpdates: Flow<PurchaseEvent> = purchaseFlow.receiveAsFlow()

    /**
     * Keyed by SKU and filled only by getOffer. It is cleared only when onConfigurationUpdated
     * finds at least one configured SKU.
     */
    private val offersCache = ConcurrentHashMap<String, ProductOffer>()
    /**
     * Offer tied to the billing flow in progress. launchBillingFlow sets it, and it is taken and
     * cleared when the launch fails or when a final purchase update arrives, so it travels with
     * that PurchaseEvent.
     */
    val totoOffer = AtomicReference<TotoOffer?>(null)

    private suspend fun connectWithRetry(client: BillingClient) {
        var timedOut = false
        // Each attempt waits at most 10 seconds for the setup callback. The predicate asks for
        // another attempt only for a code in retryCodes, and only while no attempt has timed out,
        // with delays from 1 s up to 2 s.
        val result = retryWithBackoff(
            3,
            BackoffPolicy(initialDelayMillis = 1000L, maxDelayMillis = 2000L),
            retryOnResult = { result: BillingResult -> !timedOut && result.responseCode in retryCodes }
        ) {
            withTimeoutOrNull(10000L) { startConnectionAwait(client) }
                ?: run {
                    // A timed out connection is not retried
                    timedOut = true
                    // The synthetic SERVICE_DISCONNECTED result makes a timeout look like a
                    // disconnect to callers, while the flag set above keeps the predicate from
                    // retrying it.
                    BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                        .setDebugMessage("startConnection timed out")
                        .build()
                }
        }

        // Whatever the last attempt returned, a non-success result becomes a BillingException
        // carrying its code, so a timeout surfaces with SERVICE_DISCONNECTED.
        if (!result.isSuccess) {
            throw BillingException(
                result.responseCode,
                "Billing connect failed (last code=${result.responseCode})"
            )
        }
    }

    /**
     * Serializes connection attempts, so concurrent callers do not each call startConnection on
     * the same client.
     */
    private val mutex = Mutex()

    /**
     * The readiness check is repeated inside the lock: a caller that waited while another
     * coroutine connected finds the client ready and skips connecting. The block runs outside the
     * lock, so work on a connected client runs concurrently. A connect failure throws
     * BillingException before the block runs.
     */
    private suspend fun <T> withConnection(block: suspend (BillingClient) -> T): T {
        val client = billingClient.await()

        if (!client.isReady) {
            mutex.withLock {
                if (!client.isReady) {
                    connectWithRetry(client)
                }
            }
        }

        return block(client)
    }

    /**
     * Connects once and enriches the purchases one after another, keeping their order. Failed
     * detail lookups give records without details instead of failing the list.
     */
    private suspend fun processPurchases(purchases: List<Purchase>): List<PurchaseRecord> =
        withConnection { client -> purchases.map { toPurchaseInfo(client, it) } }

    /**
     * A cache hit returns at once, without connecting. On a miss, retryWithBackoff is given a
     * limit of 5 and delays from 200 ms to 2 s, and retries while isRetryableError accepts the
     * thrown exception. Concurrent misses for the same SKU each query, and the last one stored
     * wins.
     */
    suspend fun getOffer(sku: String): ProductOffer {
        offersCache[sku]?.let {
            PhPerformanceRunMon.getInstance().onOfferCacheHit()
            return it
        }

        return retryWithBackoff(
            5,
            BackoffPolicy(initialDelayMillis = 200L, maxDelayMillis = 2000L),
            { isRetryableError(it) }
        ) {
            // A fresh list on each attempt collects the ignored codes from both type queries. For
            // example, ITEM_UNAVAILABLE for SUBS and then for INAPP gives two entries, while a
            // product missing under both types with OK codes leaves the list empty.
            val errors = mutableListOf<Int>()

            val details = queryProductDetails(sku) { errors += it }
                ?: throw ProductNotFoundException(sku, errors)

            ProductOffer(details).also {
                offersCache[sku] = it
            }
        }
    }

    /**
     * Returns at once. The offer is stored before launching, so that onPurchasesUpdated can attach
     * it when the flow reports back. Only a failed launch is reported here, as an event with no
     * records.
     */
    fun launchBillingFlow(activity: Activity, offer: ProductOffer, totoOffer: TotoOffer) {
        this.totoOffer.set(totoOffer)
        phScope.launch {
            val result = launchBillingFlowInternal(activity, offer)
            if (result is PurchaseResult.Failed) {
                // getAndSet clears the offer, so a later purchase update does not reuse it.
                val pendingOffer = this@BillingManager.totoOffer.getAndSet(null)
                purchaseFlow.trySend(PurchaseEvent(result.billingResult, emptyList(), pendingOffer))
            }
        }
    }

    private suspend fun launchBillingFlowInternal(
        activity: Activity,
        offer: ProductOffer
    ): PurchaseResult =
        try {
            val result = withConnection { client ->
                client.launchBillingFlow(activity, buildFlowParams(offer))
            }
            if (result.isSuccess) PurchaseResult.Success
            else PurchaseResult.Failed(result)
        } catch (e: Exception) {
            // ensureActive rethrows when this coroutine itself was cancelled, so cancellation is
            // not reported as a failed purchase. Any other exception becomes an ERROR result
            // carrying the exception message.
            coroutineContext.ensureActive()
            AppLogger.error(e, "[BillingManager] launchBillingFlow failed for ${offer.productId}")
            PurchaseResult.Failed(buildErrorResult(e.message))
        }

    private fun buildErrorResult(message: String?): BillingResult =
        BillingResult.newBuilder()
            .setResponseCode(BillingClient.BillingResponseCode.ERROR)
            .setDebugMessage(message.orEmpty())
            .build()

    /**
     * Premium status is checked once, before any work is launched.
     */
    fun onConfigurationUpdated() {
        if (isPremium.invoke()) {
            AppLogger.debug("[BillingManager] onConfigurationUpdated \u2014 skip preload (user is premium)")
            return
        }

        phScope.launch(Dispatchers.IO) {
            try {
                val skus = listOf(
                    ConfigKeys.OFFER_PRIMARY,
                    ConfigKeys.OFFER_ONE_TIME_PRIMARY, ConfigKeys.OFFER_ONE_TIME_SECONDARY
                ).map { key ->
                    configuration.get(key)
                }.filter {
                    !it.isBlank()
                }

                // When all three configured values are blank, the existing cache is kept and
                // nothing is preloaded. Otherwise the cache is cleared first, so the preload
                // queries fresh details.
                if (skus.isNotEmpty()) {
                    offersCache.clear()
                    preloadOffers(skus)
                }
            } catch (e: Exception) {
                coroutineContext.ensureActive()
                AppLogger.error(e, "[BillingManager] onConfigurationUpdated failed")
            }
        }
    }

    private suspend fun preloadOffers(skus: List<String>) {
        val monitor = PhPerformanceRunMon.getInstance()
        monitor.onPreloadStarted()
        try {
            // supervisorScope waits for every per-SKU child, so onPreloadFinished runs after all
            // lookups end. It also runs from finally on cancellation, and a failing child would
            // not cancel its siblings.
            supervisorScope {
                skus.forEach { sku -> launch { preloadOffer(sku) } }
            }
        } finally {
            monitor.onPreloadFinished()
        }
    }

    private suspend fun preloadOffer(sku: String) {
        try {
            getOffer(sku)
        } catch (e: Exception) {
            // Cancellation propagates. Any other failure is reported for this SKU and swallowed,
            // so one missing product does not stop the others.
            coroutineContext.ensureActive()
            AppLogger.reportError(e, "[BillingManager] Preload failed for $sku")
            PhPerformanceRunMon.getInstance().onPreloadFailed(sku)
        }
    }

    private fun isRetryableError(e: Throwable): Boolean =
        e !is NoSuchElementException && e !is BillingException

    /**
     * Registered on the client by clientFactory. It only decides what happens to the pending offer
     * and hands the rest of the work to phScope.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        AppLogger.log("[BillingManager] onPurchasesUpdated: code=${result.responseCode} purchases=${purchases}")

        val hasPurchased = purchases?.any { it.purchaseState == Purchase.PurchaseState.PURCHASED } ?: false

        // A success where nothing is PURCHASED yet, such as a list holding only a PENDING
        // purchase, keeps the offer for the update that completes it, though this event still
        // carries it. Any other outcome, including a user cancel or an error, takes and clears the
        // offer.
        val totoOffer = if (result.isSuccess && !hasPurchased) {
            totoOffer.get()
        } else {
            totoOffer.getAndSet(null)
        }

        // The offer is read before launching, so the emitted event carries the value seen by this
        // callback even if a later flow replaces it.
        phScope.launch {
            val records = handleSuccessfulPurchases(result, purchases)
            purchaseFlow.trySend(PurchaseEvent(result, records, totoOffer))
        }
    }

    private suspend fun handleSuccessfulPurchases(
        result: BillingResult,
        purchases: List<Purchase>?
    ): List<PurchaseRecord> = if (result.isSuccess && !purchases.isNullOrEmpty()) {
        // NonCancellable lets enrichment and the worker scheduling finish even if phScope is
        // cancelled midway.
        withContext(NonCancellable) {
            try {
                processPurchases(purchases)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLogger.error(e, "[BillingManager] processPurchases failed \u2014 emitting raw purchases")
                // Fallback records carry no details, so classifyPurchase gives SUSPENDED or
                // UNKNOWN for them.
                purchases.nonNullList().map {
                    PurchaseRecord(
                        it,
                        null,
                        classifyPurchase(it, null)
                    )
                }
            } finally {
                // The worker is scheduled for every successful update carrying purchases, whether
                // enrichment succeeded or not.
                AcknowledgePurchaseWorker.schedule(application)
            }
        }
    } else {
        // Error results, and successes with a null or empty list, emit no records.
        emptyList()
    }

    suspend fun queryPurchaseInfos(): List<PurchaseRecord> =
        withConnection { client ->
            coroutineScope {
                // Both queries run in parallel on one connection. If one throws, coroutineScope
                // cancels the other, and the result lists subscriptions before in-app purchases.
                val subs = async { queryPurchasesForType(client, BillingClient.ProductType.SUBS) }
                val inApp = async { queryPurchasesForType(client, BillingClient.ProductType.INAPP) }
                subs.await() + inApp.await()
            }
        }

    /**
     * Only in-app purchases are queried. Purchases consumed before a failing one stay consumed.
     */
    suspend fun consumeAll() {
        val purchases = withConnection { client ->
            queryPurchasesForType(client, BillingClient.ProductType.INAPP)
        }
        // Purchases are consumed one after another, and each call goes through withConnection. A
        // consumption that fails ends the call with its code.
        purchases.forEach { record ->
            val result = consumePurchase(record).billingResult
            if (!result.isSuccess) throw BillingException(result.responseCode, result.debugMessage)
        }
    }

    /**
     * Each consumption goes through withConnection, so a client that disconnected between calls is
     * reconnected.
     */
    private suspend fun consumePurchase(ap: PurchaseRecord): ConsumeResult =
        withConnection { client ->
            val params = ConsumeParams.newBuilder()
                .setPurchaseToken(ap.purchase.purchaseToken)
                .build()
            client.consumePurchase(params)
        }

    /**
     * Without an argument, current purchases of both types are queried. Only PURCHASED ones not
     * yet acknowledged are kept, and an empty selection returns without acknowledging anything.
     */
    internal suspend fun acknowledgeAll(purchases: List<PurchaseRecord>? = null) {
        val toAck = (purchases ?: queryPurchaseInfos())
            .filter { !it.purchase.isAcknowledged && it.purchase.purchaseState == Purchase.PurchaseState.PURCHASED }
            .takeIf { it.isNotEmpty() }
            ?: return

        withConnection { client ->
            // Failures are logged inside tryAcknowledge, so the loop continues with the remaining
            // purchases; any failure then fails the call, so that it is tried again.
            val failed = toAck.count { !client.tryAcknowledge(it.purchase) }
            // For example, 1 failure out of 3 throws ERROR with the message "1 of 3 purchases not
            // acknowledged".
            if (failed > 0) {
                throw BillingException(
                    BillingClient.BillingResponseCode.ERROR,
                    "$failed of ${toAck.size} purchases not acknowledged"
                )
            }
        }
    }

    private suspend fun toPurchaseInfo(
        client: BillingClient,
        purchase: Purchase,
        productType: String? = null
    ): PurchaseRecord {
        // Only the first product of a purchase is looked up. An empty product list is logged and
        // gives a record without details, classified UNKNOWN unless the purchase is suspended.
        val productId = purchase.products.firstOrNull()
        if (productId == null) AppLogger.error(
            IllegalStateException("Empty products list"),
            "[BillingManager] Purchase ${purchase.orderId} has empty products list"
        )
        val details = if (productId != null) fetchDetails(client, productId, productType) else null
        return PurchaseRecord(purchase, details, classifyPurchase(purchase, details))
    }

    /** Whether the purchase is acknowledged, or needs no acknowledgement. */
    private suspend fun BillingClient.tryAcknowledge(purchase: Purchase): Boolean {
        // Purchases that are already acknowledged, or not PURCHASED (such as PENDING), count as
        // done, so they do not add to acknowledgeAll's failure count.
        if (purchase.isAcknowledged || purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return true
        try {
            val result = acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
            )
            if (result.isSuccess) return true
            AppLogger.error("[BillingManager] tryAcknowledge failed for ${purchase.orderId}: code ${result.responseCode}")
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than counted as a failure, so the enclosing call
            // stops.
            throw e
        } catch (e: Exception) {
            AppLogger.error(e, "[BillingManager] tryAcknowledge failed for ${purchase.orderId}")
        }
        return false
    }

    // Without a known product type, subscriptions are tried first, then in-app products
    private suspend fun fetchDetails(
        client: BillingClient,
        sku: String,
        productType: String?,
    ): ProductDetails? = try {
        if (productType != null) {
            queryProductDetailsByType(client, sku, productType)
        } else {
            queryProductDetailsByType(client, sku, BillingClient.ProductType.SUBS)
                ?: queryProductDetailsByType(client, sku, BillingClient.ProductType.INAPP)
        }
    } catch (e: Exception) {
        // Cancellation propagates. Any other error, such as ResponseCodeError, yields null, so the
        // purchase is still recorded without details.
        coroutineContext.ensureActive()
        AppLogger.warn(e, "[BillingManager] fetchDetails failed for $sku")
        null
    }

    /**
     * Checks run in order, so a suspended purchase is SUSPENDED even when details are missing.
     * Every non-INAPP product takes the subscription branch. There, isAutoRenewing false with
     * isInTrialPeriod true gives SUBSCRIPTION_CANCELLED, both false gives TRIAL_CANCELLED, both
     * true gives PAID, and auto-renewing with isInTrialPeriod false gives TRIAL.
     */
    private fun classifyPurchase(purchase: Purchase, details: ProductDetails?): PurchaseState =
        when {
            purchase.isSuspended -> PurchaseState.SUSPENDED
            details == null -> PurchaseState.UNKNOWN
            details.productType == BillingClient.ProductType.INAPP -> PurchaseState.PAID
            else -> {
                val autoRenewing = purchase.isAutoRenewing
                val isInTrial = isInTrialPeriod(purchase, details)
                when {
                    !autoRenewing && isInTrial -> PurchaseState.SUBSCRIPTION_CANCELLED
                    !autoRenewing && !isInTrial -> PurchaseState.TRIAL_CANCELLED
                    autoRenewing && isInTrial -> PurchaseState.PAID
                    else -> PurchaseState.TRIAL
                }
            }
        }

    // True when the first billing period, counted from the purchase date, ended before today
    private fun isInTrialPeriod(purchase: Purchase, details: ProductDetails): Boolean =
        try {
            val phase = details.pricingPhase()
            // A product without a pricing phase counts as true.
            if (phase == null) {
                true
            } else {
                val purchaseDate = Instant.fromEpochMilliseconds(purchase.purchaseTime)
                    .toLocalDateTime(TimeZone.currentSystemDefault()).date
                // Example: with billingPeriod P7D and a purchase on day D, the end is D+7. The
                // result is false through D+7 and true from D+8 on, both days taken in the
                // device's time zone.
                val firstPeriodEnd = purchaseDate.plus(DatePeriod.parse(phase.billingPeriod))
                firstPeriodEnd < Clock.System.todayIn(TimeZone.currentSystemDefault())
            }
        } catch (e: Exception) {
            // A period that fails to parse, or any other error, is logged and also yields true.
            AppLogger.error(e, "[BillingManager] Trial check failed for ${details.productId}")
            true
        }

    /**
     * Suspends until SetupListener resumes the continuation. Because the wait is cancellable, the
     * timeout in connectWithRetry can abandon it.
     */
    private suspend fun startConnectionAwait(client: BillingClient): BillingResult =
        suspendCancellableCoroutine { cont ->
            client.startConnection(SetupListener(AtomicBoolean(false), cont))
        }

    /**
     * Queries subscription details first, then in-app product details.
     */
    private suspend fun queryProductDetails(
        sku: String,
        onPermanentError: (Int) -> Unit
    ): ProductDetails? = withConnection { client ->
        queryProductDetailsByType(client, sku, BillingClient.ProductType.SUBS, onPermanentError)
            ?: queryProductDetailsByType(client, sku, BillingClient.ProductType.INAPP, onPermanentError)
    }

    private suspend fun queryPurchasesForType(
        client: BillingClient,
        productType: String
    ): List<PurchaseRecord> {
        // Purchases are enriched one after another. Passing the known type means each details
        // lookup needs one query instead of two.
        val isSubs = productType == BillingClient.ProductType.SUBS
        var params = buildQueryParams(productType, isSubs)
        var result = client.queryPurchasesAsync(params)

        // Fallback when suspended subscriptions are not supported
        if (isSubs && result.billingResult.responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            AppLogger.warn("[BillingManager] Suspended subscriptions not supported, querying without them")
            params = buildQueryParams(productType, false)
            result = client.queryPurchasesAsync(params)
        }

        // A failing final result throws QueryError with its single code, rather than returning an
        // empty list.
        if (!result.billingResult.isSuccess) {
            val code = result.billingResult.responseCode
            throw QueryError(
                listOf(code),
                "queryPurchasesAsync($productType) failed: $code"
            )
        }

        return result.purchasesList
            .nonNullList()
            .map { purchase ->
                toPurchaseInfo(client, purchase, productType)
            }
    }

    private suspend fun queryProductDetailsByType(
        client: BillingClient,
        sku: String,
        productType: String,
        onPermanentError: (Int) -> Unit = {}
    ): ProductDetails? {
        // There are three outcomes. A code in noProductCodes is reported and returns null. Any
        // other non-OK code throws ResponseCodeError, which getOffer retries unless
        // isRetryableError rejects it. OK returns the first details entry, or null when the list
        // is null or empty.
        val productParams = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(sku)
            .setProductType(productType)
            .build()

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(listOf(productParams))
            .build()

        val result = client.queryProductDetails(params)
        val code = result.billingResult.responseCode

        if (ignoreResponseCode(code)) {
            onPermanentError(code)
            return null
        }

        if (code != BillingClient.BillingResponseCode.OK) {
            throw ResponseCodeError(code, "queryProductDetails($sku, $productType) failed: $code")
        }

        return result.productDetailsList?.firstOrNull()
    }

    /**
     * Returns `true` if the response code means the product details can't be queried,
     * so the query yields no result instead of failing.
     */
    private fun ignoreResponseCode(responseCode: Int): Boolean =
        responseCode in noProductCodes

    /**
     * Suspended subscriptions are requested only when isSubs is true, which queryPurchasesForType
     * derives from the SUBS type.
     */
    private fun buildQueryParams(
        productType: String,
        isSubs: Boolean,
    ) = QueryPurchasesParams.newBuilder()
        .setProductType(productType)
        .includeSuspendedSubscriptions(isSubs)
        .build()

    private companion object {
        // Connection results worth another attempt. connectWithRetry retries on these codes unless
        // an attempt timed out.
        private val retryCodes = setOf(
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.ERROR,
            BillingClient.BillingResponseCode.NETWORK_ERROR,
        )

        /**
         * Codes after which no product details are returned, see [ignoreResponseCode]
         */
        private val noProductCodes = setOf(
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
            BillingClient.BillingResponseCode.DEVELOPER_ERROR,
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED
        )

        private val transientCodes = setOf(
            BillingClient.BillingResponseCode.DEVELOPER_ERROR,
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
        )

        // Returns a factory rather than a client, because the listener is the manager itself and
        // exists only once its constructor runs.
        fun clientFactory(application: Application) =
            { listener: PurchasesUpdatedListener ->
                buildClient(application, listener)
            }

        private fun buildClient(
            application: Application,
            listener: PurchasesUpdatedListener
        ): BillingClient = run {
            // Pending purchases are enabled for one-time products and prepaid plans. Updates can
            // therefore hold PENDING purchases, which onPurchasesUpdated and acknowledgeAll treat
            // as not yet PURCHASED.
            val pendingParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .enablePrepaidPlans()
                .build()

            BillingClient.newBuilder(application)
                .setListener(listener)
                .enablePendingPurchases(pendingParams)
                .build()
        }
    }
}
