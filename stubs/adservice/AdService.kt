/*
 * Stand-in for the ad service, which cannot be reached here: it has no ad to give, so every
 * request ends without one.
 */
package adservice

import android.app.Activity

object AdService {
    /** An interstitial from the service. */
    interface Interstitial {
        fun show(activity: Activity)
    }

    @Suppress("UNUSED_PARAMETER")
    fun loadInterstitial(adUnitId: String): Interstitial? = null
}
