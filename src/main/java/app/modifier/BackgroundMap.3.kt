package app.modifier

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.util.VariableLookup
import kotlin.reflect.KClass

/**
 * Converts a percentage of a container dimension to a size, for example 10% of 360 gives 36f,
 * which the callers use directly as dp.
 */
private fun percentToSize(containerSize: Int, percent: Float): Float =
    containerSize * (percent / 100f)

/**
 * Start and end are measured against the width and top and bottom against the height, so 5% on a
 * 360 by 640 container gives 18dp sides and 32dp top and bottom.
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
 * Same formula as percentToSize, written as an extension on the percentage.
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
 * Reads the optional "verticalScroll" and "horizontalScroll" flags and adds a scroll modifier for
 * each flag that resolves to a Boolean.
 */
fun Modifier.applyScrollModifiers(
    map: Map<String, Any>, 
    horizontalScrollState: () -> ScrollState, 
    verticalScrollState: () -> ScrollState
): Modifier {
    var updatedDataMap = map
    val ROOT_PROPERTY_MODIFIER = "modifier"
    // Expected types of the values read below; numbers are converted only when a numeric type is expected
    val mapType: KClass<*> = Map::class
    val booleanType: KClass<*> = Boolean::class

    // If the lookup throws, the error is printed and the value becomes null instead of failing the
    // whole chain.
    var updatedModifier = runCatching { map[ROOT_PROPERTY_MODIFIER] }.onFailure {
        println("Error: ${it.message} - $ROOT_PROPERTY_MODIFIER")
    }.getOrNull()
    
    // A value written as "{name}" is taken from the "variables" map
    updatedModifier = updatedModifier?.let {
        // Only a whole-string "{name}" placeholder is resolved; text that merely contains braces
        // is used as it is.
        if (it is String && it.startsWith("{") && it.endsWith("}")) {
            val parts = it.substring(1, it.length - 1)
            // Names containing "#" go through lookupPath, which needs "variables" to be a map.
            // Other names fall back to an empty map when "variables" is absent.
            val finalVal = if (parts.contains("#")) {
                TemplateVariables.lookupPath(map["variables"] as Map<String, Any>, parts)
            } else {
                VariableLookup.findValue(map["variables"] as? Map<String, Any> ?: emptyMap(), parts)
            }
            // mapType is Map::class, so the result is the value itself when it is a map, or null
            // otherwise.
            when (mapType) {
                Float::class -> if (finalVal is Number) finalVal.toFloat() as Map<String, Any> else finalVal as? Map<String, Any>
                Double::class -> if (finalVal is Number) finalVal.toDouble() as Map<String, Any> else finalVal as? Map<String, Any>
                Int::class -> if (finalVal is Number) finalVal.toInt() as Map<String, Any> else finalVal as? Map<String, Any>
                Long::class -> if (finalVal is Number) finalVal.toLong() as Map<String, Any> else finalVal as? Map<String, Any>
                else -> finalVal as? Map<String, Any>
            }
        } else {
            when (mapType) {
                Float::class -> if (it is Number) it.toFloat() as Map<String, Any> else it as? Map<String, Any>
                Double::class -> if (it is Number) it.toDouble() as Map<String, Any> else it as? Map<String, Any>
                Int::class -> if (it is Number) it.toInt() as Map<String, Any> else it as? Map<String, Any>
                Long::class -> if (it is Number) it.toLong() as Map<String, Any> else it as? Map<String, Any>
                else -> it as? Map<String, Any>
            }
        }
    }

    // The last argument is false here, because "modifier" does not start with "gradient".
    updatedModifier = updatedModifier?.let { TemplateVariables.resolveVariables(it, map, ROOT_PROPERTY_MODIFIER.startsWith("gradient")) } as Map<String, Any>?
    updatedDataMap = updatedModifier ?: map

    var enableVerticalScroll = runCatching { updatedDataMap["verticalScroll"] }.onFailure {
        println("Error: ${it.message} - verticalScroll")
    }.getOrNull()
    
    enableVerticalScroll = enableVerticalScroll?.let {
        if (it is String && it.startsWith("{") && it.endsWith("}")) {
            val parts = it.substring(1, it.length - 1)
            val finalVal = if (parts.contains("#")) {
                TemplateVariables.lookupPath(updatedDataMap["variables"] as Map<String, Any>, parts)
            } else {
                VariableLookup.findValue(updatedDataMap["variables"] as? Map<String, Any> ?: emptyMap(), parts)
            }
            // booleanType is Boolean::class, so a value that is not a Boolean, including a number,
            // ends up as null.
            when (booleanType) {
                Float::class -> if (finalVal is Number) finalVal.toFloat() as Boolean else finalVal as? Boolean
                Double::class -> if (finalVal is Number) finalVal.toDouble() as Boolean else finalVal as? Boolean
                Int::class -> if (finalVal is Number) finalVal.toInt() as Boolean else finalVal as? Boolean
                Long::class -> if (finalVal is Number) finalVal.toLong() as Boolean else finalVal as? Boolean
                else -> finalVal as? Boolean
            }
        } else {
            when (booleanType) {
                Float::class -> if (it is Number) it.toFloat() as Boolean else it as? Boolean
                Double::class -> if (it is Number) it.toDouble() as Boolean else it as? Boolean
                Int::class -> if (it is Number) it.toInt() as Boolean else it as? Boolean
                Long::class -> if (it is Number) it.toLong() as Boolean else it as? Boolean
                else -> it as? Boolean
            }
        }
    }

    // The last argument is false because "verticalScroll" does not start with "gradient".
    enableVerticalScroll = enableVerticalScroll?.let { TemplateVariables.resolveVariables(it, updatedDataMap, "verticalScroll".startsWith("gradient")) } as Boolean?

    val enableHorizontalScroll = runCatching { updatedDataMap["horizontalScroll"] }.onFailure {
        println("Error: ${it.message} - horizontalScroll")
    }.getOrNull()
    
    val resolvedEnableHorizontalScroll = enableHorizontalScroll?.let {
        if (it is String && it.startsWith("{") && it.endsWith("}")) {
            val parts = it.substring(1, it.length - 1)
            val finalVal = if (parts.contains("#")) {
                TemplateVariables.lookupPath(updatedDataMap["variables"] as Map<String, Any>, parts)
            } else {
                VariableLookup.findValue(updatedDataMap["variables"] as? Map<String, Any> ?: emptyMap(), parts)
            }
            when (booleanType) {
                Float::class -> if (finalVal is Number) finalVal.toFloat() as Boolean else finalVal as? Boolean
                Double::class -> if (finalVal is Number) finalVal.toDouble() as Boolean else finalVal as? Boolean
                Int::class -> if (finalVal is Number) finalVal.toInt() as Boolean else finalVal as? Boolean
                Long::class -> if (finalVal is Number) finalVal.toLong() as Boolean else finalVal as? Boolean
                else -> finalVal as? Boolean
            }
        } else {
            when (booleanType) {
                Float::class -> if (it is Number) it.toFloat() as Boolean else it as? Boolean
                Double::class -> if (it is Number) it.toDouble() as Boolean else it as? Boolean
                Int::class -> if (it is Number) it.toInt() as Boolean else it as? Boolean
                Long::class -> if (it is Number) it.toLong() as Boolean else it as? Boolean
                else -> it as? Boolean
            }
        }
    }

    val finalEnableHorizontalScroll = resolvedEnableHorizontalScroll?.let { TemplateVariables.resolveVariables(it, updatedDataMap, "horizontalScroll".startsWith("gradient")) } as Boolean?

    return this
        .applyIfNotNull(enableVerticalScroll, { mod, verticalScroll -> 
            applyVerticalScroll(verticalScrollState, mod, verticalScroll) 
        })
        .applyIfNotNull(finalEnableHorizontalScroll, { mod, horizontalScroll -> 
            applyHorizontalScroll(horizontalScrollState, mod, horizontalScroll) 
        })
}

/**
 * The scroll-state getter is called only when scrolling is enabled. When it is disabled, the
 * incoming modifier is returned unchanged.
 */
private fun applyVerticalScroll(getScrollState: () -> ScrollState, modifier: Modifier, enable: Boolean): Modifier {
    return if (enable) {
        Modifier.verticalScroll(getScrollState())
    } else {
        modifier
    }
}

/**
 * Works the same way as applyVerticalScroll, using the horizontal state getter.
 */
private fun applyHorizontalScroll(getScrollState: () -> ScrollState, modifier: Modifier, enable: Boolean): Modifier {
    return if (enable) {
        Modifier.horizontalScroll(getScrollState())
    } else {
        modifier
    }
}
