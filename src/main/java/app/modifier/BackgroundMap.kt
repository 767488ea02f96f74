/*
 * Turns template maps into Compose Modifier chains for padding, size, weight, background, window
 * insets and scrolling. Most readers first take the "modifier" entry, given inline or as a
 * "{name}" reference, and fall back to the whole map when it is absent or not a map. A "{name}"
 * value is looked up in the nearest "variables" map, through lookupPath when the name contains "#"
 * and through VariableLookup otherwise, then passed through resolveVariables. Reading an entry
 * that throws prints an error, and the property is treated as absent.
 */
package app.modifier

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import colors.ColorParser
import variables.VariableLookup

/**
 * Pads every side by size dp, so 8 gives 8 dp on each side. width and height below pad the
 * left/right and top/bottom pairs and do not set a size. applyPadding passes all seven of these
 * helpers by reference to applyIfNotNull, which calls them with an empty Modifier.
 */
private fun size(modifier: Modifier, size: Int): Modifier {
    return modifier.padding(size.dp);
}

private fun width(modifier: Modifier, width: Int): Modifier {
    return modifier.padding(horizontal = width.dp);
}

private fun height(modifier: Modifier, height: Int): Modifier {
    return modifier.padding(vertical = height.dp);
}

private fun paddingStart(modifier: Modifier, padding: Int): Modifier {
    return modifier.padding(start = padding.dp);
}

private fun paddingTop(modifier: Modifier, padding: Int): Modifier {
    return modifier.padding(top = padding.dp);
}

private fun paddingEnd(modifier: Modifier, padding: Int): Modifier {
    return modifier.padding(end = padding.dp);
}

private fun paddingBottom(modifier: Modifier, padding: Int): Modifier {
    return modifier.padding(bottom = padding.dp);
}

/**
 * Parses a hex colour with an optional leading "#" and 3, 4, 6 or 8 digits into an ARGB Color.
 * Short forms double each digit, so "#F0A" becomes "FFFF00AA" with alpha FF in front, and "8F0A"
 * becomes "88FF00AA". Any other length returns null. A character that is not hex makes toLong
 * throw, and the catch turns that into null.
 */
fun parseHexColor(colorStr: String): Color? {
    return try {
        var colorHex = colorStr;
        
        // Strips the leading "#", if there is one
        if (colorHex.startsWith("#")) {
            colorHex = colorHex.substring(1);
        }
        
        // The length decides the colour format
        val color = when (colorHex.length) {
            // RGB
            3 -> {
                // RGB becomes ARGB
                val r = colorHex.get(0).toString();
                val g = colorHex.get(1).toString();
                val b = colorHex.get(2).toString();
                val argbValue = "FF" + r.repeat(2) + g.repeat(2) + b.repeat(2);
                val argbInt = argbValue.toLong(16);
                Color(argbInt)
            }
            
            // ARGB
            4 -> {
                val a = colorHex.get(0).toString();
                val r = colorHex.get(1).toString();
                val g = colorHex.get(2).toString();
                val b = colorHex.get(3).toString();
                val argbValue = a.repeat(2) + r.repeat(2) + g.repeat(2) + b.repeat(2);
                val argbInt = argbValue.toLong(16);
                Color(argbInt)
            }
            
            // RRGGBB - full (FF) alpha is added
            6 -> {
                // The six digits fill only the low 24 bits, so the or sets alpha to FF: "336699"
                // gives 0xFF336699.
                val argbInt = colorHex.toLong(16) or 0xff000000L;
                Color(argbInt)
            }
            
            // AARRGGBB - read as Android's ARGB
            8 -> {
                // The eight digits are kept as they are, with the first two as alpha; the Long
                // constructor of Color reads the value as ARGB.
                val argbInt = colorHex.toLong(16);
                Color(argbInt)
            }
            
            else -> {
                // This return leaves parseHexColor itself, not just the when, so an unsupported
                // length gives null without reaching color.
                return null;
            }
        };
        
        color;
    } catch (e: Exception) {
        null;
    }
}

/**
 * Gives percent of containerSize, so 10 percent of 400 is 40. mapModifier passes the window size
 * in dp, so the result is used directly as dp.
 */
private fun percentToSize(containerSize: Int, percent: Float): Float =
    containerSize * (percent / 100f)

/**
 * Pads start and end by percent of the width and top and bottom by percent of the height. For
 * example, 5 percent in a 400 by 800 container gives 20 dp at the sides and 40 dp above and below.
 */
private fun paddingPercent(containerWidth: Int, containerHeight: Int, modifier: Modifier, percent: Float): Modifier {
    return modifier.padding(
        start = percent.percentToPadding(containerWidth).dp,
        top = percentToSize(containerHeight, percent).dp,
        end = percent.percentToPadding(containerWidth).dp,
        bottom = percentToSize(containerHeight, percent).dp
    )
}

