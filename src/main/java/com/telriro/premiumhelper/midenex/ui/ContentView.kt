package com.telriro.premiumhelper.midenex.ui

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.modifier.ProvideClickHandler
import app.modifier.darkThemeLocal
import app.modifier.renderComponent
import variables.VariablesProvider

/**
 * Draws the JSON paywall: a progress indicator while the offer loads, then the layout in the
 * system's light or dark colours, whose variable "offer#price" is the price. A button's "onClick"
 * of "close" closes, "cta" buys.
 */
@Composable
fun ContentView(state: PremiumJsonState) {
    when (state) {
        PremiumJsonState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        PremiumJsonState.Closed -> Unit
        is PremiumJsonState.PremiumJsonViewState -> {
            val activity = LocalContext.current as Activity
            val variables = state.layoutWithVariables.variables + ("offer" to mapOf("price" to state.priceText))
            ProvideClickHandler({ action ->
                when (action) {
                    "close" -> state.onCloseButtonClick()
                    "cta" -> state.onCtaButtonClick(activity)
                }
            }) {
                CompositionLocalProvider(darkThemeLocal provides isSystemInDarkTheme()) {
                    VariablesProvider.Provide(variables) { renderComponent(state.layoutWithVariables.layout) }
                }
            }
        }
    }
}
