package util

import android.app.Activity
import androidx.core.graphics.Insets
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Collects [flow] while this owner is started. */
fun <T> LifecycleOwner.collectIn(flow: Flow<T>, action: (T) -> Unit) {
    lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect { action(it) } } }
}

/** Lets the content draw behind the system bars. */
fun Activity.enableEdgeToEdge() = WindowCompat.setDecorFitsSystemWindows(window, false)

/** Calls [block] with the insets of [types] each time the window gets them. */
fun Activity.handleInsets(types: Int, block: Insets.() -> Unit) = premium.util.handleInsets(this, types, block)
