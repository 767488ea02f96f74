package premium.util

import android.app.Activity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Calls [block] with the insets of [types] (the system bars') each time the activity's window gets them. */
fun handleInsets(activity: Activity, types: Int = WindowInsetsCompat.Type.systemBars(), block: Insets.() -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView) { _, insets ->
        insets.getInsets(types).block()
        insets
    }
}

/** Hides the system bars while [fullscreen], showing them again on a swipe; shows them otherwise. */
fun setFullscreen(activity: Activity, fullscreen: Boolean) {
    val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
    if (fullscreen) {
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())
    } else {
        controller.show(WindowInsetsCompat.Type.systemBars())
    }
}
