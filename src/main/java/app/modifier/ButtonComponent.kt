package app.modifier

import buttons.CustomButton
import colors.ColorParser
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import variables.VariableLookup

/**
 * Top-level function for rendering a Button component
 * Button supports various ways to customize its appearance and behavior.
 * @param componentMap Dynamic component metadata from model
 * @param modifier Outer modifier for layout
 */
@Composable
fun renderButton(
    componentMap: Map<String, Any?>, modifier: Modifier = Modifier
) {
    // The explicit cast to a nullable String makes the property helper return String?, so a
    // missing or non-string onClick comes back as null rather than as a default action.
    val onClickAction = componentMap.property("onClick", null as String?)
    
    val isEnabled = componentMap.property("enabled", true)
    val backgroundColorStr = componentMap.property("backgroundColor", null as String?)
    val contentColorStr = componentMap.property("contentColor", null as String?)
    val borderColorStr = componentMap.property("borderColor", null as String?)
    // The Float default makes the helper convert any number, so a borderWidth of 2 given as an Int
    // comes back as 2.0f.
    val borderWidthDp = componentMap.property("borderWidth", 0f)
    val shape = componentMap.property("shape", "Rectangle")
    val cornerRadiusDp = componentMap.property("cornerRadius", 8f)
    val horizontalArrangement = componentMap.property("horizontalArrangement", "Center")
    val verticalAlignment = componentMap.property("verticalAlignment", "CenterVertically")
    val children = componentMap.property("children", emptyList<Map<String, Any>>())

    val paddingMap = componentMap.property("contentPadding", null as Map<String, Any?>?)
    val defaultPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp)
    // Sides missing from contentPadding keep the default values, so {"top": 4} gives start 16, top
    // 4, end 16 and bottom 12 dp.
    val buttonPadding = paddingMap?.let {
        PaddingValues(
            start = it.property("start", 16f).dp,
            top = it.property("top", 12f).dp,
            end = it.property("end", 16f).dp,
            bottom = it.property("bottom", 12f).dp
        )
    } ?: defaultPadding
    
    val isDark = isDarkTheme()
    // Colors are parsed against the current dark-theme flag, and any color that is not given stays
    // Color.Unspecified.
    val bgColor = backgroundColorStr?.let { ColorParser.parse(it, isDark) } ?: Color.Unspecified
    val contentColor = contentColorStr?.let { ColorParser.parse(it, isDark) } ?: Color.Unspecified
    val borderColor = borderColorStr?.let { ColorParser.parse(it, isDark) } ?: Color.Unspecified
    
    // Unknown shape names fall back to a rectangle, and cornerRadius is used only for
    // "RoundedCorner".
    val buttonShape = when (shape) {
        "Rectangle" -> RectangleShape
        "Circle" -> CircleShape
        "RoundedCorner" -> RoundedCornerShape(cornerRadiusDp.dp)
        else -> RectangleShape
    }

    // Unrecognised arrangement names fall back to Center, which is also the default when the key
    // is absent.
    val hArrangement = when (horizontalArrangement) {
        "Start" -> Arrangement.Start
        "Center" -> Arrangement.Center
        "End" -> Arrangement.End
        "SpaceAround" -> Arrangement.SpaceAround
        "SpaceBetween" -> Arrangement.SpaceBetween
        "SpaceEvenly" -> Arrangement.SpaceEvenly
        else -> Arrangement.Center
    }

    val vAlignment = when (verticalAlignment) {
        "Top" -> Alignment.Top
        "CenterVertically" -> Alignment.CenterVertically
        "Bottom" -> Alignment.Bottom
        else -> Alignment.CenterVertically
    }

    // remember keeps one interaction source across recompositions, so press state is not lost when
    // the button redraws.
    val interactionSource = remember { MutableInteractionSource() }
    val onCommonClick = LocalDefaultClickHandler.current

    CustomButton(
        {
            // The resolved onClick value is handed to the shared click handler
            if (onClickAction != null) {
                // When no onClick value is present, a click does nothing.
                onCommonClick(onClickAction)
            }
        },
        isEnabled,
        buttonShape,
        bgColor,
        contentColor,
        buttonPadding,
        borderColor,
        borderWidthDp.dp,
        modifier.mapModifier(componentMap, false),
        Role.Button,
        LocalIndication.current,
        interactionSource,
        hArrangement,
        vAlignment
    ) {
        // Child component maps are rendered in list order inside the button's content slot.
        children.forEach { renderComponent(it) }
    }
}

/**
 * Reads a property from the map, converting numbers to the requested numeric type.
 *
 * A string value of the form "{name}" is looked up in the map's "variables" entry.
 *
 * @param key Property key to look up
 * @param defaultValue Value used when the key is missing or the value has the wrong type
 * @return Property value with type T after variable resolution
 */
internal inline fun <reified T> Map<String, Any?>.property(
    key: String,
    defaultValue: T
): T {
    // Any exception from the map lookup is printed and treated as a null value.
    val rawValue = runCatching { this[key] }.onFailure { e->
        println("Error: ${e.message} - ${key}")
    }.getOrNull()

    // A missing key takes the default, while a key present with a null value keeps null; that null
    // later fails the cast and also ends at the default.
    val resulted: Any? =if (rawValue == null&&!containsKey(key)) {
       defaultValue
    } else {
        rawValue
    }
    // A braced string names a variable, so "{primary}" is resolved using the target key "primary".
    val source: Any? = if (resulted is String && resulted.startsWith("{") && resulted.endsWith("}")) {
        val targetKey = resulted.substring(1, resulted.length - 1)
        // Keys containing "#" go through lookupPath on the "variables" map, and all other keys go
        // through VariableLookup, with an empty map used when "variables" is absent.
        if (targetKey.contains("#")) {
            lookupPath(this["variables"] as Map<String, Any?>, targetKey)
        } else {
            val variables = this["variables"] as? Map<String, Any?>
            VariableLookup.lookup(variables ?: emptyMap(), targetKey)
        }
    } else {
        resulted
    }
    // Numbers are converted to the numeric type the caller asked for, and any value that still
    // does not match T falls back to defaultValue.
    val converted: T = when (T::class) {
        Float::class -> if (source is Number) source.toFloat() as T else source as? T
        Double::class -> if (source is Number) source.toDouble() as T else source as? T
        Int::class -> if (source is Number) source.toInt() as T else source as? T
        Long::class -> if (source is Number) source.toLong() as T else source as? T
        else -> source as? T
    } ?: defaultValue
    // The typed value is passed to resolveVariables, with the flag set only for keys starting with
    // "gradient"; a null result skips this step.
    return converted?.let { resolveVariables(it, this, key.startsWith("gradient")) } as T
}
