package app.billing

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.acknowledgePurchase
import logging.Logger

/**
 * Acknowledges every given purchase. A failure whose code is in
 * [BillingManager.transientCodes] is logged and skipped; any other failure is
 * logged, recorded and, after all purchases were tried, reported together in
 * one [BatchError].
 */
internal class AcknowledgeAllJob(private val purchases: List<PurchaseRecord>) {
    /**
     * Purchases are acknowledged one after another, each call suspending until the client answers.
     */
    suspend operator fun invoke(client: BillingClient) {
        // Both lists gain one entry per non-transient failure, so the codes in BatchError line up
        // with the descriptions in purchase order.
        val failedDescriptions = mutableListOf<String>()
        val failedCodes = mutableListOf<Int>()
        purchases.forEach { record ->
            val params =
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(record.purchase.purchaseToken)
                    .build()
            val result = client.acknowledgePurchase(params)
            if (!result.isSuccess) {
                if (result.responseCode in BillingManager.transientCodes) {
                    Logger.log("[BillingManager] Permanent ack failure ${record.productId}: ${result.responseCode} — skipping")
                } else {
                    Logger.log("[BillingManager] Transient ack failure ${record.productId}: ${result.responseCode}")
                    failedDescriptions += "${record.productId}(${result.responseCode})"
                    failedCodes += result.responseCode
                }
            }
        }
        // This throws only after every purchase was tried, so one failure does not stop the rest
        // from being acknowledged.
        if (failedDescriptions.isNotEmpty()) {
            throw BatchError(failedCodes, "Acknowledge failed for: $failedDescriptions")
        }
    }
}
