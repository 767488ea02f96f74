/*
 * Exercises the premium screens on Robolectric, and calls the offer-to-text mapping directly. The
 * screen tests read analytics events back from ShadowLog under Analytics.TAG. They wait with
 * awaitUntil until the price text, filled in asynchronously, is non-empty. They follow navigation
 * through the next activity the app started. The last test builds OfferStateMapper and
 * PriceFormatter with chosen configuration maps and checks the CTA resources, price strings and
 * old-price choice.
 */
package app.premium.state

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import app.MainActivity
import app.awaitUntil
import app.billing.ProductOffer
import com.telriro.premium.base.relaunch.RelaunchActivity
import com.telriro.premium.base.startLikePro.StartLikeProActivity
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.ui.language.LanguageActivity
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import config.Configuration
import core.Analytics
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import premium.core.R
import pricing.PriceFormatter

@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The log builds up during a test, so any() also matches events from earlier steps of the same
     * test.
     */
    private fun events() = ShadowLog.getLogsForTag(Analytics.TAG).map { it.msg }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theStartFlowOpensTheStartLikeProPaywallAndClosingItCompletesTheStep() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The route's paywall step, as the start-like-pro paywall shows it for an app without a JSON
        // layout.
        val intent = shadowOf(app).nextStartedActivity.setClass(app, StartLikeProActivity::class.java)
        // The price is filled in asynchronously, so the screen counts as ready once the price view
        // has text.
        val paywall = Robolectric.buildActivity(StartLikeProActivity::class.java, intent).setup().get()
            .awaitUntil { text(R.id.priceView).isNotEmpty() }
        // The trial offer shows its free period first, then the price per billing period.
        assertEquals("7 days free, then $4.99 / 1 month", paywall.text(R.id.priceView))
        assertEquals("Start 7-day free trial", paywall.text(R.id.ctaView))

        // A purchase attempt ends unpaid and the paywall stays.
        paywall.findViewById<TextView>(R.id.ctaView).performClick()
        // The purchase ends unpaid and logs an event starting with purchase_error.
        paywall.awaitUntil { events().any { it.startsWith("purchase_error") } }
        assertFalse(paywall.isFinishing)
        assertFalse(PremiumHelper.instance.premiumManager.isPremium())

        val closeButton = paywall.findViewById<android.view.ViewGroup>(R.id.closeButton)
        // The close button is a group whose first child holds the word.
        assertEquals("Close", (closeButton.getChildAt(0) as TextView).text.toString())
        closeButton.performClick()
        paywall.awaitUntil { isFinishing }
        // The flow moves on to its intro step.
        assertEquals(LanguageActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The completion event names the offered product.
        assertTrue(events().any { it.startsWith("paywall_completed") && "premium_monthly_trial" in it })
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun theRelaunchPaywallShowsItsOfferInTheSavedThemeAndClosingReturnsToMain() {
        // The theme is saved as JSON in "theme_prefs". commit() writes synchronously, so the
        // screen reads it when it is created.
        app.getSharedPreferences("theme_prefs", 0).edit().putString(
            "light_theme",
            """{"premiumBackgroundColor":"#101010","premiumIconsColor":"#FFD54F","premiumCtaBackgroundColor":"#FFD54F",
            "premiumCtaTextColor":"#000000","premiumPrimaryTextColor":"#FFFFFF","premiumSecondaryTextColor":"#E0E0E0"}"""
        ).commit()
        // The "source" extra is expected to reappear in the paywall_action event.
        val paywall = Robolectric.buildActivity(
            RelaunchActivity::class.java, Intent(app, RelaunchActivity::class.java).putExtra("source", "settings")
        ).setup().get().awaitUntil { text(R.id.priceView).isNotEmpty() }
        // The theme's 18 sp, scaled once by the screen's density; the terms lead the disclaimer.
        val textSize = 18 * paywall.resources.displayMetrics.density
        // A 0.5 px delta allows for rounding.
        assertEquals(textSize, paywall.findViewById<TextView>(R.id.priceView).textSize, 0.5f)
        assertEquals(textSize, paywall.findViewById<TextView>(R.id.oldPriceView).textSize, 0.5f)
        assertTrue(paywall.text(R.id.termsView).startsWith("By continuing you accept the Terms of use"))
        assertEquals(Color.parseColor("#E0E0E0"), paywall.findViewById<TextView>(R.id.secondaryText1).currentTextColor)
        val root = paywall.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        // The layout root's background is a ColorDrawable holding the saved background colour.
        assertEquals(Color.parseColor("#101010"), (root.background as android.graphics.drawable.ColorDrawable).color)

        paywall.findViewById<android.view.View>(R.id.closeButton).performClick()
        paywall.awaitUntil { isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(events().any { it.startsWith("paywall_action") && "settings" in it })
    }

    @Test
    fun ctaAndPriceTextsFollowTheOfferAndTheConfiguration() = runBlocking {
        val billing = PremiumHelper.instance.billing
        val trial = billing.getOffer("premium_monthly_trial")
        val yearly = billing.getOffer("premium_yearly")
        val lifetime = billing.getOffer("premium_lifetime")
        fun mapper(config: Map<String, String> = emptyMap()) = OfferStateMapper(
            app, PriceFormatter(app), Configuration(PremiumHelperConfiguration(MainActivity::class.java, configMap = config))
        )
        // A 7-day trial gets the trial CTA, an offer without a trial gets the default CTA, and the
        // lifetime offer gets the no-trial CTA.
        assertEquals(R.string.premium_cta_trial_7_days, mapper().getCtaTextRes(trial))
        assertEquals(R.string.premium_cta_default, mapper().getCtaTextRes(yearly))
        assertEquals(R.string.premium_cta_no_trial, mapper().getCtaTextRes(lifetime))
        // Turning off ph_show_trial_on_cta drops the trial wording, even for the trial offer.
        assertEquals(R.string.premium_cta_default, mapper(mapOf("ph_show_trial_on_cta" to "false")).getCtaTextRes(trial))

        // A single yearly offer is priced per one year.
        assertEquals("$29.99 / 1 year", mapper().buildState(listOf(yearly), false, false).priceText)
        assertEquals("$19.99", PriceFormatter(app).format(lifetime, PriceFormatter.Style.LONG))
        // A premium user outside the start flow gets the one-time offer with the second as old price.
        val oneTime = mapper().buildState(listOf(lifetime, yearly), isOneTimeOfferAvailable = true, isStartLikePro = false)
        assertEquals(R.string.premium_cta_one_time_offer, oneTime.ctaButtonText)
        // The expected old-price text is the second offer's product id, not a price.
        assertEquals("premium_yearly", oneTime.oldPriceText)
        // Inside the start flow, the one-time offer carries no old price.
        assertNull(mapper().buildState(listOf(lifetime, yearly), isOneTimeOfferAvailable = true, isStartLikePro = true).oldPriceText)
        // When ph_main_sku is set, it alone is the key returned.
        assertEquals(listOf("premium_monthly_trial"), mapper(mapOf("ph_main_sku" to "premium_monthly_trial")).getConfigKeys(true, true))
    }
}
