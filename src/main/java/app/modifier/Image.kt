/*
 * Renders an image described by a map of properties, building an AsyncImage call from its "src",
 * "contentDescription", "contentScale" and "tint" entries. Each entry is read the same way: a
 * string wrapped in braces is replaced by a variable from the map's "variables" entry, and the
 * result then passes through resolveVariables. Image reads the dark-theme flag and passes it to
 * createTintFromMap, which turns the nested "tint" map into a ColorFilter. blendModeFromString is
 * the shared name-to-BlendMode table for that filter.
 */
package app.modifier

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import colors.ColorParser
import coil.compose.AsyncImage
import androidx.compose.material3.LocalContentColor
import variables.VariableLookup

@Composable
fun Image(componentMap: Map<String, Any?>, modifier: Modifier = Modifier) {
    // A string in braces names a variable; a name with "#" is looked up as a path.
    val src = runCatching { componentMap["src"] }
        .onFailure { e -> println("Error: ${e.message} - src") }
        .getOrNull()
        .let{when (it) {
            is String -> if (it.startsWith("{") && it.endsWith("}")){
                // Strips only the outer braces, so "{icon}" becomes the variable name "icon".
                val varName = it.substring(1, it.lastIndex)
                // Names with "#" go through lookupPath; other names go through VariableLookup with
                // an empty map when "variables" is absent. A lookup that yields anything but a
                // String makes src null.
                val variable = if (varName.contains("#")) lookupPath(componentMap["variables"] as Map<String, Any?>, varName) else VariableLookup.lookup((componentMap["variables"] as? Map<String, Any?>) ?: emptyMap(), varName)
                when(variable){
                    is String -> variable
                    else -> null
                }
            }else it
            else -> null
        }}?.let { resolvedValue ->
            resolveVariables(resolvedValue, componentMap, false)
        } as String?

    
    val contentDescription = runCatching { componentMap["contentDescription"] }
        .onFailure { e -> println("Error: ${e.message} - contentDescription") }
        .getOrNull()
        .let{when (it) {
            is String -> if (it.startsWith("{") && it.endsWith("}")){
                val varName = it.substring(1, it.lastIndex)
                // The same resolution as src; a non-String variable leaves the description null.
                val variable = if (varName.contains("#")) lookupPath(componentMap["variables"] as Map<String, Any?>, varName) else VariableLookup.lookup((componentMap["variables"] as? Map<String, Any?>) ?: emptyMap(), varName)
                when(variable){
                    is String -> variable
                    else -> null
                }
            }else it
            else -> null
        }}?.let { resolvedValue ->
            resolveVariables(resolvedValue, componentMap, false)
        } as String?

    
    val contentScaleValue = runCatching { componentMap["contentScale"] }
        .onFailure { e -> println("Error: ${e.message} - contentScale") }
        .getOrElse { if (!componentMap.containsKey("contentScale")) "Fit" else null }
        .let{when (it) {
            is String -> if (it.startsWith("{") && it.endsWith("}")){
                val varName = it.substring(1, it.lastIndex)
                // Unlike src, a missing, non-String or unresolvable value falls back to "Fit"
                // rather than null, so the scale string below is never null.
                val variable = if (varName.contains("#")) lookupPath(componentMap["variables"] as Map<String, Any?>, varName) else VariableLookup.lookup((componentMap["variables"] as? Map<String, Any?>) ?: emptyMap(), varName)
                when(variable){
                    is String -> variable
                    else -> "Fit"
                }
            }else it
            else -> "Fit"
        }}

    // The when above only yields Strings.
    val resolvedScaleString = resolveVariables(contentScaleValue, componentMap, false) as String
    // Matching is case-sensitive, so "crop" or any unknown name falls to ContentScale.Fit.
    val contentScale = when (resolvedScaleString) {
               "Inside" -> ContentScale.Inside
               "Fit" -> ContentScale.Fit
               "Crop" -> ContentScale.Crop
               "None" -> ContentScale.None
               "FillWidth" -> ContentScale.FillWidth
               "FillBounds" -> ContentScale.FillBounds
               "FillHeight" -> ContentScale.FillHeight
               else -> ContentScale.Fit
           }

    // Read once here and passed down so ColorParser can choose the theme-specific color.
    val darkMode = isDarkTheme()

    // A null result means the image is drawn without any color filter.
    val tint = createTintFromMap(componentMap, darkMode)

    // src can be null when the source was missing or resolved to a non-String value.
    AsyncImage(
        model = src,
        contentDescription = contentDescription,
        modifier = modifier.mapModifier(componentMap),
        contentScale = contentScale,
        colorFilter = tint
    )
}

