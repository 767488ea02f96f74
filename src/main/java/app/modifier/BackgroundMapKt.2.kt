package app.modifier

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import lookup.resolveKey

// Composition locals
val lazyObject = compositionLocalOf<Any?> { null }
/**
 * Null means no theme was provided; isDarkTheme reads that as light.
 */
val darkThemeLocal = compositionLocalOf<Boolean?> { null } // Theme mode (dark/light)

// Utility function for modifier chaining
fun <T> Modifier.applyIfNotNull(value: T?, block: Modifier.(T) -> Modifier): Modifier =
    value?.let { this.then(Modifier.block(it)) } ?: this

@Composable
fun Modifier.insetsMap(map: Map<String, Any?>): Modifier {
    // Values written as "{key}" are resolved from the "variables" map
    val mod = runCatching { map["modifier"] }.getOrElse { e ->
        println("Error: ${e.message} - modifier"); null
    }.let { raw ->
        if (raw is String && raw.startsWith("{") && raw.endsWith("}")) {
            // Strips the braces: "{pad}" gives key "pad". A key containing "#" is looked up as a
            // path, otherwise via resolveKey on "variables", which is empty when absent.
            val key = raw.substring(1, raw.lastIndex)
            val resolved = if (key.contains("#")) {
                val vars = map["variables"] as Map<String, Any?>
                TemplateVariables.lookupPath(vars, key)
            } else {
                (map["variables"] as? Map<String, Any?> ?: emptyMap()).resolveKey(key)
            }
            (resolved as? Map<String, Any?>)
        } else {
            // A value that is neither a brace reference nor a map gives null.
            raw as? Map<String, Any?>
        }
    }

    // Without a usable "modifier" map, "insets" is read from the whole map.
    val m = mod?.let { TemplateVariables.resolveVariables(it, map, "modifier".startsWith("gradient")) as Map<String, Any?>? } ?: map

    val ins = runCatching { m["insets"] }.getOrElse { e ->
        println("Error: ${e.message} - insets"); null
    }.let { raw ->
        if (raw is String && raw.startsWith("{") && raw.endsWith("}")) {
            val key = raw.substring(1, raw.lastIndex)
            val resolved = if (key.contains("#")) {
                val vars = m["variables"] as Map<String, Any?>
                TemplateVariables.lookupPath(vars, key)
            } else {
                (m["variables"] as? Map<String, Any?> ?: emptyMap()).resolveKey(key)
            }
            (resolved as? Map<String, Any?>)
        } else {
            raw as? Map<String, Any?>
        }
    }

    val insets = ins?.let { TemplateVariables.resolveVariables(it, m, "insets".startsWith("gradient")) as Map<String, Any?>? }

    val tps = runCatching { insets?.get("types") }.getOrElse { e ->
        println("Error: ${e.message} - types"); null
    }.let { raw ->
        if (raw is String && raw.startsWith("{") && raw.endsWith("}")) {
            val key = raw.substring(1, raw.lastIndex)
            val resolved = if (key.contains("#")) {
                val vars = insets?.get("variables") as Map<String, Any?>
                TemplateVariables.lookupPath(vars, key)
            } else {
                (insets?.get("variables") as? Map<String, Any?> ?: emptyMap()).resolveKey(key)
            }
            (resolved as? List<*>)
        } else {
            raw as? List<*>
        }
    }

    return insets?.let {
        val lst = tps?.let { list -> TemplateVariables.resolveVariables(list, it, "types".startsWith("gradient")) as List<String>? }
        // A missing or empty type list returns the receiver unchanged.
        if (lst.isNullOrEmpty()) null else {
            var m = this
            // Types apply in list order and unknown names are skipped. Later entries only pad what
            // earlier ones have not already consumed.
            lst.forEach { type ->
                when (type) {
                    "displayCutout" -> WindowInsets.displayCutout
                    "navigationBars" -> WindowInsets.navigationBars
                    "statusBars" -> WindowInsets.statusBars
                    "systemBars" -> WindowInsets.systemBars
                    "safeDrawing" -> WindowInsets.safeDrawing
                    "ime" -> WindowInsets.ime
                    else -> null
                }?.let { windowInsets -> m = m.then(Modifier.windowInsetsPadding(windowInsets)) }
            }
            m
        }
    } ?: this

}

// Falls back to a light theme when no theme value is provided
@Composable
fun isDarkTheme(): Boolean = darkThemeLocal.current ?: false

@Composable
fun Modifier.mapModifier(
    map: Map<String,Any?>,
    darkTheme: Boolean = isDarkTheme()
    ): Modifier {
    var myModifier = this
    val screenDim = LocalWindowInfo.current
    val screenWidth = screenDim.containerSize.width
    val screenHeight = screenDim.containerSize.height
    // Density
    val density = LocalDensity.current

    // Container size is in pixels and is converted to dp, truncated by toInt: 1080 px at density
    // 2.625 gives 411 dp.
    val (width, height) = with(density) { screenWidth.toDp() to screenHeight.toDp() }

    // Insets padding is added last, so the background drawn before it also covers the inset area.
    myModifier = myModifier.buildModifier(map, width.value.toInt(), height.value.toInt()).layoutMap(map).backgroundMap(map, darkTheme).insetsMap(map)

    return myModifier

}
