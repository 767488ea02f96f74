package variables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf

/**
 * The variable under [key]: a variable held as {"value": x} gives x, any other entry itself.
 */
fun Map<String, Any?>.lookupValue(key: String): Any? {
    val entry = this[key]
    return if (entry is Map<*, *> && entry.containsKey("value")) entry["value"] else entry
}

object VariableLookup {
    /**
     * Follows a dotted path such as "theme.row" through nested maps; null when a step is missing.
     */
    @Suppress("UNCHECKED_CAST")
    fun lookup(variables: Map<String, Any?>, path: String): Any? =
        path.split(".").fold(variables as Any?) { node, key -> (node as? Map<String, Any?>)?.lookupValue(key) }
}

/**
 * The variables a layout's components are drawn with, as {"variables": {category: {name: value}}}.
 */
val LocalVariables = compositionLocalOf<Map<String, Any?>> { emptyMap() }

object VariablesProvider {
    /** Draws [content] with [variables] in place of those above it. */
    @Composable
    fun Provide(variables: Map<String, Map<String, Any>>, content: @Composable () -> Unit) {
        CompositionLocalProvider(LocalVariables provides mapOf("variables" to variables), content = content)
    }
}
