package app.billing

import com.android.billingclient.api.BillingResult
import com.telriro.premiumhelper.toto.TotoOffer

/**
 * A purchase update from the billing flow, with the Toto offer the purchase was made from.
 */
data class PurchaseEvent(
    val result: BillingResult,
    val purchases: List<PurchaseRecord>,
    val offer: TotoOffer?
) {
    val isSuccess: Boolean
        get() = result.isSuccess
}
