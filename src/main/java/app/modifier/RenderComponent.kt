package app.modifier

import androidx.compose.runtime.Composable
import variables.LocalVariables

/**
 * A server-driven layout: its root component and the variables its values refer to.
 */
data class LayoutWithVariables(
    val layout: Map<String, Any?>,
    val variables: Map<String, Map<String, Any>>
)

/**
 * Draws one component by its "type", with the variables provided above it in place of its own. A
 * type that is not known draws nothing.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun renderComponent(componentMap: Map<String, Any?>) {
    val map = LocalVariables.current["variables"]?.let { componentMap + ("variables" to it) } ?: componentMap
    when (map["type"]) {
        "Column" -> renderColumn(map)
        "Row" -> Row(map)
        "Button" -> renderButton(map)
        "Text" -> renderText(map)
        "Image" -> Image(map)
        "HorizontalPager" -> horizontalPager(map as Map<String, Any>)
        "FeaturesTable" -> composeFeatures(map as Map<String, Any>)
        else -> println("Error: unknown component type ${map["type"]}")
    }
}