@Composable
private fun createTintFromMap(componentMap: Map<String, Any?>, isDarkTheme: Boolean): ColorFilter? {
     // A tint must end up as a map: a plain string not in braces gives null here, so "tint": "red"
     // applies no explicit tint.
     val tintValue = runCatching { componentMap["tint"] }
         .onFailure { e -> println("Error: ${e.message} - tint") }
         .getOrNull()
         .let{when (it) {
            is String -> if (it.startsWith("{") && it.endsWith("}")){
                val varName = it.substring(1, it.lastIndex)
                val variable = if (varName.contains("#")) lookupPath(componentMap["variables"] as Map<String, Any?>, varName) else VariableLookup.lookup((componentMap["variables"] as? Map<String, Any?>) ?: emptyMap(), varName)
                when(variable){
                    is Map<*, *> -> variable
                    else -> null
                }
            }else null
            is Map<*, *> -> it
            else -> null
        }}?.let { resolvedValue ->
            resolveVariables(resolvedValue, componentMap, false)
        } as Map<String, Any?>?

    val tintMap = tintValue ?: return null

    // Color and blend mode resolve variables against the tint map's own "variables" entry, not the
    // component's.
    val rawColor = runCatching { tintMap["color"] }
        .onFailure { e -> println("Error: ${e.message} - color") }
        .getOrNull()
        .let{when (it) {
            is String -> if (it.startsWith("{") && it.endsWith("}")){
                val varName = it.substring(1, it.lastIndex)
                val variable = if (varName.contains("#")) lookupPath(tintMap["variables"] as Map<String, Any?>, varName) else VariableLookup.lookup((tintMap["variables"] as? Map<String, Any?>) ?: emptyMap(), varName)
                when(variable){
                    is String -> variable
                    else -> null
                }
            }else it
            else -> null
        }}?.let { resolvedValue ->
            resolveVariables(resolvedValue, tintMap, false)
        } as String?

    val blendModeValue = runCatching { tintMap["blendMode"] }
        .onFailure { e -> println("Error: ${e.message} - blendMode") }
        .getOrElse { if (!tintMap.containsKey("blendMode")) "SrcIn" else null }
        .let{when (it) {
            is String -> if (it.startsWith("{") && it.endsWith("}")){
                // As with contentScale, a missing or non-String blend mode defaults to "SrcIn".
                val varName = it.substring(1, it.lastIndex)
                val variable = if (varName.contains("#")) lookupPath(tintMap["variables"] as Map<String, Any?>, varName) else VariableLookup.lookup((tintMap["variables"] as? Map<String, Any?>) ?: emptyMap(), varName)
                when(variable){
                    is String -> variable
                    else -> "SrcIn"
                }
            }else it
            else -> "SrcIn"
        }}

    // The cast holds because every branch above yields a String.
    val resolvedBlendMode = resolveVariables(blendModeValue, tintMap, false) as String

    // The surrounding content color is read on every call, including when an explicit color is
    // given, and is used only when the tint has no color.
    val resolvedColorValue = LocalContentColor.current


     // Precedence is the explicit color, then the ambient content color if it is specified, then
     // no filter. For example, a tint map {"blendMode": "Multiply"} with no color tints with
     // LocalContentColor using Multiply.
     return if (rawColor != null) {
        val color = ColorParser.parse(rawColor, isDarkTheme)
        ColorFilter.tint(color, blendModeFromString(resolvedBlendMode))
    } else if (resolvedColorValue != Color.Unspecified) {
        ColorFilter.tint(resolvedColorValue, blendModeFromString(resolvedBlendMode))
    } else {
        null
    }
}

/**
 * Maps a case-sensitive name to a BlendMode, so "multiply" or any unknown name yields SrcIn. The
 * accepted spellings "HardLight" and "Softlight" differ in capitalisation, and "HardLight" maps to
 * BlendMode.Hardlight.
 */
fun blendModeFromString(blendModeString: String): BlendMode {
    return when (blendModeString){
        "Screen" -> BlendMode.Screen
        "SrcOut" -> BlendMode.SrcOut
        "ColorDodge" -> BlendMode.ColorDodge
        "DstAtop" -> BlendMode.DstAtop
        "DstOver" -> BlendMode.DstOver
        "Exclusion" -> BlendMode.Exclusion
        "Difference" -> BlendMode.Difference
        "Modulate" -> BlendMode.Modulate
        "ColorBurn" -> BlendMode.ColorBurn
        "SrcAtop" -> BlendMode.SrcAtop
        "SrcOver" -> BlendMode.SrcOver
        "Luminosity" -> BlendMode.Luminosity
        "Softlight" -> BlendMode.Softlight
        "Dst" -> BlendMode.Dst
        "Hue" -> BlendMode.Hue
        "Src" -> BlendMode.Src
        "Xor" -> BlendMode.Xor
        "Plus" -> BlendMode.Plus
        "Clear" -> BlendMode.Clear
        "Color" -> BlendMode.Color
        "DstIn" -> BlendMode.DstIn
        "SrcIn" -> BlendMode.SrcIn
        "Overlay" -> BlendMode.Overlay
        "Multiply" -> BlendMode.Multiply
        "HardLight" -> BlendMode.Hardlight
        "Saturation" -> BlendMode.Saturation
        "Lighten" -> BlendMode.Lighten
        "Darken" -> BlendMode.Darken
        "DstOut" -> BlendMode.DstOut
        else -> BlendMode.SrcIn
    }
}
