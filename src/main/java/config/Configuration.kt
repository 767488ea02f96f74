package config

import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import app.style.RateBarStyle
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telriro.ads.AdType
import com.telriro.premiumhelper.toto.ExperimentPick
import com.telriro.premiumhelper.toto.WeightedParam
import core.ConfigKey
import core.ConfigKeys
import premium.core.R

/**
 * The SDK's configuration. A key's value comes from the experiment variants the user got, else
 * the remote (Toto) params, else the app's configuration map, else the key's default. The remote
 * part is kept on the device when a [context] is given.
 */
public class Configuration(public val appConfig: PremiumHelperConfiguration, context: Context? = null) {
    private val remote = context?.getSharedPreferences("ph_remote_config", Context.MODE_PRIVATE)
    private val gson = Gson()

    /** The stored remote part, read once here and kept in step with each write below. */
    @Volatile
    private var remoteParams: Map<String, String> =
        read(PARAMS, object : TypeToken<Map<String, String>>() {}).orEmpty()

    @Volatile
    private var picks: List<ExperimentPick> = read(PICKS, object : TypeToken<List<ExperimentPick>>() {}).orEmpty()

    private fun <T> read(name: String, type: TypeToken<T>): T? =
        remote?.getString(name, null)?.let { gson.fromJson<T>(it, type.type) }

    public fun <T> get(key: ConfigKey<T>): T = value(key.key)?.let(key.parse) ?: key.defaultValue

    private fun value(name: String): String? =
        picks.firstNotNullOfOrNull { it.values[name] } ?: remoteParams[name] ?: appConfig.configMap[name]

    /**
     * Takes each remote param at its heaviest value, for [country]; true when that changed the
     * stored params.
     */
    internal fun applyRemoteParams(params: List<WeightedParam>, country: String): Boolean {
        val resolved = params.associate { param -> param.key to param.values.maxBy { it.value }.key }
        val changed = resolved != remoteParams
        remoteParams = resolved
        remote?.edit()?.putString(PARAMS, gson.toJson(resolved))?.putString(COUNTRY, country)?.apply()
        return changed
    }

    internal fun experimentPicks(): List<ExperimentPick> = picks

    internal fun saveExperimentPicks(picks: List<ExperimentPick>) {
        this.picks = picks
        remote?.edit()?.putString(PICKS, gson.toJson(picks))?.apply()
    }

    /** The store purchases go through. */
    public val store: String = "google_play"

    /** Purchases go through a billing client the app gives instead of the store's. */
    public val isTestMode: Boolean
        get() = appConfig.billingClientFactory != null

    /** The app's key at the Toto server. */
    public fun appKey(): String = get(ConfigKeys.PH_TOTO_APP_KEY)

    /** What is posted back to Toto: the applied params and the experiment picks. */
    internal fun postParams(): PostParams = PostParams(remoteParams, picks)

    internal class PostParams(val params: Map<String, String>, val picks: List<ExperimentPick>)

    public fun getString(key: ConfigKey<String>): String = get(key)

    public fun isAdTypeAllowed(type: AdType): Boolean =
        get(ConfigKeys.PH_ALLOWED_AD_TYPES).split(",").any { it.trim().equals(type.name, ignoreCase = true) }

    /** How interstitial capping counts: per app session, or across sessions. */
    public enum class CappingType { SESSION, GLOBAL }

    private companion object {
        const val PARAMS = "params"
        const val PICKS = "picks"
        const val COUNTRY = "country"
    }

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
    public val premiumUserOffersId: Int = R.layout.activity_premium

    /** The SDK's debug features (the premium override, Play Pass) are enabled in debug builds. */
    public fun isEnabled(): Boolean = appConfig.isDebugMode
}
