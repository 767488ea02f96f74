/*
 * Screen contract: one-shot navigation steps, observable load state for screen state SS, and
 * user-action input.
 */
package premium.delegate

import app.premium.state.FlowStep
import app.premium.state.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface PremiumScreenContract <SS> {
    val events: Flow<FlowStep>
    val state: StateFlow<LoadState<SS>>
    fun onUserAction(userClicked: Boolean)
}
