/*
 * Stand-in for the ad service, which cannot be reached here: it has no ad to give, so every
 * request ends without one.
 */
package adservice

import android.app.Activity
import android.view.View

object AdService {
    /** An interstitial from the service. */
    interface Interstitial {
        fun show(activity: Activity)
    }

    /** A native or banner ad from the service, drawn as a view. */
    interface ViewAd {
        fun render(activity: Activity): View
    }

    @Suppress("UNUSED_PARAMETER")
    fun loadInterstitial(adUnitId: String): Interstitial? = null

    @Suppress("UNUSED_PARAMETER")
    fun loadNative(placement: String): ViewAd? = null

    @Suppress("UNUSED_PARAMETER")
    fun loadBanner(placement: String, heightDp: Int): ViewAd? = null
}
