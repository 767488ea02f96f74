/*
 * Turns a stored PurchaseRecord into a consume call, reading the token from the Purchase it wraps.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.consumePurchase

/** Consumes one purchase by its token and returns the client's [ConsumeResult]. */
internal class ConsumePurchaseJob(private val purchase: PurchaseRecord) {
    suspend operator fun invoke(client: BillingClient): ConsumeResult {
        // Only the purchase token is set, so no other field of the record reaches the request.
        val params =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchase.purchaseToken)
                .build()
        // The billing library's suspending extension resumes once the consume request has
        // completed.
        return client.consumePurchase(params)
    }
}
