/*
 * Builds a navigator that turns each start-flow state into one activity launch: paywall, intro and
 * completion each call their action and Idle does nothing. A custom Screen throws
 * UnsupportedStepException, which StartFlowManager.advance logs before completing that step with
 * an empty result.
 */
package startflow

public object MultiActivityNavigator {

    public fun createNavigator(): StartFlowNavigator =
        StartFlowNavigator { actions, state, context ->
            when (state) {
                is StartFlowState.Step -> when (val step = state.step) {
                    FlowStep.Paywall -> actions.navigateToPremiumRoute(context)
                    FlowStep.Intro -> actions.navigateToIntro(context)
                    is FlowStep.Screen -> throw UnsupportedStepException(
                        "MultiActivityStartFlowNavigator does not support custom Screen(\"${step.id}\"). " +
                                "Provide a custom StartFlowNavigator to handle it."
                    )
                }
                StartFlowState.Completed -> actions.navigateToMain(context)
                StartFlowState.Idle -> Unit // no step resolved yet, nothing to show
            }
        }
}
