/*
 * Keeps the chosen rating in a StateFlow that the view redraws from, and sends one-off actions
 * through a buffered event channel. A rate click records an outcome and asks the view to open the
 * store or support. A dismissal then reports whatever outcome was recorded last, so the caller
 * hears the last rate or later choice made before the dialog closed.
 */
package app.style

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import app.R
import com.telriro.premiumhelper.PremiumHelper
import core.ConfigKeys
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The rate dialog's rules. Picking the Nth star selects stars 1 to N. Before any pick only the
 * later button shows; after it the rate button does, sending four or five stars to the store page
 * and fewer to the support e-mail. However the dialog closes, the flow completes once.
 */
class RateViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Every flag comes from the rating alone, where 0 means no pick. For example, rating 3 lights
     * stars 1 to 3, hides the later button and shows the rate button with the feedback text.
     */
    data class State(val rating: Int = 0) {
        fun isFirstStarSelected() = rating >= 1
        fun isSecondStarSelected() = rating >= 2
        fun isThirdStarSelected() = rating >= 3
        fun isFourthStarSelected() = rating >= 4
        fun isFifthStarSelected() = rating >= 5
        fun isLaterButtonVisible() = rating == 0
        fun isLaterButtonEnabled() = rating == 0
        fun isRateButtonVisible() = rating > 0

        @StringRes
        fun rateButtonTextRes() = if (rating >= 4) R.string.rate_dialog_rate else R.string.rate_dialog_feedback
    }

    private val state = MutableStateFlow(State())
    /**
     * With UNLIMITED capacity, trySend never drops an event for lack of room. Events wait until
     * the view collects them, and receiveAsFlow hands each one to a single collector.
     */
    private val events = Channel<UiEvent>(Channel.UNLIMITED)
    private var outcome = RateDialogContract.RateUi.NONE
    /**
     * Makes onDialogDismissed send FlowCompleted at most once, even when dismissal is reported
     * again.
     */
    private var completed = false

    fun uiState(): StateFlow<State> = state

    fun uiEvents(): Flow<UiEvent> = events.receiveAsFlow()

    fun onFirstStarClicked() = select(1)
    fun onSecondStarClicked() = select(2)
    fun onThirdStarClicked() = select(3)
    fun onFourthStarClicked() = select(4)
    fun onFifthStarClicked() = select(5)

    private fun select(rating: Int) {
        // The whole State is replaced, so a later click on a lower star lowers the rating: 5 then
        // 2 gives 2.
        state.value = State(rating)
    }

    fun onRateButtonClicked() {
        // Uses the same threshold of 4 as rateButtonTextRes, so the button's text matches where it
        // sends the user.
        if (state.value.rating >= 4) {
            outcome = RateDialogContract.RateUi.STORE
            events.trySend(UiEvent.SendToGooglePlay())
        } else {
            outcome = RateDialogContract.RateUi.SUPPORT
            // The support addresses are read from the shared instance at click time, so
            // PremiumHelper must already be initialized.
            val configuration = PremiumHelper.getInstance().getConfiguration()
            events.trySend(
                UiEvent.SendToSupport(configuration.get(ConfigKeys.PH_SUPPORT_EMAIL), configuration.get(ConfigKeys.PH_SUPPORT_VIP_EMAIL))
            )
        }
    }

    fun onLaterButtonClicked() {
        outcome = RateDialogContract.RateUi.NONE
    }

    fun onDialogDismissed() {
        if (completed) return
        completed = true
        events.trySend(UiEvent.FlowCompleted(outcome))
    }
}