/**
 * Same arithmetic as percentToSize, written as an extension on the percent. The percent helpers
 * use it for start, end and horizontal values, and percentToSize for top, bottom and vertical
 * values.
 */
private fun Float.percentToPadding(containerSize: Int): Float = containerSize * (this / 100f)

private fun paddingHorizontalPercent(containerWidth: Int, modifier: Modifier, percent: Float): Modifier {
    return modifier.padding(horizontal = percent.percentToPadding(containerWidth).dp)
}

private fun paddingVerticalPercent(containerHeight: Int, modifier: Modifier, percent: Float): Modifier {
    return modifier.padding(vertical = percentToSize(containerHeight, percent).dp)
}

private fun paddingStartPercent(containerWidth: Int, modifier: Modifier, percent: Float): Modifier {
    return modifier.padding(start = percent.percentToPadding(containerWidth).dp)
}

private fun paddingTopPercent(containerHeight: Int, modifier: Modifier, percent: Float): Modifier {
    return modifier.padding(top = percentToSize(containerHeight, percent).dp)
}

private fun paddingEndPercent(containerWidth: Int, modifier: Modifier, percent: Float): Modifier {
    return modifier.padding(end = percent.percentToPadding(containerWidth).dp)
}

private fun paddingBottomPercent(containerHeight: Int, modifier: Modifier, percent: Float): Modifier {
    return modifier.padding(bottom = percentToSize(containerHeight, percent).dp)
}

/**
 * The scroll states arrive as lambdas and are invoked only when their flag resolves to true, so an
 * absent or false flag reads no state.
 */
fun Modifier.applyScrollModifiers(
    map: Map<String, Any>, 
    horizontalScrollState: () -> ScrollState, 
    verticalScrollState: () -> ScrollState
): Modifier {
    // The flags are looked up inside this entry when it resolves to a map; otherwise they are read
    // from map itself.
    val ROOT_PROPERTY_MODIFIER = "modifier"

    var updatedModifier = runCatching { map[ROOT_PROPERTY_MODIFIER] }.onFailure {
        println("Error: ${it.message} - $ROOT_PROPERTY_MODIFIER")
    }.getOrNull()
    
    // A value written as "{name}" is taken from the "variables" map
    updatedModifier = updatedModifier?.let {
        // Only a string wrapped in braces is a reference, so "{scroll}" gives the name "scroll".
        // In the "#" branch "variables" is cast with a hard cast, so it must be present and be a
        // map.
        if (it is String && it.startsWith("{") && it.endsWith("}")) {
            val parts = it.substring(1, it.length - 1)
            val finalVal = if (parts.contains("#")) {
                lookupPath(map["variables"] as Map<String, Any>, parts)
            } else {
                VariableLookup.lookup(map["variables"] as? Map<String, Any> ?: emptyMap(), parts)
            }
            // The result is the value itself when it is a map, or null otherwise.
            finalVal as? Map<String, Any>
        } else {
            it as? Map<String, Any>
        }
    }

    // When the modifier entry is missing or does not resolve to a map, updatedDataMap falls back
    // to the whole input map.
    updatedModifier = updatedModifier?.let { resolveVariables(it, map, false) } as Map<String, Any>?
    val updatedDataMap = updatedModifier ?: map

    var enableVerticalScroll = runCatching { updatedDataMap["verticalScroll"] }.onFailure {
        println("Error: ${it.message} - verticalScroll")
    }.getOrNull()
    
    // Only a real Boolean, or a braced reference that resolves to one, counts. The string "true"
    // without braces becomes null, so no scroll is added.
    enableVerticalScroll = enableVerticalScroll?.let {
        if (it is String && it.startsWith("{") && it.endsWith("}")) {
            val parts = it.substring(1, it.length - 1)
            val finalVal = if (parts.contains("#")) {
                // References in the flags use the "variables" of updatedDataMap, which is the
                // modifier map when one was found.
                lookupPath(updatedDataMap["variables"] as Map<String, Any>, parts)
            } else {
                VariableLookup.lookup(updatedDataMap["variables"] as? Map<String, Any> ?: emptyMap(), parts)
            }
            // A value that is not a Boolean, including a number, ends up as null.
            finalVal as? Boolean
        } else {
            it as? Boolean
        }
    }

    enableVerticalScroll = enableVerticalScroll?.let { resolveVariables(it, updatedDataMap, false) } as Boolean?

    val enableHorizontalScroll = runCatching { updatedDataMap["horizontalScroll"] }.onFailure {
        println("Error: ${it.message} - horizontalScroll")
    }.getOrNull()
    
    // Same resolution as the vertical flag, read from the same updatedDataMap.
    val resolvedEnableHorizontalScroll = enableHorizontalScroll?.let {
        if (it is String && it.startsWith("{") && it.endsWith("}")) {
            val parts = it.substring(1, it.length - 1)
            val finalVal = if (parts.contains("#")) {
                lookupPath(updatedDataMap["variables"] as Map<String, Any>, parts)
            } else {
                VariableLookup.lookup(updatedDataMap["variables"] as? Map<String, Any> ?: emptyMap(), parts)
            }
            finalVal as? Boolean
        } else {
            it as? Boolean
        }
    }

    // Vertical scroll is chained before horizontal, so with both flags true the receiver gets
    // verticalScroll and then horizontalScroll.
    val finalEnableHorizontalScroll = resolvedEnableHorizontalScroll?.let { resolveVariables(it, updatedDataMap, false) } as Boolean?

    return this
        .applyIfNotNull(enableVerticalScroll, { mod, verticalScroll -> 
            applyVerticalScroll(verticalScrollState, mod, verticalScroll) 
        })
        .applyIfNotNull(finalEnableHorizontalScroll, { mod, horizontalScroll -> 
            applyHorizontalScroll(horizontalScrollState, mod, horizontalScroll) 
        })
}

