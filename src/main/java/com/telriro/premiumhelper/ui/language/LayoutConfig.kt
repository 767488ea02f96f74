/*
 * Reads the language screen's layout options from the Configuration into one immutable value.
 * useTopCta is derived from the CTA position rather than read from its own key, so the two always
 * agree.
 */
package com.telriro.premiumhelper.ui.language

import config.Configuration
import core.ConfigKeys
import languages.AdPosition
import languages.AdType
import languages.CtaPosition

/**
 * How the language screen is laid out, from the configuration.
 */
data class LayoutConfig(
    val ctaPosition: CtaPosition,
    val useTopCta: Boolean,
    val searchEnabled: Boolean,
    val isFullscreen: Boolean,
    val adPosition: AdPosition,
    val autoApply: Boolean
) {
    companion object {
        /**
         * Reads the configuration on every call, so params applied after a fetch take effect the
         * next time a layout is created.
         */
        fun create(configuration: Configuration): LayoutConfig {
            // Parsed once and reused for both fields, so ctaPosition and useTopCta cannot
            // disagree.
            val ctaPosition = CtaPosition.from(configuration.get(ConfigKeys.PH_LANGUAGE_CTA_POSITION))
            return LayoutConfig(
                ctaPosition = ctaPosition,
                useTopCta = ctaPosition == CtaPosition.TOP,
                searchEnabled = configuration.get(ConfigKeys.PH_LANGUAGE_SEARCH_ENABLED),
                isFullscreen = configuration.get(ConfigKeys.PH_LANGUAGE_FULLSCREEN),
                adPosition = AdPosition.from(configuration.get(ConfigKeys.PH_LANGUAGE_AD_POSITION)),
                autoApply = configuration.get(ConfigKeys.PH_LANGUAGE_AUTO_APPLY)
            )
        }

        /** The ad the screen shows: the user's stored ad mode when set, else the configured one. */
        fun resolveAdType(configuration: Configuration, adMode: String?): AdType =
            AdType.from(adMode ?: configuration.get(ConfigKeys.PH_LANGUAGE_AD_TYPE))
    }
}
