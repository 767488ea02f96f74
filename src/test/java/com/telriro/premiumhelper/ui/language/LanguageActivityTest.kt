/*
 * Tests the language picker in three settings: as the intro step of the start flow, opened from
 * settings with a search filter, and through LanguageViewModel alone. The activity tests read rows
 * from the RecyclerView after letting its background diff settle. They tap a row and then the
 * bottom CTA, and check the AppCompat application locale and the next started activity. The view
 * model test shares one SavedStateHandle across several models to show a pick outliving process
 * death.
 */
package com.telriro.premiumhelper.ui.language

import android.app.Activity
import android.content.Intent
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import app.MainActivity
import com.telriro.premiumhelper.PremiumHelper
import core.Analytics
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import languages.LanguageAnalytics
import languages.LanguageMapper
import languages.LanguageRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import res.R
import startflow.StartFlowResult
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LanguageActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The rows shown, once the list's background diffing has settled. */
    private fun Activity.rows(): List<CheckedTextView> {
        // One idle can run before the background diff has posted its result, so ten rounds of a
        // short sleep followed by an idle give it time to land.
        repeat(10) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        val list = findViewById<RecyclerView>(R.id.recycler)
        // Measuring and laying out the list at 480 by 2000 makes it bind its rows; only the bound
        // children are returned, so rows beyond that height would be missing.
        list.measure(0, 0)
        list.layout(0, 0, 480, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) as CheckedTextView }
    }

    private fun Activity.pick(name: String) {
        // Tapping a row only selects it and the CTA applies the choice; each click is followed by
        // an idle so the posted work runs.
        rows().first { it.text == name }.performClick()
        ShadowLooper.idleMainLooper()
        findViewById<TextView>(R.id.bottom_cta).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theIntroStepAppliesThePickedLanguageAndTheFlowReachesTheMainScreen() {
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        // startFlow opens the paywall step, and an empty result for it advances the flow to the
        // intro, which is LanguageActivity.
        PremiumHelper.instance.startFlow(launcher)
        PremiumHelper.instance.completionHandler.handle(launcher, StartFlowResult.empty())
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LanguageActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(LanguageActivity::class.java, intent).setup().get()
        // Rows follow LanguageMapper's sorted order of the repository's locales, compared by
        // display name.
        assertEquals(LanguageMapper.sort(LanguageMapper.toLanguages(LanguageRepository(app).locales)).map { it.name }, screen.rows().map { it.text })
        // English is checked before any pick is made.
        assertTrue(screen.rows().first { it.text == "English" }.isChecked)

        screen.pick("Deutsch")
        // The pick is applied app-wide through AppCompatDelegate; Deutsch becomes Locale.GERMAN.
        assertEquals(Locale.GERMAN, AppCompatDelegate.getApplicationLocales()[0])
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Picking on the intro step completes the start flow and launches MainActivity.
        assertTrue(PremiumHelper.instance.isStartFlowCompleted)
    }

    @Test
    fun fromTheSettingsThePickFinishesTheScreen() {
        // With FROM_SETTINGS the pick finishes the screen and starts no other activity.
        val intent = Intent(app, LanguageActivity::class.java).putExtra(LanguageExtras.FROM_SETTINGS, true)
        val screen = Robolectric.buildActivity(LanguageActivity::class.java, intent).setup().get()
        // The search text "fran" leaves one row, the French name.
        screen.findViewById<EditText>(R.id.search).setText("fran")
        assertEquals(listOf("Français"), screen.rows().map { it.text })
        screen.pick("Français")
        assertTrue(screen.isFinishing)
        assertEquals(Locale.FRENCH, AppCompatDelegate.getApplicationLocales()[0])
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun closingKeepsTheLocaleAndThePickSurvivesProcessDeath() = runBlocking {
        val languages = LanguageMapper.sort(LanguageMapper.toLanguages(LanguageRepository(app).locales))
        val handle = SavedStateHandle()
        fun model(locales: List<Locale>) =
            LanguageViewModel(languages, locales, handle, LanguageAnalytics(Analytics(), "language", 0, "settings"), false, true)
        val first = model(listOf(Locale("pt", "BR")))
        // With nothing saved yet, the selection comes from the current locales, so pt-BR keeps its
        // region.
        assertEquals("pt-BR", first.uiState.value.selectedLanguage!!.locale.toLanguageTag())
        first.onLanguageSelected(languages.first { it.locale.language == "ja" })
        // A new model over the same handle shows ja despite an English current locale, because the
        // handle holds the earlier pick.
        assertEquals("ja", model(listOf(Locale.ENGLISH)).uiState.value.selectedLanguage!!.locale.language)
        first.onCloseClicked()
        // Closing emits LocaleSelected with null, so no locale is applied.
        assertEquals(LanguageEvent.LocaleSelected(null), first.events.first())
        // A third model over the same handle still has Continue enabled, with Chinese as its
        // current locale.
        assertTrue(model(listOf(Locale.CHINESE)).uiState.value.isContinueEnabled)
    }
}
