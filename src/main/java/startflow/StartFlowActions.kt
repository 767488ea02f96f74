package startflow

import android.content.Context

/**
 * Actions available to [StartFlowNavigator] for navigating between start flow steps.
 */
public interface StartFlowActions {
    /** Startup is finished, launch the app's main activity. */
    public fun navigateToMain(context: Context)

    /** Launch the built-in paywall route. */
    public fun navigateToPremiumRoute(context: Context)

    /** Launch the app's intro activity. */
    public fun navigateToIntro(context: Context)
}