/**
 * applyIfNotNull calls this with an empty Modifier. On false that empty Modifier comes back and
 * the receiver's chain stays as it is; on true a fresh verticalScroll is built from the state the
 * lambda supplies.
 */
private fun applyVerticalScroll(getScrollState: () -> ScrollState, modifier: Modifier, enable: Boolean): Modifier {
    return if (enable) {
        Modifier.verticalScroll(getScrollState())
    } else {
        modifier
    }
}

/**
 * Mirror of applyVerticalScroll for the horizontal axis.
 */
private fun applyHorizontalScroll(getScrollState: () -> ScrollState, modifier: Modifier, enable: Boolean): Modifier {
    return if (enable) {
        Modifier.horizontalScroll(getScrollState())
    } else {
        modifier
    }
}

/**
 * Builds a background modifier from a template map. Values written as "{name}" are looked up in the
 * "variables" of the map they belong to; a "color" wins over a "linearGradient".
 */
@Composable
fun Modifier.backgroundMap(map: Map<String, Any?>, isDarkTheme: Boolean): Modifier {
    // The "modifier" entry, inline or by reference, goes through resolveVariables with the whole
    // map as context. When it is absent or not a map, the whole map itself is searched for
    // "background".
    val mapModifier: Map<String, Any?> = runCatching { map["modifier"] }
        .onFailure { println("Error: ${it.message} - modifier") }
        .getOrNull()
        ?.let { modifierData ->
            when (modifierData) {
                is String -> if (modifierData.startsWith("{") && modifierData.endsWith("}")) {
                    // Strips the braces, so "{bg}" gives "bg". Names containing "#" go through
                    // lookupPath; others go through VariableLookup, with an empty map when
                    // "variables" is absent.
                    val variableName = modifierData.substring(1, modifierData.length - 1)
                    if (variableName.contains("#")) {
                        lookupPath(map["variables"] as Map<String, Any?>, variableName) as? Map<String, Any?>
                    } else {
                        VariableLookup.lookup(map["variables"] as? Map<String, Any?> ?: emptyMap(), variableName) as? Map<String, Any?>
                    }
                } else {
                    modifierData as? Map<String, Any?>
                }
                else -> {
                    modifierData as? Map<String, Any?>
                }
            }
        }?.let {
            resolveVariables(
                it,
                map,
                false
            ) as Map<String, Any?>?
        } ?: map
    // A missing "background", or one that does not resolve to a map, returns the receiver
    // unchanged, so no colour, gradient or corner radius is read. A reference here is looked up in
    // the "variables" of mapModifier, one level above the background entry.
    val bgData = runCatching { mapModifier["background"] }
        .onFailure { println("Error: ${it.message} - background") }
        .getOrNull()
        ?.let { modifierData ->
            when (modifierData) {
                is String -> if (modifierData.startsWith("{") && modifierData.endsWith("}")) {
                    val variableName = modifierData.substring(1, modifierData.length - 1)
                    if (variableName.contains("#")) {
                        lookupPath(mapModifier["variables"] as Map<String, Any?>, variableName) as? Map<String, Any?>
                    } else {
                        VariableLookup.lookup(mapModifier["variables"] as? Map<String, Any?> ?: emptyMap(), variableName) as? Map<String, Any?>
                    }
                } else {
                    modifierData as? Map<String, Any?>
                }
                else -> {
                    modifierData as? Map<String, Any?>
                }
            }
        }?.let {
            resolveVariables(
                it,
                mapModifier,
                false
            )
        } as Map<String, Any?>? ?: return this
    // The colour must end up as a String; it is later handed to ColorParser.parse together with
    // isDarkTheme.
    val colorData = runCatching { bgData["color"] }
        .onFailure { println("Error: ${it.message} - color") }
        .getOrNull()
        ?.let { modifierData ->
            when (modifierData) {
                is String -> if (modifierData.startsWith("{") && modifierData.endsWith("}")) {
                    val variableName = modifierData.substring(1, modifierData.length - 1)
                    if (variableName.contains("#")) {
                        // The scope narrows again here: references in "color", "linearGradient"
                        // and "cornerRadius" use the "variables" inside the background map itself.
                        lookupPath(bgData["variables"] as Map<String, Any?>, variableName) as? String
                    } else {
                        VariableLookup.lookup(bgData["variables"] as? Map<String, Any?> ?: emptyMap(), variableName) as? String
                    }
                } else {
                    modifierData as? String
                }
                else -> {
                    modifierData as? String
                }
            }
        }?.let {
            resolveVariables(
                it,
                bgData,
                false
            )
        } as String?
    val gradientData = runCatching { bgData["linearGradient"] }
        .onFailure { println("Error: ${it.message} - linearGradient") }
        .getOrNull()
        ?.let { modifierData ->
            when (modifierData) {
                is String -> if (modifierData.startsWith("{") && modifierData.endsWith("}")) {
                    val variableName = modifierData.substring(1, modifierData.length - 1)
                    if (variableName.contains("#")) {
                        lookupPath(bgData["variables"] as Map<String, Any?>, variableName) as? Map<String, Any?>
                    } else {
                        VariableLookup.lookup(bgData["variables"] as? Map<String, Any?> ?: emptyMap(), variableName) as? Map<String, Any?>
                    }
                } else {
                    modifierData as? Map<String, Any?>
                }
                else -> {
                    modifierData as? Map<String, Any?>
                }
            }
        }?.let {
            resolveVariables(
                it,
                bgData,
                false
            )
        } as Map<String, Any?>?
    val cornerRadiusValue: Int = runCatching { bgData["cornerRadius"] }
        .onFailure { println("Error: ${it.message} - cornerRadius") }
        .getOrNull()
        ?.let { modifierData ->
            when (modifierData) {
                is String -> if (modifierData.startsWith("{") && modifierData.endsWith("}")) {
                    val variableName = modifierData.substring(1, modifierData.length - 1)
                    val resolved = if (variableName.contains("#")) {
                        lookupPath(bgData["variables"] as Map<String, Any?>, variableName)
                    } else {
                        VariableLookup.lookup(bgData["variables"] as? Map<String, Any?> ?: emptyMap(), variableName)
                    }
                    // A resolved Number is truncated, so 12.9 becomes 12. Anything else, including
                    // a numeric string such as "12", becomes 0.
                    when (resolved) {
                        is Number -> resolved.toInt()
                        else -> resolved as? Int ?: 0
                    }
                } else {
                    // A plain string that is not a reference also lands here. Since it is neither
                    // a Number nor an Int, it gives 0.
                    when (modifierData) {
                        is Number -> modifierData.toInt()
                        else -> modifierData as? Int ?: 0
                    }
                }
                is Number -> modifierData.toInt()
                else -> modifierData as? Int ?: 0
            }
        } ?: 0
    // A radius of 0 still builds a RoundedCornerShape, which gives square corners, so both
    // background branches always use the same shape path.
    val cornerRadius = resolveVariables(cornerRadiusValue, bgData, false) as Int

    return when {
        // The shape limits where the background is drawn; it does not clip the content.
        colorData != null -> this.background(
            ColorParser.parse(colorData, isDarkTheme), shape = RoundedCornerShape(cornerRadius.dp))
        // When the gradient map yields no brush, the whole call returns the receiver, so the
        // corner radius is dropped as well.
        gradientData != null -> this.background(
            brush = createLinearGradientBrush(gradientData, isDarkTheme) ?: return this,
            shape = RoundedCornerShape(cornerRadius.dp)
        )
        else -> this
    }
}

