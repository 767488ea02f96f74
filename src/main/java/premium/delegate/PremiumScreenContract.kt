package premium.delegate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface PremiumScreenContract <SS> {
    val events: Flow<app.premium.state.FlowStep>
    val state: StateFlow<app.premium.state.LoadState<SS>>
    /**
     * Back presses call this with false; other callers pass whether the user clicked.
     */
    fun onUserAction(userClicked: Boolean)
}
