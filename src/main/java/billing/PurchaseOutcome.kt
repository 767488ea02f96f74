package billing

import app.billing.PurchaseRecord
import app.billing.isSuccess
import com.android.billingclient.api.BillingResult

/**
 * How a purchase attempt ended: the billing result and the purchases it made active.
 */
data class PurchaseOutcome(
    val billingResult: BillingResult,
    val purchases: List<PurchaseRecord> = emptyList()
) {
    val success: Boolean
        get() = billingResult.isSuccess && purchases.isNotEmpty()
}