// Composition locals
val layoutScopeLocal = compositionLocalOf<Any?> { null }
/**
 * Read by isDarkTheme, where null means no theme was provided. layoutScopeLocal above is read by
 * weightMap, and only a RowScope or ColumnScope value there leads to a weight.
 */
val darkThemeLocal = compositionLocalOf<Boolean?> { null } // Theme mode (dark/light)

// Utility function for modifier chaining
fun <T> Modifier.applyIfNotNull(value: T?, block: (Modifier, T) -> Modifier): Modifier =
    value?.let { this.then(block(Modifier, it)) } ?: this

/**
 * Adds window inset padding for each name listed under "insets" then "types" in the modifier
 * entry, or in the whole map. Paddings are chained in list order and unknown names are skipped. A
 * missing or empty list returns the receiver unchanged.
 */
@Composable
fun Modifier.insetsMap(map: Map<String, Any?>): Modifier {
    // Values written as "{key}" are resolved from the "variables" map
    val mod = runCatching { map["modifier"] }.getOrElse { e ->
        println("Error: ${e.message} - modifier"); null
    }.let { raw ->
        if (raw is String && raw.startsWith("{") && raw.endsWith("}")) {
            // Strips the braces: "{pad}" gives key "pad". A key containing "#" is looked up as a
            // path, otherwise via VariableLookup on "variables", which is empty when absent.
            val key = raw.substring(1, raw.lastIndex)
            val resolved = if (key.contains("#")) {
                val vars = map["variables"] as Map<String, Any?>
                lookupPath(vars, key)
            } else {
                VariableLookup.lookup(map["variables"] as? Map<String, Any?> ?: emptyMap(), key)
            }
            (resolved as? Map<String, Any?>)
        } else {
            raw as? Map<String, Any?>
        }
    }

    // Falls back to the whole input map when no "modifier" map is found, like the other readers.
    val m = mod?.let { resolveVariables(it, map, false) as Map<String, Any?>? } ?: map

    val ins = runCatching { m["insets"] }.getOrElse { e ->
        println("Error: ${e.message} - insets"); null
    }.let { raw ->
        if (raw is String && raw.startsWith("{") && raw.endsWith("}")) {
            val key = raw.substring(1, raw.lastIndex)
            val resolved = if (key.contains("#")) {
                val vars = m["variables"] as Map<String, Any?>
                lookupPath(vars, key)
            } else {
                VariableLookup.lookup(m["variables"] as? Map<String, Any?> ?: emptyMap(), key)
            }
            (resolved as? Map<String, Any?>)
        } else {
            raw as? Map<String, Any?>
        }
    }

    // insets stays null when the entry is absent or not a map, and the final let then returns the
    // receiver.
    val insets = ins?.let { resolveVariables(it, m, false) as Map<String, Any?>? }

    val tps = runCatching { insets?.get("types") }.getOrElse { e ->
        println("Error: ${e.message} - types"); null
    }.let { raw ->
        if (raw is String && raw.startsWith("{") && raw.endsWith("}")) {
            val key = raw.substring(1, raw.lastIndex)
            val resolved = if (key.contains("#")) {
                // A "#" reference in "types" needs a "variables" map inside the insets entry,
                // because of the hard cast.
                val vars = insets?.get("variables") as Map<String, Any?>
                lookupPath(vars, key)
            } else {
                VariableLookup.lookup(insets?.get("variables") as? Map<String, Any?> ?: emptyMap(), key)
            }
            (resolved as? List<*>)
        } else {
            raw as? List<*>
        }
    }

    return insets?.let {
        // resolveVariables receives the insets map as context, and its result is treated as a list
        // of names.
        val lst = tps?.let { list -> resolveVariables(list, it, false) as List<String>? }
        if (lst.isNullOrEmpty()) null else {
            // This local m shadows the outer m map. It starts from the receiver and gains one
            // windowInsetsPadding for each recognised name.
            var m = this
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
            // A name listed twice adds its own windowInsetsPadding twice, once for each entry.
            m
        }
    } ?: this

}

