package app.modifier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import color.ColorParser
import variable.VariableLookup

private val darkThemeLocal = compositionLocalOf(defaultFactory = { createBoolean() })

@Composable
fun createLinearGradientBrush(gradientMap: Map<String, Any?>, resolveColors: Boolean): Brush? {
    // Any exception below, including a failed cast or lookup, makes the whole call return null
    // instead of a partial brush.
    return runCatching {
        // A value written as "{path}" is looked up in the map's "variables" before it is used.
        val colorStops = runCatching { gradientMap["colorStops"] }
            .onFailure { println("Error: ${it.message} - colorStops") }
            .getOrNull()
            .let {
                // Example: "{theme.stops}" gives the path "theme.stops". A lone "{" passes both
                // checks, then substring(1, 0) throws, so the result is null.
                if (it is String && it.startsWith("{") && it.endsWith("}")) {
                    val path = it.substring(1, it.length - 1)
                    if (path.contains("#")) {
                        // A path with "#" requires "variables" to be a map. If it is absent, the
                        // cast throws and no brush is produced. The non-"#" branch falls back to
                        // an empty map.
                        lookupPath(gradientMap["variables"] as Map<String, Any?>, path)
                    } else {
                        VariableLookup.lookup(gradientMap["variables"] as? Map<String, Any?> ?: emptyMap(), path)
                    }
                } else it
            }
            .let { it as? List<*> }
            ?.let { resolveVariables(it, gradientMap, "colorStops".startsWith("gradient")) }

        val start = runCatching { gradientMap["start"] }
            .onFailure { println("Error: ${it.message} - start") }
            .getOrNull()
            .let {
                if (it is String && it.startsWith("{") && it.endsWith("}")) {
                    val path = it.substring(1, it.length - 1)
                    if (path.contains("#")) {
                        lookupPath(gradientMap["variables"] as Map<String, Any?>, path)
                    } else {
                        VariableLookup.lookup(gradientMap["variables"] as? Map<String, Any?> ?: emptyMap(), path)
                    }
                } else it
            }
            .let { it as? Map<*, *> }
            ?.let { resolveVariables(it, gradientMap, "start".startsWith("gradient")) }

        val end = runCatching { gradientMap["end"] }
            .onFailure { println("Error: ${it.message} - end") }
            .getOrNull()
            .let {
                if (it is String && it.startsWith("{") && it.endsWith("}")) {
                    val path = it.substring(1, it.length - 1)
                    if (path.contains("#")) {
                        lookupPath(gradientMap["variables"] as Map<String, Any?>, path)
                    } else {
                        VariableLookup.lookup(gradientMap["variables"] as? Map<String, Any?> ?: emptyMap(), path)
                    }
                } else it
            }
            .let { it as? Map<*, *> }
            ?.let { resolveVariables(it, gradientMap, "end".startsWith("gradient")) }

        // Each stop resolves placeholders against its own "variables", not the gradient's.
        val colors = colorStops?.mapNotNull { stop ->
            val stopMap = stop as Map<String, Any?>
            val position = runCatching { stopMap["position"] }
                .onFailure { println("Error: ${it.message} - position") }
                .getOrNull()
                .let {
                    if (it is String && it.startsWith("{") && it.endsWith("}")) {
                        val path = it.substring(1, it.length - 1)
                        if (path.contains("#")) {
                            lookupPath(stopMap["variables"] as Map<String, Any?>, path)
                        } else {
                            VariableLookup.lookup(stopMap["variables"] as? Map<String, Any?> ?: emptyMap(), path)
                        }
                    } else it
                }
                .let { it as? Number }
                ?.let { resolveVariables(it, stopMap, "position".startsWith("gradient")) }
            val colorHex = runCatching { stopMap["color"] }
                .onFailure { println("Error: ${it.message} - color") }
                .getOrNull()
                .let {
                    if (it is String && it.startsWith("{") && it.endsWith("}")) {
                        val path = it.substring(1, it.length - 1)
                        if (path.contains("#")) {
                            lookupPath(stopMap["variables"] as Map<String, Any?>, path)
                        } else {
                            VariableLookup.lookup(stopMap["variables"] as? Map<String, Any?> ?: emptyMap(), path)
                        }
                    } else it
                }
                .let { it as? String }
                ?.let { resolveVariables(it, stopMap, "color".startsWith("gradient")) }
            // A stop lacking a numeric position or a string color is dropped rather than
            // defaulted.
            if (position != null && colorHex != null) {
                // resolveColors selects the dark-theme variant of each color.
                val color = ColorParser.parse(
                    hex = colorHex,
                    darkTheme = resolveColors
                )
                position.toFloat() to color
            } else {
                null
            }
        }

        // A missing start, or a missing axis, defaults to 0, the top-left corner.
        val startOffset = Offset(
            x = (start?.get("x") as? Number)?.toFloat() ?: 0f,
            y = (start?.get("y") as? Number)?.toFloat() ?: 0f
        )

        // Infinity on an axis makes Compose use the far edge of the drawing area, so a missing end
        // stretches to the bottom-right.
        val endOffset = Offset(
            x = (end?.get("x") as? Number)?.toFloat() ?: Float.POSITIVE_INFINITY,
            y = (end?.get("y") as? Number)?.toFloat() ?: Float.POSITIVE_INFINITY
        )

        // No usable stops yields a null brush.
        val gradient = colors?.takeIf { it.isNotEmpty() }?.let {
            Brush.linearGradient(
                colorStops = *it.toTypedArray(),
                start = startOffset,
                end = endOffset
            )
        }

        gradient
    }.getOrNull()
}
