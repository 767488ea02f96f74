package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.CoroutineScope

/** Creates the [BillingClient] through [create], passing the manager as its purchases-updated listener. */
internal class BillingClientProvider(
    private val create: (PurchasesUpdatedListener) -> BillingClient,
    private val listener: BillingManager,
) {
    /**
     * The manager is passed as the listener, so the client reports purchase updates straight to
     * it.
     */
    suspend operator fun invoke(scope: CoroutineScope): BillingClient =
        create(listener)
}
