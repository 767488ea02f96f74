package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

val BillingResult.isSuccess: Boolean
    get() = responseCode == BillingClient.BillingResponseCode.OK

fun <T> List<T?>?.nonNullList(): List<T> = this?.filterNotNull().orEmpty()

/** The first pricing phase of the first subscription offer, or null for a one-time product. */
fun ProductDetails.pricingPhase(): ProductDetails.PricingPhase? =
    subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
