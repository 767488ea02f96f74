/*
 * Turns the list of store offers and two flags into the paywall's UI state, and picks the
 * configuration values and CTA text that go with it. The one-time-offer path applies only when a
 * one-time offer is available and the start-like-pro flag is off. buildState and getConfigKeys
 * test that same pair, so they choose the same path. On the regular path buildState calls
 * getCtaTextRes, which reads the offer's pricing phase, a string resource and a configuration
 * flag.
 */
package app.premium.state

import android.content.Context
import app.billing.ProductOffer
import app.billing.pricingPhase
import config.Configuration
import core.ConfigKeys
import premium.core.R
import pricing.PriceFormatter

class OfferStateMapper(
    private val context: Context,
    private val priceFormatter: PriceFormatter,
    private val configuration: Configuration,
) {

    fun buildState(
        offers: List<ProductOffer>,
        isOneTimeOfferAvailable: Boolean,
        isStartLikePro: Boolean
    ): PhPremiumUiSuccess {
        // The first offer is the main one; an empty list throws instead of producing a state.
        val mainOffer = offers.firstOrNull()
            ?: throw RuntimeException("Main Offer details not found")

        val priceRes = if (isOneTimeOfferAvailable && !isStartLikePro) R.string.premium_cta_one_time_offer else getCtaTextRes(mainOffer)
        val price = if (isOneTimeOfferAvailable && !isStartLikePro) mainOffer.productId else priceFormatter.format(mainOffer, PriceFormatter.Style.LONG)

        // The second offer supplies the old price, and only on the one-time path; with a single
        // offer it stays null.
        val oldPriceText = offers.getOrNull(1)
            ?.takeIf { isOneTimeOfferAvailable && !isStartLikePro }
            ?.let(ProductOffer::productId)

        return PhPremiumUiSuccess(
            isOneTimeOfferAvailable = isOneTimeOfferAvailable,
            isStartLikeAPro = isStartLikePro,
            ctaButtonText = priceRes,
            priceText = price,
            oldPriceText = oldPriceText
        )
    }

    fun getConfigKeys(
        isOneTimeOfferAvailable: Boolean,
        isStartLikeAPro: Boolean
    ): List<String> {
        return listOfNotNull(
            if (isOneTimeOfferAvailable && !isStartLikeAPro)
                ConfigKeys.OFFER_ONE_TIME_PRIMARY else ConfigKeys.OFFER_PRIMARY,
            if (isOneTimeOfferAvailable && !isStartLikeAPro)
                ConfigKeys.OFFER_ONE_TIME_SECONDARY else null
        ).map(configuration::get)
    }

    fun getCtaTextRes(offer: ProductOffer): Int {
        val phase = offer.productDetails.pricingPhase()
            ?: return R.string.premium_cta_no_trial

        val template = context.getString(R.string.premium_cta_trial_template)
        // A non-blank trial template wins over every later branch, so the flag and billing period
        // below matter only when that string is blank.
        if (template.isNotBlank()) {
            return R.string.premium_cta_trial_template
        }

        if (!configuration.get(ConfigKeys.PH_SHOW_TRIAL_ON_CTA)) {
            return R.string.premium_cta_default
        }

        // Billing periods are ISO 8601 durations: "P30D" maps to the monthly text, while "P14D"
        // falls through to the default.
        return when (phase.billingPeriod) {
            "P3D" -> R.string.premium_cta_trial_3_days
            "P1M", "P30D" -> R.string.premium_cta_trial_monthly
            "P7D" -> R.string.premium_cta_trial_7_days
            else -> R.string.premium_cta_default
        }
    }
}
