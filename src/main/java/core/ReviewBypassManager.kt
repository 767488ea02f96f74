package core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The store reviewer's premium bypass. Nothing in this app turns it on, so it stays off.
 */
class ReviewBypassManager {
    private val enabled = MutableStateFlow(false)

    val premiumChanges: StateFlow<Boolean> = enabled

    val isEnabled: Boolean
        get() = enabled.value
}
