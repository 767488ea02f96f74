package app

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper

/**
 * Runs the main looper until [done] holds for this receiver, for at most [timeoutMillis]; fails,
 * saying [describe], when it never does.
 */
fun <T> T.awaitUntil(timeoutMillis: Long = 10_000, describe: () -> String = { "" }, done: T.() -> Boolean): T {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!done() && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
    assertTrue(describe(), done())
    return this
}

/** The semantics nodes a window's Compose content draws; [merged] joins a button with its text. */
fun View.composeNodes(merged: Boolean = false): List<SemanticsNode> = when (this) {
    is ViewRootForTest -> semanticsOwner.getAllSemanticsNodes(mergingEnabled = merged)
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).composeNodes(merged) }
    else -> emptyList()
}

fun View.composeTexts(): List<String> =
    composeNodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/** A tap at ([x], [y]) in this window's coordinates; the main looper runs after each event. */
fun View.tapAt(x: Float, y: Float) {
    val time = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        ShadowLooper.idleMainLooper()
    }
}