// Falls back to a light theme when no theme value is provided
@Composable
fun isDarkTheme(): Boolean = darkThemeLocal.current ?: false

/**
 * Compose applies modifiers from the outside in, so the padding from buildModifier sits outside
 * the background and inset padding that come after it. The background therefore fills only the
 * area inside that padding. darkTheme defaults to the composition local, which gives false when
 * unset.
 */
@Composable
fun Modifier.mapModifier(
    map: Map<String,Any?>,
    darkTheme: Boolean = isDarkTheme()
    ): Modifier {
    var myModifier = this
    // containerSize is in pixels. It is converted to dp so the percent padding in buildModifier
    // works in the same unit as the dp padding.
    val screenDim = LocalWindowInfo.current
    val screenWidth = screenDim.containerSize.width
    val screenHeight = screenDim.containerSize.height
    // Density
    val density = LocalDensity.current

    // value.toInt() below truncates, so 1080 px at density 2.625 is about 411.4 dp and becomes
    // 411.
    val (width, height) = with(density) { screenWidth.toDp() to screenHeight.toDp() }

    // buildModifier, layoutMap, backgroundMap and insetsMap each read the same map on their own.
    // None depends on another's result, only on its place in the chain.
    myModifier = myModifier.buildModifier(map, width.value.toInt(), height.value.toInt()).layoutMap(map).backgroundMap(map, darkTheme).insetsMap(map)

    return myModifier

}

