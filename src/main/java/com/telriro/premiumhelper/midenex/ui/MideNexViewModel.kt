/*
 * Builds the JSON paywall's UI state by combining the offer delegate's load state with a local
 * closed flag. The layout is read from PremiumHelper's layout manager each time that state is
 * recomputed. The offer list is the single SKU stored under OFFER_PRIMARY, and its price,
 * formatted in the long style, becomes the delegate's data. Close and buy go into the view state
 * as callbacks, so the view never calls the delegate directly.
 */
package com.telriro.premiumhelper.midenex.ui

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.premium.state.LoadState
import com.telriro.premiumhelper.PremiumHelper
import core.ConfigKeys
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import premium.delegate.PremiumArgs
import premium.delegate.PremiumScreenContract
import premium.delegate.PremiumVMDelegate
import premium.delegate.createPremiumVMDelegate
import pricing.Policy
import pricing.PriceFormatter
import theme.ThemeResolver

/**
 * The JSON paywall's state: the layout manager's layout with the primary offer's price, once it
 * has loaded. The CTA buys that offer; close leaves the way the screen type says.
 */
class MideNexViewModel(application: Application, args: PremiumArgs) : AndroidViewModel(application) {

    /**
     * getInstance throws when PremiumHelper is not initialized, so this view model must be created
     * after the app has set it up.
     */
    private val premiumHelper = PremiumHelper.getInstance()

    private val delegate: PremiumVMDelegate<String> = createPremiumVMDelegate(
        scope = viewModelScope,
        args = args,
        policy = Policy.DEFAULT,
        resId = LAYOUT_ID,
        appDesign = ThemeResolver.resolve(application)
    )

    /** The offer's load, and the steps the screen takes when it is left. */
    val offerState: PremiumScreenContract<String> = delegate

    private val closed = MutableStateFlow(false)

    val uiState: StateFlow<PremiumJsonState> = combine(delegate.state, closed) { state, isClosed ->
        val layout = premiumHelper.layoutManager?.layoutWithVariables
        when {
            // A missing layout gives the Closed state, which draws nothing, so an app with no
            // layout never shows the spinner.
            isClosed || layout == null -> PremiumJsonState.Closed
            // Only a successful load shows the layout. Every other load state keeps Loading.
            state is LoadState.Success -> PremiumJsonState.PremiumJsonViewState(layout, state.data, ::close, ::buy)
            else -> PremiumJsonState.Loading
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, PremiumJsonState.Loading)

    init {
        // Starts the load as soon as the view model exists. The price text comes from the first
        // loaded offer.
        delegate.loadOffers(
            skuProvider = { listOf(premiumHelper.getConfiguration().get(ConfigKeys.OFFER_PRIMARY)) },
            uiMapper = { offers -> PriceFormatter(application).format(offers.first(), PriceFormatter.Style.LONG) }
        )
    }

    private fun close() {
        closed.value = true
        // Sets Closed first so the layout goes away at once, then lets the delegate take its
        // leaving steps as a user click.
        delegate.onUserAction(userClicked = true)
    }

    private fun buy(activity: Activity) {
        // Does nothing when no offer has loaded yet.
        delegate.offers.firstOrNull()?.let { delegate.purchase(it, activity) }
    }

    companion object {
        /** The layout's name in analytics. */
        private const val LAYOUT_ID = "json_layout"

        fun createFactory(application: Application): ViewModelProvider.Factory = viewModelFactory {
            // Reads the screen's PremiumArgs from the SavedStateHandle that the factory's creation
            // extras supply.
            initializer { MideNexViewModel(application, PremiumArgs.fromSavedStateHandle(createSavedStateHandle())) }
        }
    }
}
