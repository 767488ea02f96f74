/*
 * Renders a Compose Column from a component map by reading its children, vertical arrangement and
 * horizontal alignment, then drawing each child map through renderComponent. Property reads go
 * through getProperty, which resolves brace-wrapped strings against the map's "variables" entry
 * and coerces numbers to the requested type. The two scroll states are remembered here and handed
 * to applyScrollModifiers as lambdas.
 */
package app.modifier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import variables.VariableLookup

@Composable
internal fun renderColumn(
    componentMap: Map<String, Any?>,
    modifier: Modifier = Modifier
) {
    // Each child is itself a component map; with no "children" key the column renders empty.
    val children = componentMap.getProperty<List<Map<String, Any>>>("children", emptyList())
    val verticalArrangement = componentMap.getProperty<String>("verticalArrangement", "Top")
    val horizontalAlignment = componentMap.getProperty<String>("horizontalAlignment", "Start")

    // Both states are remembered unconditionally, in a fixed order, so scroll positions survive
    // recomposition.
    val verticalScrollState = rememberScrollState()
    val horizontalScrollState = rememberScrollState()

    // Unrecognised arrangement or alignment names fall back to Top and Start, matching the
    // defaults.
    Column(
        modifier = modifier.mapModifier(componentMap)
            .applyScrollModifiers(componentMap as Map<String, Any>, verticalScrollState = { verticalScrollState }, horizontalScrollState = { horizontalScrollState }),
        verticalArrangement = when (verticalArrangement) {
            "Bottom" -> Arrangement.Bottom
            "Center" -> Arrangement.Center
            "SpaceAround" -> Arrangement.SpaceAround
            "SpaceBetween" -> Arrangement.SpaceBetween
            "SpaceEvenly" -> Arrangement.SpaceEvenly
            "Top" -> Arrangement.Top
            else -> Arrangement.Top
        },
        horizontalAlignment = when (horizontalAlignment) {
            "CenterHorizontally" -> Alignment.CenterHorizontally
            "End" -> Alignment.End
            "Start" -> Alignment.Start
            else -> Alignment.Start
        }
    ) {
        // Children read layoutScopeLocal to reach this ColumnScope.
        CompositionLocalProvider(layoutScopeLocal provides this) {
            children.forEach { childData ->
                renderComponent(childData)
            }
        }
    }
}

/**
 * Reads a property from the component map, resolving "{...}" variable references
 * and falling back to [default] when the value is missing or of the wrong type.
 */
@Suppress("UNCHECKED_CAST")
private inline fun <reified T : Any> Map<String, Any?>.getProperty(key: String, default: T): T {
    // A failing map read is logged with its key and treated as absent.
    val raw = runCatching { this[key] }
        .onFailure { println("Error: ${it.message} - $key") }
        .getOrNull()
    // A key present with a null value stays null here, but convertTo then yields null, so the
    // default still applies.
    val value = if (raw == null && !containsKey(key)) default else raw
    val resolved = if (value is String && value.startsWith("{") && value.endsWith("}")) {
        // Strips the braces, e.g. "{title}" becomes the variable key "title".
        val variableKey = value.substring(1, value.lastIndex)
        // The "#" branch casts "variables" directly, so a missing or non-map entry throws there;
        // the plain branch falls back to an empty map.
        val variableValue = if (variableKey.contains("#")) {
            lookupPath(this["variables"] as Map<String, Any?>, variableKey)
        } else {
            VariableLookup.lookup(this["variables"] as? Map<String, Any?> ?: emptyMap(), variableKey)
        }
        variableValue.convertTo<T>() ?: default
    } else {
        value.convertTo<T>() ?: default
    }
    // Keys beginning with "gradient", such as "gradientColors", pass true to resolveVariables.
    return resolveVariables(resolved, this, key.startsWith("gradient")) as T
}

// Numbers are converted to the requested numeric type; anything else is a safe cast
private inline fun <reified T> Any?.convertTo(): T? = when (T::class) {
    // An Int 3 requested as Float becomes 3.0f, and a Double 2.7 requested as Int becomes 2; a
    // non-number gives null unless it already is a Float.
    Float::class -> if (this is Number) toFloat() as T else this as? T
    Double::class -> if (this is Number) toDouble() as T else this as? T
    Int::class -> if (this is Number) toInt() as T else this as? T
    Long::class -> if (this is Number) toLong() as T else this as? T
    else -> this as? T
}