// Top-level helpers that turn a padding map into modifier settings. This function reads each
// padding key (all, horizontal, vertical, start, top, end, bottom), resolves any "{variable}"
// references, converts the result to an Int, attaches the variables, and applies each value
// to the modifier.
// Members used here, declared elsewhere in the file:
// fun <T> Modifier.applyIfNotNull(value: T?, block: (Modifier, T) -> Modifier): Modifier
// private fun size(modifier: Modifier, size: Int): Modifier (all sides), width (horizontal),
// height (vertical), paddingStart, paddingTop, paddingEnd, paddingBottom
fun Modifier.applyPadding(paddingMap: Map<String, Any?>): Modifier {
    // Each key below is read on its own, and padding calls add up. For example, "all": 8 with
    // "top": 4 gives 12 dp on top and 8 dp on the other sides.
    var modifier = this

    val allValue = runCatching { paddingMap["all"] }
        .onFailure { exception ->
            println("Error: ${exception.message} - all")
        }
        .getOrNull()
        ?.let { it ->
            if (it is String && it.startsWith("{") && it.endsWith("}")) {
                val key = it.substring(1, it.length - 1)
                if (key.contains("#")) {
                    lookupPath(paddingMap["variables"] as Map<String, Any?>, key)
                } else {

                    VariableLookup.lookup(paddingMap["variables"] as? Map<String, Any?> ?: emptyMap(), key)
                }
            } else {
                it
            }
        }
    // Only numbers are applied. A braced reference that resolves to a non-number, or a plain
    // string such as "8", is ignored.
    if (allValue is Number) {
        // toInt truncates toward zero, so 12.7 becomes 12 and -3.9 becomes -3.
        modifier = modifier.applyIfNotNull(
            value = resolveVariables(allValue.toInt(), paddingMap, false) as Int,
            block = ::size
        )
    }


    // Horizontal padding goes through width, which pads left and right rather than setting a
    // width.
    val horizontalValue = runCatching { paddingMap["horizontal"] }
        .onFailure { exception ->
            println("Error: ${exception.message} - horizontal")
        }
        .getOrNull()
        ?.let { it ->
            if (it is String && it.startsWith("{") && it.endsWith("}")) {
                val key = it.substring(1, it.length - 1)
                if (key.contains("#")) {
                    lookupPath(paddingMap["variables"] as Map<String, Any?>, key)
                } else {

                    VariableLookup.lookup(paddingMap["variables"] as? Map<String, Any?> ?: emptyMap(), key)
                }
            } else {
                it
            }
        }
    if (horizontalValue is Number) {
        modifier = modifier.applyIfNotNull(
            value = resolveVariables(horizontalValue.toInt(), paddingMap, false) as Int,
            block = ::width
        )
    }


    // Vertical padding goes through height, which pads top and bottom rather than setting a
    // height.
    val verticalValue = runCatching { paddingMap["vertical"] }
        .onFailure { exception ->
            println("Error: ${exception.message} - vertical")
        }
        .getOrNull()
        ?.let { it ->
            if (it is String && it.startsWith("{") && it.endsWith("}")) {
                val key = it.substring(1, it.length - 1)
                if (key.contains("#")) {
                    lookupPath(paddingMap["variables"] as Map<String, Any?>, key)
                } else {

                    VariableLookup.lookup(paddingMap["variables"] as? Map<String, Any?> ?: emptyMap(), key)
                }
            } else {
                it
            }
        }
    if (verticalValue is Number) {
        modifier = modifier.applyIfNotNull(
            value = resolveVariables(verticalValue.toInt(), paddingMap, false) as Int,
            block = ::height
        )
    }


    // start and end follow the layout direction, so in a right-to-left layout start pads the right
    // side.
    val startValue = runCatching { paddingMap["start"] }
        .onFailure { exception ->
            println("Error: ${exception.message} - start")
        }
        .getOrNull()
        ?.let { it ->
            if (it is String && it.startsWith("{") && it.endsWith("}")) {
                val key = it.substring(1, it.length - 1)
                if (key.contains("#")) {
                    lookupPath(paddingMap["variables"] as Map<String, Any?>, key)
                } else {

                    VariableLookup.lookup(paddingMap["variables"] as? Map<String, Any?> ?: emptyMap(), key)
                }
            } else {
                it
            }
        }
    if (startValue is Number) {
        modifier = modifier.applyIfNotNull(
            value = resolveVariables(startValue.toInt(), paddingMap, false) as Int,
            block = ::paddingStart
        )
    }


    // Top and bottom are absolute and do not depend on the layout direction.
    val topValue = runCatching { paddingMap["top"] }
        .onFailure { exception ->
            println("Error: ${exception.message} - top")
        }
        .getOrNull()
        ?.let { it ->
            if (it is String && it.startsWith("{") && it.endsWith("}")) {
                val key = it.substring(1, it.length - 1)
                if (key.contains("#")) {
                    lookupPath(paddingMap["variables"] as Map<String, Any?>, key)
                } else {

                    VariableLookup.lookup(paddingMap["variables"] as? Map<String, Any?> ?: emptyMap(), key)
                }
            } else {
                it
            }
        }
    if (topValue is Number) {
        modifier = modifier.applyIfNotNull(
            value = resolveVariables(topValue.toInt(), paddingMap, false) as Int,
            block = ::paddingTop
        )
    }


    val endValue = runCatching { paddingMap["end"] }
        .onFailure { exception ->
            println("Error: ${exception.message} - end")
        }
        .getOrNull()
        ?.let { it ->
            if (it is String && it.startsWith("{") && it.endsWith("}")) {
                val key = it.substring(1, it.length - 1)
                if (key.contains("#")) {
                    lookupPath(paddingMap["variables"] as Map<String, Any?>, key)
                } else {

                    VariableLookup.lookup(paddingMap["variables"] as? Map<String, Any?> ?: emptyMap(), key)
                }
            } else {
                it
            }
        }
    if (endValue is Number) {
        modifier = modifier.applyIfNotNull(
            value = resolveVariables(endValue.toInt(), paddingMap, false) as Int,
            block = ::paddingEnd
        )
    }


    val bottomValue = runCatching { paddingMap["bottom"] }
        .onFailure { exception ->
            println("Error: ${exception.message} - bottom")
        }
        .getOrNull()
        ?.let { it ->
            if (it is String && it.startsWith("{") && it.endsWith("}")) {
                val key = it.substring(1, it.length - 1)
                if (key.contains("#")) {
                    lookupPath(paddingMap["variables"] as Map<String, Any?>, key)
                } else {

                    VariableLookup.lookup(paddingMap["variables"] as? Map<String, Any?> ?: emptyMap(), key)
                }
            } else {
                it
            }
        }
    if (bottomValue is Number) {
        modifier = modifier.applyIfNotNull(
            value = resolveVariables(bottomValue.toInt(), paddingMap, false) as Int,
            block = ::paddingBottom
        )
    }

    // Because padding only adds, the order all, horizontal, vertical, start, top, end, bottom does
    // not change the total on any side.
    return modifier
}

