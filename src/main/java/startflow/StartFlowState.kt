package startflow

/**
 * Where the start flow stands: not started, showing [step], or done.
 */
public sealed class StartFlowState {
    public data object Idle : StartFlowState()
    public data class Step(public val step: FlowStep) : StartFlowState()
    public data object Completed : StartFlowState()
}
