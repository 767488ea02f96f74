/*
 * One-off events the rate dialog reacts to: completing the flow, opening support or the store.
 */
package app.style

sealed class UiEvent {
    data class FlowCompleted(val rateUi: RateDialogContract.RateUi) : UiEvent()
    data class SendToSupport(val supportEmail: String, val supportVipEmail: String) : UiEvent()
    data class SendToGooglePlay(val withDelay: Boolean = false) : UiEvent()
}