/**
 * Applies a weight only inside a row or column. The scope comes from layoutScopeLocal, and with
 * any other value or none the receiver comes back unchanged, because Modifier.weight exists only
 * on RowScope and ColumnScope.
 */
@Composable
fun Modifier.weightMap(
  map: Map<String, Any?>
): Modifier {
  // Using manual property access for modifier
  val modifierResult = runCatching { map["modifier"] }
  modifierResult.exceptionOrNull()?.let { e ->
    println("Error: ${e.message} - modifier")
  }
  val modifierValue = modifierResult.getOrNull()
  // The value is used only as a map, either given inline or referenced as "{name}"; anything
  // else becomes null.
  val modifierRaw = when {
    modifierValue is String && modifierValue.startsWith("{") && modifierValue.endsWith("}") -> {
      val variablePath = modifierValue.substring(1, modifierValue.length - 1)
      val variableValue = if (variablePath.contains("#")) {
        lookupPath(map["variables"] as Map<String, Any?>, variablePath)
      } else {
        VariableLookup.lookup(map["variables"] as? Map<String, Any?> ?: emptyMap(), variablePath)
      }
      variableValue as? Map<String, Any?>
    }
    else -> modifierValue as? Map<String, Any?>
  }
  // When there is no "modifier" map, the whole input map is used as the config, so "weight" and
  // "variables" can sit at the top level.
  val modifierConfig = modifierRaw?.let { raw -> resolveVariables(raw, map, false) as Map<String, Any?>? } ?: map
  // Using manual property access for weight
  val weightResult = runCatching { modifierConfig["weight"] }
  weightResult.exceptionOrNull()?.let { e ->
    println("Error: ${e.message} - weight")
  }
  val weightValue = weightResult.getOrNull()
  // Any Number becomes a Float (2 becomes 2.0f), and "{w}" takes its value from variable w.
  val weight = when {
    weightValue is String && weightValue.startsWith("{") && weightValue.endsWith("}") -> {
      val variablePath = weightValue.substring(1, weightValue.length - 1)
      val variableValue = if (variablePath.contains("#")) {
        lookupPath(modifierConfig["variables"] as Map<String, Any?>, variablePath)
      } else {
        VariableLookup.lookup(modifierConfig["variables"] as? Map<String, Any?> ?: emptyMap(), variablePath)
      }
      when (variableValue) {
        is Number -> variableValue.toFloat()
        else -> variableValue as? Float
      }
    }
    // A plain string such as "1" is not converted and gives null, so no weight is added.
    weightValue is Number -> weightValue.toFloat()
    else -> weightValue as? Float
  }?.let { raw -> resolveVariables(raw, modifierConfig, false) as Float? }
  val weightModifier = weight?.let { w ->
    // Get the current provider from CompositionLocal
    val provider = layoutScopeLocal.current
    // with(provider) is needed because weight is a member of the scope, not a plain Modifier
    // extension.
    when(provider) {
      is RowScope -> with(provider) { Modifier.weight(w) }
      is ColumnScope -> with(provider) { Modifier.weight(w) }
      else -> null
    }
  } ?: Modifier
  // then with the empty Modifier leaves the receiver as it was.
  return this.then(weightModifier)
}

/**
 * Builds a linear gradient Brush from "colorStops", "start" and "end". resolveColors is passed to
 * ColorParser.parse as its darkTheme argument. Any exception inside, such as a stop that is not a
 * map, makes the result null.
 */
