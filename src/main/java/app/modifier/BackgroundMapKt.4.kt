package app.modifier

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import kotlin.reflect.KClass
import variables.VariableLookup

// Scope of the enclosing row or column, read when a weight is applied
private val lazyObject = compositionLocalOf { createObject() }

/**
 * This applies a weight from the "weight" entry of the config map, read from the nested "modifier"
 * map when there is one. The receiver is returned unchanged when the weight is missing or cannot
 * be read as a Float.
 */
@Composable
fun Modifier.weightMap(
  map: Map<String, Any?>
): Modifier {
  // Using manual property access for modifier
  val modifierResult = runCatching { map["modifier"] }
  // A failed read is only printed, and the value is then treated as absent.
  modifierResult.exceptionOrNull()?.let { e ->
    println("Error: ${e.message} - modifier")
  }
  // A missing key and an explicit null both give null.
  val modifierValue = modifierResult.getOrNull()
    ?: if (!map.containsKey("modifier")) null else null
  // Converts the raw value, or the variable it refers to as "{name}", to the expected type
  val modifierType: KClass<*> = Map::class
  // Since modifierType is Map::class, the value is used only as a map, either given inline or
  // referenced as "{name}"; anything else becomes null.
  val modifierRaw = when (modifierType) {
    Float::class -> when {
      modifierValue is String && modifierValue.startsWith("{") && modifierValue.endsWith("}") -> {
        val variablePath = modifierValue.substring(1, modifierValue.length - 1)
        val variableValue = if (variablePath.contains("#")) {
          TemplateVariables.lookupPath(map["variables"] as Map<String, Any?>, variablePath)
        } else {
          VariableLookup.findValue(map["variables"] as? Map<String, Any?> ?: emptyMap(), variablePath)
        }
        when (variableValue) {
          is Number -> variableValue.toFloat() as Map<String, Any?>
          else -> variableValue as? Map<String, Any?>
        }
      }
      modifierValue is Number -> modifierValue.toFloat() as Map<String, Any?>
      else -> modifierValue as? Map<String, Any?>
    }
    Double::class -> when {
      modifierValue is String && modifierValue.startsWith("{") && modifierValue.endsWith("}") -> {
        val variablePath = modifierValue.substring(1, modifierValue.length - 1)
        val variableValue = if (variablePath.contains("#")) {
          TemplateVariables.lookupPath(map["variables"] as Map<String, Any?>, variablePath)
        } else {
          VariableLookup.findValue(map["variables"] as? Map<String, Any?> ?: emptyMap(), variablePath)
        }
        when (variableValue) {
          is Number -> variableValue.toDouble() as Map<String, Any?>
          else -> variableValue as? Map<String, Any?>
        }
      }
      modifierValue is Number -> modifierValue.toDouble() as Map<String, Any?>
      else -> modifierValue as? Map<String, Any?>
    }
    Int::class -> when {
      modifierValue is String && modifierValue.startsWith("{") && modifierValue.endsWith("}") -> {
        val variablePath = modifierValue.substring(1, modifierValue.length - 1)
        val variableValue = if (variablePath.contains("#")) {
          TemplateVariables.lookupPath(map["variables"] as Map<String, Any?>, variablePath)
        } else {
          VariableLookup.findValue(map["variables"] as? Map<String, Any?> ?: emptyMap(), variablePath)
        }
        when (variableValue) {
          is Number -> variableValue.toInt() as Map<String, Any?>
          else -> variableValue as? Map<String, Any?>
        }
      }
      modifierValue is Number -> modifierValue.toInt() as Map<String, Any?>
      else -> modifierValue as? Map<String, Any?>
    }
    Long::class -> when {
      modifierValue is String && modifierValue.startsWith("{") && modifierValue.endsWith("}") -> {
        val variablePath = modifierValue.substring(1, modifierValue.length - 1)
        val variableValue = if (variablePath.contains("#")) {
          TemplateVariables.lookupPath(map["variables"] as Map<String, Any?>, variablePath)
        } else {
          VariableLookup.findValue(map["variables"] as? Map<String, Any?> ?: emptyMap(), variablePath)
        }
        when (variableValue) {
          is Number -> variableValue.toLong() as Map<String, Any?>
          else -> variableValue as? Map<String, Any?>
        }
      }
      modifierValue is Number -> modifierValue.toLong() as Map<String, Any?>
      else -> modifierValue as? Map<String, Any?>
    }
    else -> when {
      modifierValue is String && modifierValue.startsWith("{") && modifierValue.endsWith("}") -> {
        // The outer braces are removed, so "{theme.row}" looks up the path "theme.row".
        val variablePath = modifierValue.substring(1, modifierValue.length - 1)
        val variableValue = if (variablePath.contains("#")) {
          TemplateVariables.lookupPath(map["variables"] as Map<String, Any?>, variablePath)
        } else {
          VariableLookup.findValue(map["variables"] as? Map<String, Any?> ?: emptyMap(), variablePath)
        }
        variableValue as? Map<String, Any?>
      }
      else -> modifierValue as? Map<String, Any?>
    }
  } ?: null
  // When there is no "modifier" map, the whole input map is used as the config, so "weight" and
  // "variables" can sit at the top level. The last argument is always false here, since "modifier"
  // does not start with "gradient".
  val modifierConfig = modifierRaw?.let { raw -> TemplateVariables.resolveVariables(raw, map, "modifier".startsWith("gradient")) as Map<String, Any?>? } ?: map
  // Using manual property access for weight
  val weightResult = runCatching { modifierConfig["weight"] }
  weightResult.exceptionOrNull()?.let { e ->
    println("Error: ${e.message} - weight")
  }
  val weightValue = weightResult.getOrNull()
    ?: if (!modifierConfig.containsKey("weight")) null else null
  val weightType: KClass<*> = Float::class
  // Since weightType is Float::class, the Float branch handles the value: any Number becomes a
  // Float (2 becomes 2.0f), and "{w}" takes its value from variable w.
  val weight = when (weightType) {
    Float::class -> when {
      weightValue is String && weightValue.startsWith("{") && weightValue.endsWith("}") -> {
        val variablePath = weightValue.substring(1, weightValue.length - 1)
        // A path containing "#" needs "variables" to be a map; if it is absent or another type,
        // the hard cast throws. Paths without "#" fall back to an empty map instead.
        val variableValue = if (variablePath.contains("#")) {
          TemplateVariables.lookupPath(modifierConfig["variables"] as Map<String, Any?>, variablePath)
        } else {
          VariableLookup.findValue(modifierConfig["variables"] as? Map<String, Any?> ?: emptyMap(), variablePath)
        }
        when (variableValue) {
          is Number -> variableValue.toFloat()
          else -> variableValue as? Float
        }
      }
      weightValue is Number -> weightValue.toFloat()
      else -> weightValue as? Float
    }
    Double::class -> when {
      weightValue is String && weightValue.startsWith("{") && weightValue.endsWith("}") -> {
        val variablePath = weightValue.substring(1, weightValue.length - 1)
        val variableValue = if (variablePath.contains("#")) {
          TemplateVariables.lookupPath(modifierConfig["variables"] as Map<String, Any?>, variablePath)
        } else {
          VariableLookup.findValue(modifierConfig["variables"] as? Map<String, Any?> ?: emptyMap(), variablePath)
        }
        when (variableValue) {
          is Number -> variableValue.toDouble() as Float
          else -> variableValue as? Float
        }
      }
      weightValue is Number -> weightValue.toDouble() as Float
      else -> weightValue as? Float
    }
    Int::class -> when {
      weightValue is String && weightValue.startsWith("{") && weightValue.endsWith("}") -> {
        val variablePath = weightValue.substring(1, weightValue.length - 1)
        val variableValue = if (variablePath.contains("#")) {
          TemplateVariables.lookupPath(modifierConfig["variables"] as Map<String, Any?>, variablePath)
        } else {
          VariableLookup.findValue(modifierConfig["variables"] as? Map<String, Any?> ?: emptyMap(), variablePath)
        }
        when (variableValue) {
          is Number -> variableValue.toInt() as Float
          else -> variableValue as? Float
        }
      }
      weightValue is Number -> weightValue.toInt() as Float
      else -> weightValue as? Float
    }
    Long::class -> when {
      weightValue is String && weightValue.startsWith("{") && weightValue.endsWith("}") -> {
        val variablePath = weightValue.substring(1, weightValue.length - 1)
        val variableValue = if (variablePath.contains("#")) {
          TemplateVariables.lookupPath(modifierConfig["variables"] as Map<String, Any?>, variablePath)
        } else {
          VariableLookup.findValue(modifierConfig["variables"] as? Map<String, Any?> ?: emptyMap(), variablePath)
        }
        when (variableValue) {
          is Number -> variableValue.toLong() as Float
          else -> variableValue as? Float
        }
      }
      weightValue is Number -> weightValue.toLong() as Float
      else -> weightValue as? Float
    }
    else -> when {
      weightValue is String && weightValue.startsWith("{") && weightValue.endsWith("}") -> {
        val variablePath = weightValue.substring(1, weightValue.length - 1)
        val variableValue = if (variablePath.contains("#")) {
          TemplateVariables.lookupPath(modifierConfig["variables"] as Map<String, Any?>, variablePath)
        } else {
          VariableLookup.findValue(modifierConfig["variables"] as? Map<String, Any?> ?: emptyMap(), variablePath)
        }
        variableValue as? Float
      }
      else -> weightValue as? Float
    }
  }?.let { raw -> TemplateVariables.resolveVariables(raw, modifierConfig, "weight".startsWith("gradient")) as Float? }
  // A null weight gives the empty Modifier, so the chain is not changed.
  val weightModifier = weight?.let { w ->
    // Get the current provider from CompositionLocal
    val provider = lazyObject.current
    // Weight only means something inside a row or column, so any other provider leaves the
    // modifier unchanged instead of failing.
    when(provider) {
      is RowScope -> with(provider) { Modifier.weight(w) }
      is ColumnScope -> with(provider) { Modifier.weight(w) }
      else -> null
    }
  } ?: Modifier
  // then() appends the weight after any modifiers already on the receiver.
  return this.then(weightModifier)
}
