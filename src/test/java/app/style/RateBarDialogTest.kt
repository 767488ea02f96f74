/*
 * Shows the rating dialog fragment in a host activity, clicks its stars and buttons, and checks
 * which screen opens and which outcome the completion callback gets. The last test drives
 * RateViewModel directly and reads its state and first event. Each completion is appended to
 * completed, so a one-item list shows the callback ran once.
 */
package app.style

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.R
import app.tapAt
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

    private fun showDialog(theme: Int = 0): Dialog {
        // The completion callback records only its first argument, the outcome.
        RateBarDialog.show(activity.supportFragmentManager, theme, "test") { rateUi, _ -> completed += rateUi }
        ShadowLooper.idleMainLooper()
        // show() adds the fragment under the "RATE_DIALOG" tag, which is how it is found here.
        val fragment = activity.supportFragmentManager.findFragmentByTag("RATE_DIALOG") as RateBarDialog
        // The dialog takes the theme it is given.
        assertEquals(theme, fragment.theme)
        val dialog = fragment.requireDialog()
        assertTrue(dialog.isShowing)
        return dialog
    }

    private fun rate(star: Int): Intent {
        val dialog = showDialog()
        val rateButton = dialog.findViewById<View>(R.id.rateButton)
        // The rate button stays hidden until a star is picked.
        assertFalse(rateButton.isShown)
        dialog.findViewById<View>(listOf(R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5)[star - 1]).performClick()
        ShadowLooper.idleMainLooper()
        // Picking any star also selects the first one, because stars are selected up to the pick.
        assertTrue(dialog.findViewById<View>(R.id.star1).isSelected && rateButton.isShown)
        rateButton.performClick()
        ShadowLooper.idleMainLooper()
        // The rate button's action starts an activity, which is read back from the activity's
        // shadow.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun fiveStarsOpenTheStorePage() {
        val intent = rate(5)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Five stars open the store page for this app's own package.
        assertEquals("market://details?id=${activity.packageName}", intent.dataString)
        assertEquals(listOf(RateDialogContract.RateUi.STORE), completed)
    }

    @Test
    fun fewStarsOpenTheSupportEmail() {
        val intent = rate(2)
        // Two stars open a mail intent to the support address.
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("mailto:support@example.com", intent.dataString)
        assertEquals(listOf(RateDialogContract.RateUi.SUPPORT), completed)
    }

    @Test
    fun aTapOnTheCloseWordEndsTheDialogWithNoRating() {
        val dialog = showDialog(R.style.AppTheme)
        // The close word is the first child of the close icon's parent.
        val word = (dialog.findViewById<View>(R.id.closeIcon).parent as ViewGroup).getChildAt(0) as TextView
        assertEquals("Close", word.text.toString())
        val at = IntArray(2).also { word.getLocationInWindow(it) }
        // A tap at the word's start, away from the disc.
        dialog.window!!.decorView.tapAt(at[0] + 1f, at[1] + word.height / 2f)
        assertFalse(dialog.isShowing)
        assertEquals(listOf(RateDialogContract.RateUi.NONE), completed)
    }

    @Test
    fun starsSelectUpToThePickAndTheButtonTextFollowsTheRating() = runBlocking {
        val model = RateViewModel(RuntimeEnvironment.getApplication())
        // The later button shows until a star is picked.
        assertTrue(model.uiState().value.isLaterButtonVisible())
        model.onThirdStarClicked()
        val three = model.uiState().value
        assertTrue(three.isThirdStarSelected() && !three.isFourthStarSelected() && !three.isLaterButtonVisible())
        // Three stars ask for feedback, and four switch the button to rating.
        assertEquals(R.string.rate_dialog_feedback, three.rateButtonTextRes())
        model.onFourthStarClicked()
        assertEquals(R.string.rate_dialog_rate, model.uiState().value.rateButtonTextRes())
        model.onLaterButtonClicked()
        model.onDialogDismissed()
        model.onDialogDismissed()
        // After the later button and two dismissals, the first event is a single FlowCompleted
        // with no rating.
        assertEquals(UiEvent.FlowCompleted(RateDialogContract.RateUi.NONE), model.uiEvents().first())
    }
}
