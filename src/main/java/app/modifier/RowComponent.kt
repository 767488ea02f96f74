/*
 * Renders a Compose Row from a component description map. The children, horizontalArrangement and
 * verticalAlignment keys are each resolved the same way. A missing key gives a default, and a
 * "{name}" string is looked up in the map's "variables" entry, through lookupPath when the name
 * contains "#" and through VariableLookup otherwise. The value then passes through
 * resolveVariables. The modifier comes from mapModifier and is then wrapped by
 * applyScrollModifiers with two remembered scroll states.
 */
package app.modifier

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import variables.VariableLookup

@Composable
fun Row(componentMap: Map<String, Any?>, modifier: Modifier = Modifier) {
    // A read that throws is printed and treated as null. Only an absent key takes the default
    // branch here.
    val children = try { componentMap["children"] } catch (e: Throwable) { println("Error: ${e.message} - children"); null }.let { value ->
        if (value == null && "children" !in componentMap) {
            // A key that is present but null still ends as an empty list, through the cast
            // fallback below.
            emptyList<Map<String, Any>>()
        } else {
            // A value written as "{name}" is looked up in the "variables" map
            if (value is String && value.startsWith("{") && value.endsWith("}")) {
                // Only the braces are stripped, so "{items}" gives "items". A name with "#" needs
                // a non-null "variables" map, while other names fall back to an empty map.
                val varName = value.substring(1, value.length - 1)
                val result = if (varName.contains("#")) {
                    lookupPath(componentMap["variables"] as Map<String, Any?>, varName)
                } else {
                    val variables = componentMap["variables"] as? Map<String, Any?> ?: emptyMap()
                    VariableLookup.lookup(variables, varName)
                }
                // A lookup result that is null or not a list becomes an empty list rather than an
                // error.
                result as? List<Map<String, Any>> ?: emptyList()
            } else {
                value as? List<Map<String, Any>> ?: emptyList()
            }
        }
    }.let { value ->
        resolveVariables(value, componentMap, false)
            as List<Map<String, Any>>
    }
    // This resolves the same way as children. A name the when below does not handle, such as
    // "Middle", still gives Arrangement.Start.
    val arrangement = try { componentMap["horizontalArrangement"] } catch (e: Throwable) { println("Error: ${e.message} - horizontalArrangement"); null }.let { value ->
        if (value == null && "horizontalArrangement" !in componentMap) {
            "Start"
        } else {
            if (value is String && value.startsWith("{") && value.endsWith("}")) {
                val varName = value.substring(1, value.length - 1)
                val result = if (varName.contains("#")) {
                    lookupPath(componentMap["variables"] as Map<String, Any?>, varName)
                } else {
                    val variables = componentMap["variables"] as? Map<String, Any?> ?: emptyMap()
                    VariableLookup.lookup(variables, varName)
                }
                result as? String ?: "Start"
            } else {
                value as? String ?: "Start"
            }
        }
    }.let { value ->
        resolveVariables(value, componentMap, false)
            as String
    }
    // This defaults to "Top", and any string other than the three handled below also yields
    // Alignment.Top.
    val verticalAlign = try { componentMap["verticalAlignment"] } catch (e: Throwable) { println("Error: ${e.message} - verticalAlignment"); null }.let { value ->
        if (value == null && "verticalAlignment" !in componentMap) {
            "Top"
        } else {
            if (value is String && value.startsWith("{") && value.endsWith("}")) {
                val varName = value.substring(1, value.length - 1)
                val result = if (varName.contains("#")) {
                    lookupPath(componentMap["variables"] as Map<String, Any?>, varName)
                } else {
                    val variables = componentMap["variables"] as? Map<String, Any?> ?: emptyMap()
                    VariableLookup.lookup(variables, varName)
                }
                result as? String ?: "Top"
            } else {
                value as? String ?: "Top"
            }
        }
    }.let { value ->
        resolveVariables(value, componentMap, false)
            as String
    }

    // Both states are remembered on every composition, whether scrolling is used or not, so they
    // survive recomposition and the order of remember calls stays fixed.
    val horizontalScrollState = rememberScrollState()
    val verticalScrollState = rememberScrollState()
    val mod = modifier.mapModifier(componentMap)
    // mapModifier runs first, so the scroll modifiers wrap the mapped ones. The states are passed
    // as lambdas and are read only when applyScrollModifiers invokes them.
    val scrollModifier = mod.applyScrollModifiers(componentMap as Map<String, Any>, { horizontalScrollState }, { verticalScrollState })

    Row(
        modifier = scrollModifier,
        horizontalArrangement = when (arrangement) { "Start" -> Arrangement.Start; "Center" -> Arrangement.Center; "End" -> Arrangement.End; "SpaceBetween" -> Arrangement.SpaceBetween; "SpaceAround" -> Arrangement.SpaceAround; "SpaceEvenly" -> Arrangement.SpaceEvenly; else -> Arrangement.Start },
        verticalAlignment = when (verticalAlign) { "Top" -> Alignment.Top; "CenterVertically" -> Alignment.CenterVertically; "Bottom" -> Alignment.Bottom; else -> Alignment.Top }
    ) {
        // This RowScope is provided through layoutScopeLocal, so children drawn by RenderComponent
        // can reach it.
        CompositionLocalProvider(layoutScopeLocal provides this) {
            // Children render in list order, and each entry is a component map handed to
            // renderComponent.
            children?.forEach { renderComponent(it) }
        }
    }
}
