package config

import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import core.ConfigKey

/**
 * The SDK's configuration: a key's value comes from the app's configuration map, else the key's
 * default.
 */
public class Configuration(public val appConfig: PremiumHelperConfiguration) {

    public fun <T> get(key: ConfigKey<T>): T =
        appConfig.configMap[key.name]?.let(key.parse) ?: key.default

    public fun getString(key: ConfigKey<String>): String = get(key)

    /** The SDK's debug features (the premium override, Play Pass) are enabled in debug builds. */
    public fun isEnabled(): Boolean = appConfig.isDebugMode
}
