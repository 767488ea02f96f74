/*
 * Screen states for the premium layout: loading, closed, or a ready view carrying the layout,
 * price text, and close and call-to-action callbacks.
 */
package com.telriro.premiumhelper.midenex.ui

import android.app.Activity
import app.modifier.LayoutWithVariables

sealed interface PremiumJsonState {
    object Loading : PremiumJsonState

    object Closed : PremiumJsonState

    data class PremiumJsonViewState(
        val layoutWithVariables: LayoutWithVariables,
        val priceText: String,
        val onCloseButtonClick: () -> Unit,
        val onCtaButtonClick: (Activity) -> Unit,
    ) : PremiumJsonState
}
