package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

/**
 * Prepares the given purchases, acknowledges each of them in turn and then
 * builds a [PurchaseRecord] for every one.
 */
internal class ProcessPurchasesJob(private val purchases: List<Purchase>, private val manager: BillingManager) {
    suspend operator fun invoke(client: BillingClient): List<PurchaseRecord> {
        // Only purchases kept by processable() are acknowledged and turned into records. Any
        // others are left out of the returned list.
        val processable = purchases.processable()

        // Acknowledge every purchase first.
        processable.forEach { manager.tryAcknowledge(client, it) }

        // Then build a record for each purchase.
        return processable.map { manager.toPurchaseInfo(client, it) }
    }
}
