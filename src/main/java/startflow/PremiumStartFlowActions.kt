/*
 * Carries out the navigator's requests by starting the target activity and then finishing the
 * calling activity, unless that activity is the app's main one. The intro target comes from the
 * app configuration, and the paywall intent comes from the route API.
 */
package startflow

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import route.PremiumRouteApi

internal class PremiumStartFlowActions(
    private val appConfig: PremiumHelperConfiguration,
    private val premiumRouteApi: PremiumRouteApi
) : StartFlowActions {

    override fun navigateToIntro(context: Context) {
        // With no intro class this throws IllegalStateException, which StartFlowManager.advance
        // logs and skips unless debug mode is on.
        val introClass = appConfig.introActivityClass
            ?: throw IllegalStateException(
                "Intro step is in the pipeline but introActivityClass is not configured"
            )
        startAndFinish(context, Intent(context, introClass))
    }

    override fun navigateToPremiumRoute(context: Context) {
        startAndFinish(context, premiumRouteApi.createIntent(context))
    }

    override fun navigateToMain(context: Context) {
        startAndFinish(context, Intent(context, appConfig.mainActivityClass))
    }

    private fun startAndFinish(context: Context, intent: Intent) {
        context.startActivity(intent)
        // Only a context that is itself an Activity is finished, and the main activity is kept so
        // it stays on the back stack.
        if (!isMainActivity(context)) (context as? Activity)?.finish()
    }

    private fun isMainActivity(context: Context): Boolean {
        var ctx = context
        // Unwraps wrappers such as a themed context to reach the underlying activity, so a wrapped
        // main activity still counts as the main one.
        while (ctx is ContextWrapper && ctx !is Activity) ctx = ctx.baseContext
        return appConfig.mainActivityClass.isInstance(ctx)
    }
}
