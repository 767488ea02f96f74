package ads.fullscreen

import android.app.Activity
import com.telriro.ads.AdError

/**
 * Hears how a provider's ad load goes.
 */
interface LoadingCallback {
    fun onLoadingStarted()
    fun onLoadingFinished(isSuccess: Boolean)
    fun onAdLoaded()
    fun onAdFailedToLoad(activity: Activity, error: AdError.AdLoadError)
}
