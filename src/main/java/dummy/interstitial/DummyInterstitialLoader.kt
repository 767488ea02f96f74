/*
 * Provides a test interstitial that needs no network: loading finishes at once on the main thread,
 * and showing opens a full-screen activity. Loading reports its start, stores Unit as the loaded
 * ad through the base class, then reports success. Showing reports the ad as shown and counted
 * right away, and reports dismissal later from an application-wide lifecycle listener. The
 * caller's callbacks are the only link between these steps and the activity.
 */
package dummy.interstitial

import ads.fullscreen.LoadingCallback
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import app.interstitial.InterstitialProvider
import com.telriro.ads.RequestCallback
import com.telriro.ads.fullscreen.interstitial.test.DummyInterstitialActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Loader for the test (dummy) interstitial ads.
 * Shows a dummy interstitial activity when activated.
 */
internal class DummyInterstitialLoader(phScope: CoroutineScope) :
    InterstitialProvider<Unit>(phScope) {
    override val logTag = "[DummyInterstitialLoader]"

    /**
     * The returned Job belongs to phScope, so cancelling that scope before the coroutine starts
     * means no callback fires.
     */
    override suspend fun loadAd(
        activity: Activity,
        adUnitId: String,
        loadingCallback: LoadingCallback,
    ): Job =
        phScope.launch(Dispatchers.Main) {
            // The base class records the start before the callback hears of it, and onAdLoaded
            // runs before onLoadingFinished(true), so a caller reacting to the finish already
            // finds an ad stored.
            markLoadingStarted()
            loadingCallback.onLoadingStarted()
            Logger.log("$logTag Test interstitial loaded instantly. AdUnitId=$adUnitId")
            onAdLoaded(Unit)
            loadingCallback.onLoadingFinished(true)
        }

    override fun showAd(
        activity: Activity,
        interstitial: Unit,
        requestCallback: RequestCallback,
    ) {
        val intent =
            Intent(activity, DummyInterstitialActivity::class.java).apply {
                // The activity always receives the fixed id "test-interstitial", not the adUnitId
                // that was passed to loadAd.
                putExtra(DummyInterstitialActivity.EXTRA_AD_UNIT_ID, "test-interstitial")
            }

        activity.startActivity(intent)

        // Both events are sent right after the launch is requested, without waiting for the
        // activity to appear on screen.
        requestCallback.onAdShowed()
        requestCallback.onAdImpression()

        // Register a lifecycle callback to detect activity closing
        val application = activity.application
        // This listener sees every activity in the app. Only a DummyInterstitialActivity destroyed
        // for good, not recreated for a configuration change, triggers dismissal.
        val lifecycleCallbacks =
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(
                    activity: Activity,
                    savedInstanceState: Bundle?,
                ) {
                }

                override fun onActivityStarted(activity: Activity) {}

                override fun onActivityResumed(activity: Activity) {}

                override fun onActivityPaused(activity: Activity) {}

                override fun onActivityStopped(activity: Activity) {}

                override fun onActivitySaveInstanceState(
                    activity: Activity,
                    outState: Bundle,
                ) {
                }

                override fun onActivityDestroyed(destroyedActivity: Activity) {
                    // Check if the destroyed activity is our DummyInterstitialActivity
                    if (destroyedActivity is DummyInterstitialActivity && !destroyedActivity.isChangingConfigurations) {
                        Logger.log("$logTag Test interstitial closed")
                        requestCallback.onAdDismissed()

                        // Unregister this lifecycle callback
                        application.unregisterActivityLifecycleCallbacks(this)
                    }
                }
            }

        // Register the lifecycle callback
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }
}
