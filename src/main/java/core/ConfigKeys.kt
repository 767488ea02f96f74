package core

/**
 * A typed configuration key: its [name] in the app's and the remote configuration, its [default],
 * and how a configured text becomes a value (null when it cannot).
 */
public class ConfigKey<T>(public val key: String, public val defaultValue: T, public val parse: (String) -> T?)

public object ConfigKeys {
    private fun flag(name: String, default: Boolean) = ConfigKey(name, default) { it.toBooleanStrictOrNull() }
    private fun text(name: String, default: String) = ConfigKey(name, default) { it }
    private fun number(name: String, default: Long) = ConfigKey(name, default) { it.toLongOrNull() }

    public val PH_IS_INTRO_ENABLED: ConfigKey<Boolean> = flag("ph_is_intro_enabled", true)
    public val PH_SHOW_START_LIKE_PRO_AFTER_INTRO: ConfigKey<Boolean> = flag("ph_show_start_like_pro_after_intro", false)
    public val PH_START_FLOW_STEPS: ConfigKey<String> = text("ph_start_flow_steps", "")
    public val PH_DISABLE_PREMIUM_OFFERING: ConfigKey<Boolean> = flag("ph_disable_premium_offering", false)
    public val PH_DISABLE_ONBOARDING_PREMIUM_OFFERING: ConfigKey<Boolean> =
        flag("ph_disable_onboarding_premium_offering", false)

    /** The SKUs the paywalls offer: the main one and the two one-time ones. */
    public val OFFER_PRIMARY: ConfigKey<String> = text("ph_main_sku", "")
    public val OFFER_ONE_TIME_PRIMARY: ConfigKey<String> = text("ph_one_time_offer_sku", "")
    public val OFFER_ONE_TIME_SECONDARY: ConfigKey<String> = text("ph_one_time_offer_secondary_sku", "")
    public val PH_IS_PAYWALL_FULLSCREEN: ConfigKey<Boolean> = flag("ph_is_paywall_fullscreen", false)
    public val PH_SHOW_TRIAL_ON_CTA: ConfigKey<Boolean> = flag("ph_show_trial_on_cta", true)
    public val PH_ENABLE_CONTRAST_CHECKER: ConfigKey<Boolean> = flag("ph_enable_contrast_checker", false)
    public val PH_TERMS_URL: ConfigKey<String> = text("ph_terms_url", "")
    public val PH_PRIVACY_URL: ConfigKey<String> = text("ph_privacy_url", "")
    public val PH_SUPPORT_EMAIL: ConfigKey<String> = text("ph_support_email", "")
    public val PH_SUPPORT_VIP_EMAIL: ConfigKey<String> = text("ph_support_vip_email", "")
    /** Comma-separated ad types the app may show. */
    public val PH_ALLOWED_AD_TYPES: ConfigKey<String> = text("ph_allowed_ad_types", "interstitial")
    public val PH_INTERSTITIAL_AD_UNIT_ID: ConfigKey<String> = text("ph_interstitial_ad_unit_id", "")
    public val PH_PREVENT_AD_FRAUD: ConfigKey<Boolean> = flag("ph_prevent_ad_fraud", false)
    public val PH_INTERSTITIAL_CAPPING_SECONDS: ConfigKey<Long> = number("ph_interstitial_capping_seconds", 30)
    /** SESSION or GLOBAL, see [config.Configuration.CappingType]. */
    public val PH_INTERSTITIAL_CAPPING_TYPE: ConfigKey<String> = text("ph_interstitial_capping_type", "session")
    /** Milliseconds the app must have been in the foreground before an interstitial. */
    public val PH_BACKGROUND_INTERSTITIAL_THRESHOLD: ConfigKey<Long> = number("ph_background_interstitial_threshold", 0)
    public val PH_IS_TESTING_INTERSTITIALS_ENABLED: ConfigKey<Boolean> = flag("ph_is_testing_interstitials_enabled", false)
    /** The language screen: its continue action (top or bottom), search, fullscreen, ad and auto-apply. */
    public val PH_LANGUAGE_CTA_POSITION: ConfigKey<String> = text("ph_language_cta_position", "bottom")
    public val PH_LANGUAGE_SEARCH_ENABLED: ConfigKey<Boolean> = flag("ph_language_search_enabled", true)
    public val PH_LANGUAGE_FULLSCREEN: ConfigKey<Boolean> = flag("ph_language_fullscreen", false)
    public val PH_LANGUAGE_AD_POSITION: ConfigKey<String> = text("ph_language_ad_position", "bottom")
    /** none, native or banner. */
    public val PH_LANGUAGE_AD_TYPE: ConfigKey<String> = text("ph_language_ad_type", "native")
    public val PH_LANGUAGE_AUTO_APPLY: ConfigKey<Boolean> = flag("ph_language_auto_apply", false)
    /** The Toto remote-config server, the app's key there, and the least time between fetches. */
    public val PH_TOTO_BASE_URL: ConfigKey<String> = text("ph_toto_base_url", "")
    public val PH_TOTO_APP_KEY: ConfigKey<String> = text("ph_toto_app_key", "")
    public val PH_TOTO_CAPPING_MINUTES: ConfigKey<Long> = number("ph_toto_capping_minutes", 60)
    public val PH_CONSENT_REQUEST_ENABLED: ConfigKey<Boolean> = flag("ph_consent_request_enabled", true)
    public val PH_PLAYPASS_SKU: ConfigKey<String> = text("ph_playpass_sku", "")
    /** Comma-separated packages whose installation gives premium. */
    public val PH_PREMIUM_PACKAGES: ConfigKey<String> = text("ph_premium_packages", "")
}
