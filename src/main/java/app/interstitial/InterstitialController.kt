package app.interstitial

import android.app.Activity
import com.telriro.ads.AdRequestCallback

/**
 * What the app may ask of interstitials.
 */
interface InterstitialController {
    val isLoaded: Boolean
    val isReadyToShow: Boolean

    fun showInterstitialAd(activity: Activity, requestCallback: AdRequestCallback)
}
