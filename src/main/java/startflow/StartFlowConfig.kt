package startflow

/**
 * Pairs the start-flow steps with the navigator that presents them.
 *
 * When [steps] is null the default steps are used; a non-empty PH_START_FLOW_STEPS config value overrides both.
 */
public class StartFlowConfig(
    customSteps: List<FlowStep>?,
    navigator: StartFlowNavigator
) {
    /**
     * Null falls back to the default steps, while an empty list runs no steps at all.
     */
    public val steps: List<FlowStep>? = customSteps
    public val navigator: StartFlowNavigator = navigator
}
