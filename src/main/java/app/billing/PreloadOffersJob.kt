package app.billing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Launches a separate preload in [CoroutineScope] for each given product id. */
internal class PreloadOffersJob(private val offers: List<String>, private val manager: BillingManager) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Returns once the launches are started. The preloads run concurrently and are not awaited
        // here.
        offers.forEach { sku -> scope.launch { manager.preloadOffer(sku) } }
    }
}
