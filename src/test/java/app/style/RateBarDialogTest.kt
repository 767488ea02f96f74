package app.style

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RateBarDialogTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val completed = mutableListOf<RateDialogContract.RateUi>()

    private fun rate(star: Int): Intent {
        RateBarDialog.show(activity.supportFragmentManager, 0, "test") { rateUi, _ -> completed += rateUi }
        ShadowLooper.idleMainLooper()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("RATE_DIALOG") as RateBarDialog).requireDialog()
        assertTrue(dialog.isShowing)
        val rateButton = dialog.findViewById<View>(R.id.rateButton)
        assertFalse(rateButton.isShown)
        dialog.findViewById<View>(listOf(R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5)[star - 1]).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.findViewById<View>(R.id.star1).isSelected && rateButton.isShown)
        rateButton.performClick()
        ShadowLooper.idleMainLooper()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun fiveStarsOpenTheStorePage() {
        val intent = rate(5)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=${activity.packageName}", intent.dataString)
        assertEquals(listOf(RateDialogContract.RateUi.STORE), completed)
    }

    @Test
    fun fewStarsOpenTheSupportEmail() {
        val intent = rate(2)
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("mailto:support@example.com", intent.dataString)
        assertEquals(listOf(RateDialogContract.RateUi.SUPPORT), completed)
    }

    @Test
    fun starsSelectUpToThePickAndTheButtonTextFollowsTheRating() = runBlocking {
        val model = RateViewModel(RuntimeEnvironment.getApplication())
        assertTrue(model.uiState().value.isLaterButtonVisible())
        model.onThirdStarClicked()
        val three = model.uiState().value
        assertTrue(three.isThirdStarSelected() && !three.isFourthStarSelected() && !three.isLaterButtonVisible())
        assertEquals(R.string.rate_dialog_feedback, three.rateButtonTextRes())
        model.onFourthStarClicked()
        assertEquals(R.string.rate_dialog_rate, model.uiState().value.rateButtonTextRes())
        model.onLaterButtonClicked()
        model.onDialogDismissed()
        model.onDialogDismissed()
        assertEquals(UiEvent.FlowCompleted(RateDialogContract.RateUi.NONE), model.uiEvents().first())
    }
}
