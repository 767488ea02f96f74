@file:JvmName("BackgroundMapKt")

package app.modifier

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import colors.ColorParser
import variables.VariableLookup

/**
 * Builds a background modifier from a template map. Values written as "{name}" are looked up in the
 * "variables" of the map they belong to; a "color" wins over a "linearGradient".
 */
@Composable
fun Modifier.backgroundMap(map: Map<String, Any?>, isDarkTheme: Boolean): Modifier {
    // When there is no "modifier" entry, or it does not resolve to a map, the whole template map
    // is used, so "background" may sit at the top level.
    val mapModifier: Map<String, Any?> = runCatching { map["modifier"] }
        .onFailure { println("Error: ${it.message} - modifier") }
        .getOrNull()
        ?.let { modifierData ->
            when (modifierData) {
                is String -> if (modifierData.startsWith("{") && modifierData.endsWith("}")) {
                    // Strips the braces, so "{bg}" gives "bg". Names starting with "#" go through
                    // lookupPath; others go through VariableLookup, with an empty map when
                    // "variables" is absent.
                    val variableName = modifierData.substring(1, modifierData.length - 1)
                    if (variableName.startsWith("#")) {
                        TemplateVariables.lookupPath(map["variables"] as Map<String, Any?>, variableName) as? Map<String, Any?>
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
            // The third argument is false here and for every other key in this function, since
            // none of the keys start with "gradient".
            TemplateVariables.resolveVariables(
                it,
                map,
                "modifier".startsWith("gradient")
            ) as Map<String, Any?>?
        } ?: map
    // If there is no usable background entry, the receiver is returned unchanged and no color or
    // gradient is read.
    val bgData = runCatching { mapModifier["background"] }
        .onFailure { println("Error: ${it.message} - background") }
        .getOrNull()
        ?.let { modifierData ->
            when (modifierData) {
                is String -> if (modifierData.startsWith("{") && modifierData.endsWith("}")) {
                    val variableName = modifierData.substring(1, modifierData.length - 1)
                    if (variableName.startsWith("#")) {
                        // Variables come from the modifier map here; it is the same map as the top
                        // level only when the fallback above applied.
                        TemplateVariables.lookupPath(mapModifier["variables"] as Map<String, Any?>, variableName) as? Map<String, Any?>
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
            TemplateVariables.resolveVariables(
                it,
                mapModifier,
                "background".startsWith("gradient")
            )
        } as Map<String, Any?>? ?: return this
    // A color that does not resolve to a String becomes null, which lets the gradient branch run
    // instead.
    val colorData = runCatching { bgData["color"] }
        .onFailure { println("Error: ${it.message} - color") }
        .getOrNull()
        ?.let { modifierData ->
            when (modifierData) {
                is String -> if (modifierData.startsWith("{") && modifierData.endsWith("}")) {
                    val variableName = modifierData.substring(1, modifierData.length - 1)
                    if (variableName.startsWith("#")) {
                        TemplateVariables.lookupPath(bgData["variables"] as Map<String, Any?>, variableName) as? String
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
            TemplateVariables.resolveVariables(
                it,
                bgData,
                "color".startsWith("gradient")
            )
        } as String?
    val gradientData = runCatching { bgData["linearGradient"] }
        .onFailure { println("Error: ${it.message} - linearGradient") }
        .getOrNull()
        ?.let { modifierData ->
            when (modifierData) {
                is String -> if (modifierData.startsWith("{") && modifierData.endsWith("}")) {
                    val variableName = modifierData.substring(1, modifierData.length - 1)
                    if (variableName.startsWith("#")) {
                        TemplateVariables.lookupPath(bgData["variables"] as Map<String, Any?>, variableName) as? Map<String, Any?>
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
            TemplateVariables.resolveVariables(
                it,
                bgData,
                "linearGradient".startsWith("gradient")
            )
        } as Map<String, Any?>?
    val cornerRadiusValue: Int = runCatching { bgData["cornerRadius"] }
        .onFailure { println("Error: ${it.message} - cornerRadius") }
        .getOrNull()
        ?.let { modifierData ->
            when (modifierData) {
                is String -> if (modifierData.startsWith("{") && modifierData.endsWith("}")) {
                    val variableName = modifierData.substring(1, modifierData.length - 1)
                    val resolved = if (variableName.startsWith("#")) {
                        TemplateVariables.lookupPath(bgData["variables"] as Map<String, Any?>, variableName)
                    } else {
                        VariableLookup.lookup(bgData["variables"] as? Map<String, Any?> ?: emptyMap(), variableName)
                    }
                    // Any number is truncated to Int, so 8.9 gives 8. A non-number gives 0, as
                    // does a missing cornerRadius.
                    when (resolved) {
                        is Number -> resolved.toInt()
                        else -> resolved as? Int ?: 0
                    }
                } else {
                    when (modifierData) {
                        is Number -> modifierData.toInt()
                        else -> modifierData as? Int ?: 0
                    }
                }
                is Number -> modifierData.toInt()
                else -> modifierData as? Int ?: 0
            }
        } ?: 0
    val resolvedCornerRadius: Any? = TemplateVariables.resolveVariables(cornerRadiusValue, bgData, "cornerRadius".startsWith("gradient"))
    val cornerRadius: Int = resolvedCornerRadius as Int

    // Color is checked first, so when both color and gradient are present the gradient is ignored.
    return when {
        colorData != null -> this.background(
            ColorParser.parse(colorData, isDarkTheme), shape = RoundedCornerShape(cornerRadius.dp))
        // A null brush from createLinearGradientBrush returns the receiver without any background.
        gradientData != null -> this.background(
            brush = createLinearGradientBrush(gradientData, isDarkTheme) ?: return this,
            shape = RoundedCornerShape(cornerRadius.dp)
        )
        else -> this
    }
}
