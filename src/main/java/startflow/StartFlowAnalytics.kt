/*
 * Sends the generic funnel events, tagging each step event with the step's name.
 */
package startflow

import core.Analytics

/**
 * Funnel events emitted by the start flow.
 */
internal object StartFlowAnalytics {

    /**
     * For a custom Screen the name is its id, so each screen is reported separately.
     */
    fun logStepStarted(analytics: Analytics, step: FlowStep) =
        analytics.track("start_flow_step_started", mapOf("step" to step.name))

    fun logStepCompleted(analytics: Analytics, step: FlowStep) =
        analytics.track("start_flow_step_completed", mapOf("step" to step.name))

    fun logFlowComplete(analytics: Analytics) =
        analytics.track("start_flow_complete")
}
