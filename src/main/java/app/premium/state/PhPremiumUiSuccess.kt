/*
 * Immutable paywall state, built by OfferStateMapper and drawn by PremiumActivity.render.
 */
package app.premium.state

import androidx.annotation.StringRes

data class PhPremiumUiSuccess(
    val isOneTimeOfferAvailable: Boolean,
    val isStartLikeAPro: Boolean,
    @StringRes val ctaButtonText: Int,
    val priceText: String?,
    val oldPriceText: String?
)
