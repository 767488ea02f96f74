package app.premium.state

import android.app.Activity
import startflow.StartFlowResult

/**
 * Represents a single step within the premium flow.
 * These steps are handled by the UI, for example to navigate
 * to another screen or to close the current one.
 */
sealed interface FlowStep {

    /**
     * Represents a request to navigate to a specific [Activity].
     */
    data class ActivityTarget(
        /** The destination [Activity] class. */
        val target: Class<out Activity>
    ) : FlowStep

    /**
     * Represents a step to complete the start flow process.
     */
    data class CompleteStartFlowStep(val result: StartFlowResult) : FlowStep

    /** Represents a request to close the current screen. */
    data object CloseScreen : FlowStep
}
