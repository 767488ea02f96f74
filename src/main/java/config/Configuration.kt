package config

import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import app.style.RateBarStyle
import core.ConfigKey
import premium.core.R

/**
 * The SDK's configuration: a key's value comes from the app's configuration map, else the key's
 * default.
 */
public class Configuration(public val appConfig: PremiumHelperConfiguration) {

    public fun <T> get(key: ConfigKey<T>): T =
        appConfig.configMap[key.name]?.let(key.parse) ?: key.default

    public fun getString(key: ConfigKey<String>): String = get(key)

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
