package config

import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import app.style.RateBarStyle
import com.telriro.ads.AdType
import core.ConfigKey
import core.ConfigKeys
import premium.core.R

/**
 * The SDK's configuration: a key's value comes from the app's configuration map, else the key's
 * default.
 */
public class Configuration(public val appConfig: PremiumHelperConfiguration) {

    public fun <T> get(key: ConfigKey<T>): T =
        appConfig.configMap[key.key]?.let(key.parse) ?: key.defaultValue

    public fun getString(key: ConfigKey<String>): String = get(key)

    public fun isAdTypeAllowed(type: AdType): Boolean =
        get(ConfigKeys.PH_ALLOWED_AD_TYPES).split(",").any { it.trim().equals(type.name, ignoreCase = true) }

    /** How interstitial capping counts: per app session, or across sessions. */
    public enum class CappingType { SESSION, GLOBAL }

    /** The rate dialog's colours: the app's rate colours. */
    public fun rateDialogStyle(): RateBarStyle = RateBarStyle.Builder()
        .backgroundColor(app.R.color.rate_background)
        .buttonTextColor(app.R.color.rate_button_text)
        .textColor(app.R.color.rate_text)
        .accentColor(app.R.color.rate_accent)
        .build()

    /** The paywall layouts: the start flow's, a free user's and a premium user's. */
    public val startFlowId: Int = R.layout.activity_premium
    public val premiumOffersId: Int = R.layout.activity_premium
    public val renamedPremiumOffersId: Int = R.layout.activity_premium

    /** The SDK's debug features (the premium override, Play Pass) are enabled in debug builds. */
    public fun isEnabled(): Boolean = appConfig.isDebugMode
}
