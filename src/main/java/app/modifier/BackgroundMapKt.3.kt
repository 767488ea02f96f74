package app.modifier

import a1.l_2
import variables.lookup

// Top-level helpers that turn a padding map into modifier settings. This function reads each
// padding key (all, horizontal, vertical, start, top, end, bottom), resolves any "{variable}"
// references, converts the result to an Int, resolves gradient values, and applies each value
// to the modifier.
// Members used here, declared elsewhere in the file:
// fun <T : Any> l_2.ifNotNull(value: T?, block: (l_2, T) -> l_2): l_2
// private fun l_2.padding(i: Int): l_2
// private fun l_2.paddingHorizontal(i: Int): l_2
// private fun l_2.paddingVertical(i: Int): l_2
// private fun l_2.paddingStart(i: Int): l_2
// private fun l_2.paddingTop(i: Int): l_2
// private fun l_2.paddingEnd(i: Int): l_2
// private fun l_2.paddingBottom(i: Int): l_2
fun l_2.applyPadding2(paddingMap: Map<String, Any?>): l_2 {
    // Each key chains onto the modifier returned by the one before, so settings apply in the order
    // all, horizontal, vertical, start, top, end, bottom. When no key yields a number, the
    // receiver is returned as is.
    var modifier = this

    // If reading the key fails, the error is printed and the value becomes null, so only this key
    // is skipped and the remaining keys still apply.
    val allValue = runCatching { paddingMap["all"] }
        .onFailure { exception ->
            println("Error: ${exception.message} - all")
        }
        .getOrNull()
        ?.let { it ->
            if (it is String && it.startsWith("{") && it.endsWith("}")) {
                // Strips the braces, so "{gap}" gives the name "gap" and "{}" gives an empty name.
                val key = it.substring(1, it.length - 1)
                if (key.contains("#")) {
                    // When a name contains "#", "variables" must be present and be a map.
                    // Otherwise this cast throws outside runCatching and ends the whole call.
                    getShapeVariableValue(paddingMap["variables"] as Map<String, Any?>, key)
                } else {

                    // Without a "variables" map, the name is looked up in an empty map.
                    lookup(paddingMap["variables"] as? Map<String, Any?> ?: emptyMap(), key)
                }
            } else {
                // A value not wrapped in braces passes through unchanged, so a plain number is
                // used directly while a plain string is dropped by the check below.
                it
            }
        }
    // Only numeric results are applied. Strings, booleans and names that resolve to something else
    // leave the modifier unchanged for this key.
    if (allValue is Number) {
        // toInt truncates toward zero, so 12.7 becomes 12 and -3.9 becomes -3. The gradient flag
        // passed here is false for this key.
        modifier = modifier.ifNotNull(
            value = allValue.toInt().resolveGradient(paddingMap, "all".startsWith("gradient")),
            block = l_2::padding
        )
    }


    // Resolved the same way as "all". The remaining side keys below follow the same steps.
    val horizontalValue = runCatching { paddingMap["horizontal"] }
        .onFailure { exception ->
            println("Error: ${exception.message} - horizontal")
        }
        .getOrNull()
        ?.let { it ->
            if (it is String && it.startsWith("{") && it.endsWith("}")) {
                val key = it.substring(1, it.length - 1)
                if (key.contains("#")) {
                    getShapeVariableValue(paddingMap["variables"] as Map<String, Any?>, key)
                } else {

                    lookup(paddingMap["variables"] as? Map<String, Any?> ?: emptyMap(), key)
                }
            } else {
                it
            }
        }
    if (horizontalValue is Number) {
        modifier = modifier.ifNotNull(
            value = horizontalValue.toInt().resolveGradient(paddingMap, "horizontal".startsWith("gradient")),
            block = l_2::paddingHorizontal
        )
    }


    val verticalValue = runCatching { paddingMap["vertical"] }
        .onFailure { exception ->
            println("Error: ${exception.message} - vertical")
        }
        .getOrNull()
        ?.let { it ->
            if (it is String && it.startsWith("{") && it.endsWith("}")) {
                val key = it.substring(1, it.length - 1)
                if (key.contains("#")) {
                    getShapeVariableValue(paddingMap["variables"] as Map<String, Any?>, key)
                } else {

                    lookup(paddingMap["variables"] as? Map<String, Any?> ?: emptyMap(), key)
                }
            } else {
                it
            }
        }
    if (verticalValue is Number) {
        modifier = modifier.ifNotNull(
            value = verticalValue.toInt().resolveGradient(paddingMap, "vertical".startsWith("gradient")),
            block = l_2::paddingVertical
        )
    }


    val startValue = runCatching { paddingMap["start"] }
        .onFailure { exception ->
            println("Error: ${exception.message} - start")
        }
        .getOrNull()
        ?.let { it ->
            if (it is String && it.startsWith("{") && it.endsWith("}")) {
                val key = it.substring(1, it.length - 1)
                if (key.contains("#")) {
                    getShapeVariableValue(paddingMap["variables"] as Map<String, Any?>, key)
                } else {

                    lookup(paddingMap["variables"] as? Map<String, Any?> ?: emptyMap(), key)
                }
            } else {
                it
            }
        }
    if (startValue is Number) {
        modifier = modifier.ifNotNull(
            value = startValue.toInt().resolveGradient(paddingMap, "start".startsWith("gradient")),
            block = l_2::paddingStart
        )
    }


    val topValue = runCatching { paddingMap["top"] }
        .onFailure { exception ->
            println("Error: ${exception.message} - top")
        }
        .getOrNull()
        ?.let { it ->
            if (it is String && it.startsWith("{") && it.endsWith("}")) {
                val key = it.substring(1, it.length - 1)
                if (key.contains("#")) {
                    getShapeVariableValue(paddingMap["variables"] as Map<String, Any?>, key)
                } else {

                    lookup(paddingMap["variables"] as? Map<String, Any?> ?: emptyMap(), key)
                }
            } else {
                it
            }
        }
    if (topValue is Number) {
        modifier = modifier.ifNotNull(
            value = topValue.toInt().resolveGradient(paddingMap, "top".startsWith("gradient")),
            block = l_2::paddingTop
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
                    getShapeVariableValue(paddingMap["variables"] as Map<String, Any?>, key)
                } else {

                    lookup(paddingMap["variables"] as? Map<String, Any?> ?: emptyMap(), key)
                }
            } else {
                it
            }
        }
    if (endValue is Number) {
        modifier = modifier.ifNotNull(
            value = endValue.toInt().resolveGradient(paddingMap, "end".startsWith("gradient")),
            block = l_2::paddingEnd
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
                    getShapeVariableValue(paddingMap["variables"] as Map<String, Any?>, key)
                } else {

                    lookup(paddingMap["variables"] as? Map<String, Any?> ?: emptyMap(), key)
                }
            } else {
                it
            }
        }
    if (bottomValue is Number) {
        modifier = modifier.ifNotNull(
            value = bottomValue.toInt().resolveGradient(paddingMap, "bottom".startsWith("gradient")),
            block = l_2::paddingBottom
        )
    }

    return modifier
}
