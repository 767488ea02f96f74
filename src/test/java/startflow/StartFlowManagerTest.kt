/*
 * Tests StartFlowManager's step sequence. The cases cover launching through MainActivity, the
 * default paywall, intro and completed order, configured step lists, and resuming after process
 * death. Managers take a config map and a StartFlowNavigator. The recording navigator adds each
 * state to shown and delegates to the multi-activity navigator, while lambda navigators only
 * record. Each onResult advances one step, and Preferences carries the progress to a manager built
 * later.
 */
package startflow

import android.app.Activity
import android.app.Application
import app.MainActivity
import com.telriro.premiumhelper.midenex.ui.MideNexActivity
import com.telriro.premiumhelper.ui.language.LanguageActivity
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.Preferences
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import config.Configuration
import core.Analytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import route.PremiumRouteApi

@RunWith(RobolectricTestRunner::class)
class StartFlowManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * States handed to a navigator, in order; cleared by hand between cases in the same test.
     */
    private val shown = mutableListOf<StartFlowState>()
    /**
     * Passed as the context to startFlow and onResult where a real Activity is needed.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The default navigator, with each state it is asked to show recorded. */
    private val recording = StartFlowNavigator { actions, state, context ->
        shown += state
        // Because it delegates, each recorded state also starts a real activity, which the tests
        // read back from the shadow application.
        MultiActivityNavigator.createNavigator().navigate(actions, state, context)
    }

    private fun manager(config: Map<String, String> = emptyMap(), navigator: StartFlowNavigator = recording): StartFlowManager {
        // Activity::class.java as the intro class means the intro step launches a plain Activity.
        val appConfig = PremiumHelperConfiguration(
            mainActivityClass = MainActivity::class.java,
            introActivityClass = Activity::class.java,
            startFlowConfig = StartFlowConfig(null, navigator),
            configMap = config
        )
        val helper = PremiumHelper.instance
        return StartFlowManager(
            Configuration(appConfig), Preferences(app), Analytics(), helper.premiumManager, PremiumRouteApi(), appConfig
        )
    }

    @Test
    fun launcherRunsTheFlowAndEndsOnTheMainScreen() {
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // MainActivity finishes at once while the flow is not done and starts the paywall.
        assertTrue(launcher.isFinishing)
        // The paywall (the app ships a JSON layout), then the intro (the language screen); their
        // results complete the flow.
        assertEquals(MideNexActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Each empty result completes the current step, and the next screen is launched.
        PremiumHelper.instance.completionHandler.handle(activity, StartFlowResult.empty())
        assertEquals(LanguageActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        PremiumHelper.instance.completionHandler.handle(activity, StartFlowResult.empty())
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Once the flow is completed, MainActivity stays open.
        assertTrue(!main.isFinishing && PremiumHelper.instance.isStartFlowCompleted)
    }

    @Test
    fun defaultStepsRunPaywallThenIntroThenMain() {
        val flow = manager(navigator = { _, state, _ -> shown += state })
        flow.startFlow(app)
        // Two results move the flow from Paywall to Intro, then to Completed.
        flow.onResult(app)
        flow.onResult(app)
        assertEquals(
            listOf(StartFlowState.Step(FlowStep.Paywall), StartFlowState.Step(FlowStep.Intro), StartFlowState.Completed),
            shown
        )
        // isIntroDone becomes true once the intro step has completed.
        assertTrue(flow.isIntroDone)
    }

    @Test
    fun configuredStepsOverrideTheDefaults() {
        // An unknown id becomes a custom screen, which the default navigator cannot show: it is skipped.
        manager(mapOf("ph_start_flow_steps" to "bogus, intro")).startFlow(activity)
        assertEquals(listOf(StartFlowState.Step(FlowStep.Screen("bogus")), StartFlowState.Step(FlowStep.Intro)), shown)
        assertEquals(Activity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        shown.clear()
        // "none" yields no steps, so the flow is Completed at once.
        manager(mapOf("ph_start_flow_steps" to "none")).startFlow(activity)
        assertEquals(listOf(StartFlowState.Completed), shown)
    }

    @Test
    fun aRecreatedManagerRestoresTheRemainingSteps() {
        // Only the paywall step is shown, and the shared Preferences keep the flow's progress for
        // the next manager.
        manager(navigator = { _, state, _ -> shown += state }).startFlow(app)
        assertEquals(listOf(StartFlowState.Step(FlowStep.Paywall)), shown)

        // After process death a new manager receives the paywall's result while still idle.
        val restored = manager()
        // The new manager has not started the flow, yet one result moves it from the stored
        // paywall step to the intro.
        restored.onResult(activity)
        assertEquals(StartFlowState.Step(FlowStep.Intro), restored.state.value)
        // Only the intro remains, as its name "intro".
        assertEquals(listOf("intro"), restored.remainingSteps().map { it.name })
    }
}
