/*
 * Drives the start flow from MainActivity into the JSON-laid-out paywall and checks its Compose UI
 * through semantics nodes. The test takes the intent MainActivity started, builds MideNexActivity
 * from it and waits for the trial price line. It then taps the CTA and the close cross. The
 * purchase must fail while the paywall stays open, and closing must finish it and launch
 * LanguageActivity as the next step.
 */
package com.telriro.premiumhelper.midenex.ui

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.MainActivity
import app.awaitUntil
import app.composeNodes
import app.composeTexts
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.ui.language.LanguageActivity
import core.Analytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class JsonPaywallTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Takes the first merged node that has a click action and whose text list contains exactly
     * this text, then invokes the action directly. first throws NoSuchElementException when no
     * node matches.
     */
    private fun View.click(text: String) {
        val button = composeNodes(merged = true).first {
            SemanticsActions.OnClick in it.config && text in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text }
        }
        button.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun theStartFlowOpensTheJsonPaywallWithItsPriceAndClosingItCompletesTheStep() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MideNexActivity::class.java.name, intent.component!!.className)
        val paywall = Robolectric.buildActivity(MideNexActivity::class.java, intent).setup().get()
        val screen = paywall.window.decorView
        // The price line is not drawn right after setup, so awaitUntil polls until it appears.
        awaitUntil { "7 days free, then $4.99 / 1 month" in screen.composeTexts() }

        // Every component of the shipped layout is drawn, its variables filled in.
        val texts = screen.composeTexts()
        listOf("Go Premium", "PRO", "FREE", "Browse and edit photos", "No ads", "Hidden folders",
            "\u201cThe cleanest gallery I have used.\u201d", "Continue", "Cancel anytime in your store account.")
            .forEach { assertTrue(it, it in texts) }
        // Only the pro features lack the basic column's tick.
        assertEquals(2, texts.count { it == "\u2715" } - 1)
        assertTrue(screen.composeNodes().any { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Go Premium") })

        // The CTA's purchase ends unpaid and the paywall stays.
        screen.click("Continue")
        // Analytics writes its events to the log under TAG, and the failed purchase shows up as an
        // event starting with purchase_error.
        awaitUntil { ShadowLog.getLogsForTag(Analytics.TAG).any { it.msg.startsWith("purchase_error") } }
        assertFalse(paywall.isFinishing)
        assertFalse(PremiumHelper.instance.premiumManager.isPremium())

        // This taps the close button, because click takes the first clickable node carrying the
        // cross and the table crosses are not clickable.
        screen.click("\u2715")
        awaitUntil { paywall.isFinishing }
        // After the paywall closes, the flow's next step, LanguageActivity, is started.
        assertEquals(LanguageActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
