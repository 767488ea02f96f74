/*
 * Lists every ConfigKey field of ConfigKeys by reflection, with its current value as a string,
 * sorted by key for the config dump.
 */
package configdump

import config.Configuration
import core.ConfigKey
import core.ConfigKeys

object DumpConfigs {
    /** Every key of [ConfigKeys] with its current value. */
    fun list(configuration: Configuration): List<DumpConfig> =
        ConfigKeys::class.java.declaredFields
            .filter { ConfigKey::class.java.isAssignableFrom(it.type) }
            .map { field ->
                field.isAccessible = true
                // Kotlin keeps these fields private, hence isAccessible before reading them from
                // the object.
                val key = field.get(ConfigKeys) as ConfigKey<*>
                DumpConfig(key.key, configuration.get(key).toString())
            }
            .sortedBy { it.key }
}
