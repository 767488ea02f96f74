package onboarding

import android.app.Activity
import startflow.FlowStep
import startflow.StartFlowManager
import startflow.StartFlowResult

/**
 * The onboarding as its screens see it: the start flow's intro step.
 */
class Onboarding internal constructor(private val flow: StartFlowManager) {

    /** Where [screen] stands among the steps still to run; 0 while it shows. */
    fun stepIndexOf(screen: OnboardingScreen): Int =
        flow.remainingSteps().indexOf(step(screen)).coerceAtLeast(0)

    /** [screen] is done: the flow moves on from [activity]. */
    fun showNext(screen: OnboardingScreen, activity: Activity) {
        flow.onResult(activity, StartFlowResult.empty())
    }

    private fun step(screen: OnboardingScreen): FlowStep = when (screen) {
        OnboardingScreen.Language -> FlowStep.Intro
    }
}