@Composable
fun createLinearGradientBrush(gradientMap: Map<String, Any?>, resolveColors: Boolean): Brush? {
    return runCatching {
        // A value written as "{path}" is looked up in the map's "variables" before it is used.
        val colorStops = runCatching { gradientMap["colorStops"] }
            .onFailure { println("Error: ${it.message} - colorStops") }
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
            .let { it as? List<*> }
            ?.let { resolveVariables(it, gradientMap, false) as List<*> }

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
            ?.let { resolveVariables(it, gradientMap, false) as Map<*, *> }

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
            ?.let { resolveVariables(it, gradientMap, false) as Map<*, *> }

        // Each stop becomes a position-to-colour pair, and a stop missing either value is dropped.
        // Positions are passed on unchanged as the fractions Brush.linearGradient uses, such as 0
        // for the start and 1 for the end.
        val colors = colorStops?.mapNotNull { stop ->
            val stopMap = stop as Map<String, Any?>
            // References in "position" and "color" use the stop's own "variables", not those of
            // the gradient map.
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
                ?.let { resolveVariables(it, stopMap, false) as Number }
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
                ?.let { resolveVariables(it, stopMap, false) as String }
            if (position != null && colorHex != null) {
                val color = ColorParser.parse(
                    hex = colorHex,
                    darkTheme = resolveColors
                )
                // Integer positions are widened to Float, so 1 becomes 1.0f.
                position.toFloat() to color
            } else {
                null
            }
        }

        // A missing start point, or a coordinate that is not a number, becomes 0, the top-left
        // corner.
        val startOffset = Offset(
            x = (start?.get("x") as? Number)?.toFloat() ?: 0f,
            y = (start?.get("y") as? Number)?.toFloat() ?: 0f
        )

        // A missing end point becomes infinity, which Brush.linearGradient treats as the far edge
        // of the drawn area. The default gradient therefore runs from top-left to bottom-right.
        val endOffset = Offset(
            x = (end?.get("x") as? Number)?.toFloat() ?: Float.POSITIVE_INFINITY,
            y = (end?.get("y") as? Number)?.toFloat() ?: Float.POSITIVE_INFINITY
        )

        // With no usable stops the result is null, and backgroundMap then returns its receiver.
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

/**
 * Pads by the "modifier" entry: "padding" in dp (see applyPadding), and "paddingPercent" with the
 * same keys in percent of the container, start and end of its width, top and bottom of its height.
 */
fun Modifier.buildModifier(map: Map<String, Any?>, containerWidth: Int, containerHeight: Int): Modifier {
    // Percent padding is added after the dp padding, and the two add up. For example, "padding"
    // all 8 and "paddingPercent" horizontal 5 in a 400 dp wide container give 28 dp at each side.
    val modifierMap = map.property("modifier", null as Map<String, Any?>?) ?: map
    var result = modifierMap.property("padding", null as Map<String, Any?>?)?.let { applyPadding(it) } ?: this
    // Without a "paddingPercent" map, only the dp padding is returned.
    val percent = modifierMap.property("paddingPercent", null as Map<String, Any?>?) ?: return result
    // containerWidth and containerHeight come from mapModifier in dp; "all" uses both of them.
    percent.property("all", null as Float?)?.let { result = paddingPercent(containerWidth, containerHeight, result, it) }
    percent.property("horizontal", null as Float?)?.let { result = paddingHorizontalPercent(containerWidth, result, it) }
    percent.property("vertical", null as Float?)?.let { result = paddingVerticalPercent(containerHeight, result, it) }
    percent.property("start", null as Float?)?.let { result = paddingStartPercent(containerWidth, result, it) }
    percent.property("top", null as Float?)?.let { result = paddingTopPercent(containerHeight, result, it) }
    percent.property("end", null as Float?)?.let { result = paddingEndPercent(containerWidth, result, it) }
    percent.property("bottom", null as Float?)?.let { result = paddingBottomPercent(containerHeight, result, it) }
    return result
}

/**
 * Sizes by the "modifier" entry: "fillMaxWidth" and "fillMaxHeight" as fractions (1 fills), "width"
 * and "height" in dp, then its "weight" inside a row or column.
 */
@Composable
fun Modifier.layoutMap(map: Map<String, Any?>): Modifier {
    // Later size modifiers work within the constraints set by earlier ones, so when "fillMaxWidth"
    // and "width" are both set the fill wins.
    val modifierMap = map.property("modifier", null as Map<String, Any?>?) ?: map
    var result = this
    modifierMap.property("fillMaxWidth", null as Float?)?.let { result = result.fillMaxWidth(it) }
    modifierMap.property("fillMaxHeight", null as Float?)?.let { result = result.fillMaxHeight(it) }
    modifierMap.property("width", null as Float?)?.let { result = result.width(it.dp) }
    modifierMap.property("height", null as Float?)?.let { result = result.height(it.dp) }
    // weightMap gets the original map, not modifierMap, and resolves the "modifier" entry again on
    // its own.
    return result.weightMap(map)
}
