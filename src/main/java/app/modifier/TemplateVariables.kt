package app.modifier

import variables.lookupValue

/**
 * Attaches the "variables" map to every map in the content.
 *
 * @param v content
 * @param mapWithVariables should be a composite of { "variables": {...} }, plus any others.
 * @param debugging prints trace output when true.
 * @return content with the "variables" map added to each map in it.
 */
@Suppress("UNCHECKED_CAST")
fun <V> resolveVariables(v: Any, mapWithVariables: Map<in String, V>, debugging: Boolean): V {
    if (debugging) println("### withVariables -> $v")
    // A map with no "variables" entry hands on an empty one.
    val variables = mapWithVariables["variables"] ?: emptyMap<String, Any>()
    // Only list items recurse; maps nested inside a map do not get "variables" added.
    val returnValue = if (v is List<*>) {
        if (debugging) println("### v is list")
        // A null list element throws NullPointerException through the non-null assertion.
        v.map { resolveVariables(v = it!!, mapWithVariables = mapWithVariables, debugging = debugging) }
    } else if (v is Map<*, *>) {
        // The "+" builds a new map, and any existing "variables" key is replaced by the supplied
        // one.
        if (debugging) println("### v is map")
        (v as Map<String, Any>) + ("variables" to (variables as Map<String, Any>))
    } else {
        if (debugging) println("### v is not map")
        v
    }
    if (debugging) println("### withVariables ${v is Map<*, *>}")
    if (debugging) println("### withVariables ${v::class.simpleName}")

    if (debugging) println("### withVariables returns -> $returnValue,")
    return returnValue as V
}

/**
 * Looks up a value by its "category#variable" path.
 */
@Suppress("UNCHECKED_CAST")
fun lookupPath(variablesMap: Map<String, Any?>, nestedPath: String): Any? {
    // The path needs exactly one "#": "colors#primary" gives ("colors", "primary"), while "a#b#c"
    // or "a" throws.
    val (category, variable) = nestedPath.split("#").takeIf { it.size == 2 }
        ?: throw IllegalArgumentException("Invalid path: $nestedPath")
    // A missing category throws; a category holding a non-map value fails the cast.
    val categoryValue = variablesMap.lookupValue(category) as Map<String, Any>?
        ?: throw IllegalArgumentException("Unknown category: $category.")
    return categoryValue.lookupValue(variable)
}
