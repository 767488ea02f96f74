/*
 * Tests consent gathering in three cases. The first runs it through the app's start flow, the
 * second uses a fresh manager that reads stored consent, and the third disables it through premium
 * or a config switch. Analytics events logged under Analytics.TAG are read back from ShadowLog to
 * show when the form was required and when consent was obtained. manager() builds a ConsentManager
 * on an unconfined scope, with a config map and a premium value fixed in a MutableStateFlow.
 */
package consent

import android.app.Activity
import android.util.Log
import app.MainActivity
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.Preferences
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import config.Configuration
import core.Analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import startflow.StartFlowResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import premium.PremiumStatusSource

@RunWith(RobolectricTestRunner::class)
class ConsentManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Only the messages, in logging order; the assertions below filter them by the consent prefix.
     */
    private fun events() = ShadowLog.getLogsForTag(Analytics.TAG).map { it.msg }

    private fun manager(premium: Boolean = false, config: Map<String, String> = emptyMap()) = ConsentManager(
        app, CoroutineScope(Dispatchers.Unconfined), Analytics(),
        Configuration(PremiumHelperConfiguration(MainActivity::class.java, configMap = config)), Preferences(app),
        object : PremiumStatusSource {
            // Holds the fixed premium value; with true, consent is skipped.
            override val premiumStatusFlow = MutableStateFlow(premium)
        }
    )

    @Test
    fun theMainScreenGathersConsentOnceAndANewProcessFindsItObtained() = runBlocking {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The start flow's paywall and intro steps end, and the main screen opens.
        repeat(2) { PremiumHelper.instance.completionHandler.handle(activity, StartFlowResult.empty()) }
        shadowOf(app).nextStartedActivity
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Consent completes asynchronously, so the wait is bounded at ten seconds.
        assertEquals(ConsentStatus.Obtained, withTimeout(10_000) { PremiumHelper.instance.consentManager.getConsentResult() })
        // Exactly two consent events in this order: form required, then obtained.
        assertEquals(listOf("consent_form_required", "consent_obtained"), events().filter { it.startsWith("consent") })
        assertTrue(PremiumHelper.instance.consentManager.isConsentFormShownInCurrentSession())

        // A new manager over the same Preferences acts as a new process: it finds consent stored
        // and reports Obtained without a form.
        val next = manager()
        Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(ConsentStatus.Obtained, withTimeout(10_000) { next.getConsentResult() })
        assertEquals(ConsentStatus.Obtained, next.gatherConsent(activity))
        assertFalse(next.isConsentFormShownInCurrentSession())
        // The count stays at two, so the second manager logs no consent event.
        assertEquals(2, events().count { it.startsWith("consent") })

        next.showPrivacyOptionsForm(activity)
        // The privacy options form shows up as an AlertDialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun premiumUsersAndTheConfigSwitchSkipConsent() = runBlocking {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Both skip routes give NotRequired from both calls and need no privacy options.
        for (skipped in listOf(manager(premium = true), manager(config = mapOf("ph_consent_request_enabled" to "false")))) {
            assertEquals(ConsentStatus.NotRequired, skipped.getConsentResult())
            assertEquals(ConsentStatus.NotRequired, skipped.gatherConsent(activity))
            assertFalse(skipped.isPrivacyOptionsRequired())
        }
        // The skipped managers log no consent event at all.
        assertTrue(events().none { it.startsWith("consent") })
        val asked = manager()
        asked.gatherConsent(activity)
        // A manager that did gather consent then needs privacy options.
        assertTrue(asked.isPrivacyOptionsRequired())
    }
}
