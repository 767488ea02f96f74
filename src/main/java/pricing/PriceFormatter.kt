package pricing

import android.content.Context
import app.billing.ProductOffer
import premium.core.R

/**
 * Writes an offer's price for a paywall: the recurring price with its period, after the free
 * trial when the subscription starts with one.
 */
class PriceFormatter(private val context: Context) {

    enum class Style { LONG }

    fun format(offer: ProductOffer, style: Style): String {
        val details = offer.productDetails
        val phases = details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList
            ?: return details.oneTimePurchaseOfferDetails?.formattedPrice.orEmpty()
        val recurring = phases.last()
        val price = context.getString(R.string.premium_price_per_period, recurring.formattedPrice, period(recurring.billingPeriod))
        val trial = phases.first().takeIf { phases.size > 1 && it.priceAmountMicros == 0L } ?: return price
        return when (style) {
            Style.LONG -> context.getString(R.string.premium_price_after_trial, period(trial.billingPeriod), price)
        }
    }

    /** An ISO 8601 period such as P7D or P1M in words. */
    private fun period(iso: String): String {
        val count = iso.filter(Char::isDigit).toIntOrNull() ?: 1
        val unit = when (iso.last()) {
            'D' -> R.plurals.premium_days
            'W' -> R.plurals.premium_weeks
            'M' -> R.plurals.premium_months
            else -> R.plurals.premium_years
        }
        return context.resources.getQuantityString(unit, count, count)
    }
}
