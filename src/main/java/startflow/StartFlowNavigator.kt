package startflow

import android.content.Context

/**
 * Controls how the flow navigates between steps.
 */
public fun interface StartFlowNavigator {
    /**
     * Throwing UnsupportedStepException makes the manager treat the step as completed and move on.
     */
    public fun navigate(actions: StartFlowActions, state: StartFlowState, context: Context)
}
