package premium

import android.app.Application
import billing.PurchaseOutcome
import app.billing.PurchaseRecord
import app.billing.PurchaseEvent
import app.billing.PurchaseState
import core.Analytics
import core.ConfigKeys
import core.ReviewBypassManager
import util.Utils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.telriro.premiumhelper.AcknowledgePurchaseWorker
import com.telriro.premiumhelper.Preferences
import com.telriro.premiumhelper.billing.PersistedPurchaseInfo
import com.telriro.premiumhelper.toto.TotoManager
import com.telriro.premiumhelper.toto.TotoOffer
import config.Configuration
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Single orchestrator for premium state: reads configuration + preferences + installed packages,
 * exposes [premiumStatusFlow], applies post-purchase state, owns the manual premium-enabled override.
 *
 * Actual premium state is determined by:
 * - The stored premium flag ([Preferences.isPremium])
 * - Any of the configured premium APK packages being installed on the device
 *   ([ConfigKeys.PH_PREMIUM_PACKAGES], checked via [Utils.isAnyPackageInstalled])
 * - [Preferences.isPlayPassActive], while [Configuration.isEnabled] returns true
 * - [ReviewBypassManager.isEnabled] returns true
 */
class PremiumManager internal constructor(
    phScope: CoroutineScope,
    purchaseUpdates: Flow<PurchaseEvent>,
    private val preferences: Preferences,
    private val configuration: Configuration,
    private val analytics: Analytics,
    private val totoManager: TotoManager,
    private val application: Application,
    private val utils: Utils,
    private val reviewBypassManager: ReviewBypassManager,
) : PremiumStatusSource {

    /**
     * This runs during construction, so every dependency computePremium reads must already be
     * usable here.
     */
    private val premiumState = MutableStateFlow(computePremium())
    private val premiumStateFlow: StateFlow<Boolean> = premiumState.asStateFlow()

    override val premiumStatusFlow: StateFlow<Boolean> get() = premiumStateFlow

    /**
     * With replay 0, outcomes emitted while nobody collects are lost. The one-slot buffer with
     * DROP_OLDEST means tryEmit never fails, and a slow collector sees only the newest outcome.
     */
    private val purchaseStateChannel = MutableSharedFlow<PurchaseOutcome>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val purchaseStateFlow: SharedFlow<PurchaseOutcome> = purchaseStateChannel.asSharedFlow()

    private val commitMutex = Mutex()

    init {
        phScope.launch {
            purchaseUpdates.collect { update ->
                // Keep the listener alive even if a single event fails to process.
                try {
                    handlePurchaseEvent(update)
                } catch (e: Exception) {
                    // CancellationException is an Exception, so this rethrows when the scope is
                    // cancelled instead of logging it and collecting on.
                    currentCoroutineContext().ensureActive()
                    Logger.debug(e, "[PremiumManager] handlePurchaseEvent threw — dropping update")
                }
            }
        }

        phScope.launch {
            reviewBypassManager.premiumChanges.collect {
                // Any bypass change recomputes the whole state rather than applying the emitted
                // value.
                refreshPremiumState()
            }
        }
    }

    private fun computePremium(): Boolean {
        // Play Pass counts toward premium only while configuration is enabled.
        val playPassActive = configuration.isEnabled() && preferences.isPlayPassActive()
        return preferences.isPremium()
            || hasPremiumPackage()
            || playPassActive
            || reviewBypassManager.isEnabled
    }

    private fun filterSuspended(purchases: List<PurchaseRecord>): List<PurchaseRecord> =
        purchases.filter { it.state != PurchaseState.SUSPENDED }

    suspend fun applyPurchaseState(purchases: List<PurchaseRecord>) {
        if (purchases.isNotEmpty()) {
            // This is set even when every purchase is suspended and the path below downgrades.
            preferences.setHasPurchased(true)
        }
        val active = filterSuspended(purchases)
        if (active.isEmpty()) {
            downgrade()
            return
        }

        commitPurchase(active, toto = null)

        // Acknowledgement is scheduled from the unfiltered-suspended list, independent of
        // commitPurchase's result.
        val needsAck = active.any { !it.purchase.isAcknowledged }
        if (needsAck) {
            AcknowledgePurchaseWorker.schedule(application)
        }
    }

    private suspend fun handlePurchaseEvent(update: PurchaseEvent) {
        // A successful update with any purchases, suspended ones included,
        // marks the user as having purchased.
        if (update.isSuccess && update.purchases.isNotEmpty()) {
            preferences.setHasPurchased(true)
        }

        val active = filterSuspended(update.purchases)
        if (!update.isSuccess || active.isEmpty()) {
            // A success whose purchases are all suspended gets its own error. Otherwise the
            // billing result is passed through with the empty active list.
            val outcome = if (update.isSuccess && update.purchases.isNotEmpty()) {
                PurchaseOutcome(purchaseSuspendedResult)
            } else {
                PurchaseOutcome(update.result, active)
            }
            purchaseStateChannel.tryEmit(outcome)
            return
        }

        val isPremium = commitPurchase(active, update.offer)

        val outcome = if (isPremium) {
            PurchaseOutcome(update.result, active)
        } else {
            // A false result means commitPurchase threw and premium state was left unchanged.
            PurchaseOutcome(purchaseFailedResult)
        }
        purchaseStateChannel.tryEmit(outcome)
    }

    /**
     * Persists the purchase, schedules the TOTO registration, tracks Play Pass analytics,
     * and flips on premium. Shared by [handlePurchaseEvent], which passes the `TotoOffer`
     * of the update, and [applyPurchaseState], which passes none. For the latter, the offer
     * is pulled from the previously persisted purchase info.
     *
     * @return `true` if the purchase was persisted and premium was enabled; `false` if any
     * step threw.
     */
    private suspend fun commitPurchase(purchases: List<PurchaseRecord>, toto: TotoOffer?): Boolean {
        return commitMutex.withLock {
            // NonCancellable keeps the persist-and-flag sequence from stopping half-way. The mutex
            // keeps it from interleaving with downgrade's preference writes.
            withContext(NonCancellable) {
                try {
                    val offerValue = resolveOfferValue(toto)
                    persistPurchase(purchases, offerValue)
                    // The flag is true only when the offer came with a purchase event, never from
                    // applyPurchaseState.
                    totoManager.scheduleRegister(toto != null)
                    trackPlayPassUser(purchases)

                    preferences.setHasPurchased(true)
                    preferences.setPremium(true)

                    // This runs after setPremium so the flow reflects the newly stored flag.
                    refreshPremiumState()
                    true
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Logger.debug(e, "[PremiumManager] commitPurchase failed")
                    // Don't refresh — leave premium state unchanged when commit failed.
                    false
                }
            }
        }
    }

    /**
     * The TOTO offer used to seed the persisted purchase record. Prefers the offer that
     * arrived with the purchase ([eventTotoOffer]); falls back to the offer already on disk.
     * Defaults to [TotoOffer.Onboarding] when neither is available.
     */
    private fun resolveOfferValue(eventTotoOffer: TotoOffer?): String =
        eventTotoOffer?.value
            ?: preferences.getPersistedPurchase()?.registerOffer
            ?: TotoOffer.Onboarding.value

    private fun trackPlayPassUser(purchases: List<PurchaseRecord>) {
        if (hasPlayPassPurchase(purchases)) {
            analytics.setUserProperty("Playpass_user", true)
            // The user property is set on every Play Pass commit. The event is logged once,
            // guarded by a persisted flag.
            if (!preferences.getBoolean(PREF_PLAYPASS_USER_TRACKED, false)) {
                analytics.track("Playpass_user")
                preferences.putBoolean(PREF_PLAYPASS_USER_TRACKED, true)
            }
        }
    }

    /**
     * Detects Play Pass by SKU. When a Play Pass SKU has been configured via
     * [ConfigKeys.PH_PLAYPASS_SKU], match it ignoring case. Otherwise, fall back to a
     * case-insensitive pattern match on "playpass" spellings.
     */
    private fun hasPlayPassPurchase(purchases: List<PurchaseRecord>): Boolean {
        val productIds = purchases.flatMap { it.products }
        if (productIds.isEmpty()) return false

        val configuredSku = configuration.getString(ConfigKeys.PH_PLAYPASS_SKU)
        return if (configuredSku.isNotBlank()) {
            productIds.any { it.equals(configuredSku, ignoreCase = true) }
        } else {
            // This matches "playpass", "play_pass" and "PlayPass" anywhere in the product ID.
            productIds.any { it.contains(PLAY_PASS_PATTERN) }
        }
    }

    private fun persistPurchase(purchases: List<PurchaseRecord>, registerOffer: String) {
        // Callers only pass non-empty lists, so first() cannot throw. Only the first record is
        // persisted.
        val first = purchases.first()
        preferences.savePurchaseInfo(
            PersistedPurchaseInfo(
                sku = first.sku,
                purchaseToken = first.purchase.purchaseToken,
                purchaseTime = first.purchase.purchaseTime,
                status = first.state,
                registerOffer = registerOffer,
            )
        )
    }

    private fun hasPremiumPackage(): Boolean {
        val packages = configuration.getString(ConfigKeys.PH_PREMIUM_PACKAGES)
        // An empty value means no packages. The list is split on commas without trimming, so "a,
        // b" yields "a" and " b".
        if (packages.isEmpty()) return false

        return utils.isAnyPackageInstalled(application, packages.split(","))
    }

    private suspend fun downgrade() {
        commitMutex.withLock {
            withContext(NonCancellable) {
                try {
                    preferences.clearPurchaseInfo()
                    // The stored flag stays true while a configured premium package is installed.
                    preferences.setPremium(hasPremiumPackage())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Logger.debug(e, "[PremiumManager] downgrade failed")
                } finally {
                    // Unlike commitPurchase, this recomputes premium state even when clearing
                    // failed, so the flow follows whatever was stored.
                    refreshPremiumState()
                }
            }
        }
    }

    /**
     * Updates the persisted manual override, then refreshes [premiumStatusFlow].
     * No-op unless [Configuration.isEnabled] returns true.
     */
    fun setPremiumEnabled(enabled: Boolean) {
        if (!configuration.isEnabled()) return
        preferences.setPremiumOverride(enabled)
        refreshPremiumState()
    }

    private fun refreshPremiumState() {
        premiumState.value = computePremium()
    }

    companion object {
        private val PLAY_PASS_PATTERN: Regex = Regex("play_?pass", RegexOption.IGNORE_CASE)

        private const val PREF_PLAYPASS_USER_TRACKED = "play_pass_user_tracked"

        /** Reported when every purchase in a successful update is suspended. */
        private val purchaseSuspendedResult = BillingResult.newBuilder()
            .setResponseCode(BillingClient.BillingResponseCode.ERROR)
            .setDebugMessage("All purchases in update are suspended")
            .build()

        /** Reported when commitPurchase fails. */
        private val purchaseFailedResult = BillingResult.newBuilder()
            .setResponseCode(BillingClient.BillingResponseCode.ERROR)
            .setDebugMessage("Failed to save purchase state")
            .build()
    }
}
