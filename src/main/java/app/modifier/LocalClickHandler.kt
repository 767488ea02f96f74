/*
 * Holds the click callback in a composition local: ProvideClickHandler installs one for its
 * content, and readers of LocalDefaultClickHandler outside any provider get a handler that prints
 * the click id.
 */
package app.modifier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

private val defaultClickHandler: ProvidableCompositionLocal<(String) -> Unit> = 
    compositionLocalOf { defaultClickHandlerFactory() }

private fun defaultClickHandlerFactory(): (String) -> Unit {
    return { clickId ->
        // Default implementation - just print to console
        println("Default click handler: $clickId")
    }
}

@Composable
fun ProvideClickHandler(
    clickHandler: (String) -> Unit,
    content: @Composable () -> Unit
) {
    // Nested providers override outer ones for their own content only.
    CompositionLocalProvider(defaultClickHandler provides clickHandler) {
        content()
    }
}

/**
 * Composition local holding the current click handler
 */
val LocalDefaultClickHandler: ProvidableCompositionLocal<(String) -> Unit>
    get() = defaultClickHandler
