package com.telriro.premiumhelper.ui.language

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import adservice.AdService
import languages.AdPosition
import languages.AdRequest
import logging.Logger

internal object AdLog {
    fun logAdSkipped() = Logger.log("[LanguageActivity] no ad slot or ad type, ad skipped")
}

/** A loaded native ad: its view and the style it was laid out with. */
internal class NativeAdHolder(val nativeView: NativeAdView)

internal class NativeAdView(val root: View, val layoutStyle: AdPosition)

/** A loaded banner. */
internal class BannerAdHolder(val view: View)

/**
 * Native ads for the language screen, from the ad service; the slot stays hidden without one.
 */
internal class NativeAdLoader(private val activity: Activity) {
    suspend fun load(adLayout: ViewGroup, position: AdPosition, request: AdRequest): NativeAdHolder? {
        val ad = AdService.loadNative(request.placement)
        adLayout.isVisible = ad != null
        ad ?: return null
        val view = ad.render(activity)
        adLayout.addView(view)
        applyStyle(position, position, activity)
        return NativeAdHolder(NativeAdView(view, position))
    }

    companion object {
        /** Reports how a native ad is laid out in its slot. */
        fun applyStyle(layoutStyle: AdPosition, position: AdPosition, activity: Activity) {
            Logger.log("[NativeAdLoader] native ad laid out as $layoutStyle at $position in ${activity.localClassName}")
        }
    }
}

/**
 * Banners for the language screen, from the ad service; the slot stays hidden without one.
 */
internal class LanguageBannerLoader(private val activity: Activity) {
    suspend fun load(adLayout: ViewGroup, heightDp: Int, request: AdRequest): BannerAdHolder? {
        val ad = AdService.loadBanner(request.placement, heightDp) ?: return null.also { adLayout.isVisible = false }
        return BannerAdHolder(ad.render(activity)).also { show(adLayout, it) }
    }

    fun show(adLayout: ViewGroup, banner: BannerAdHolder) {
        (banner.view.parent as? ViewGroup)?.removeView(banner.view)
        adLayout.addView(banner.view)
        adLayout.isVisible = true
    }
}
