package ads.fullscreen

import android.app.Activity
import com.telriro.ads.RequestCallback
import com.telriro.ads.RequestResult
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import logging.Logger

/**
 * Base class that encapsulates the load - wait - show cycle of a fullscreen ad.
 */
abstract class FullscreenAdProvider<AdType, RC : RequestCallback>(protected val phScope: CoroutineScope) {
    val adState = MutableStateFlow<AdType?>(null)
    private val loadInProgress = AtomicBoolean(false)
    private var job: Job? = null
    protected abstract val logTag: String

    private fun isLoading(): Boolean = loadInProgress.get()

    fun isAdLoaded(): Boolean = adState.value != null

    fun reset() {
        adState.value = null
        loadInProgress.set(false)
        job?.cancel()
        job = null
    }

    /** Subclass must implement actual start of loadAd and return loading Job. */
    protected abstract suspend fun loadAd(activity: Activity, adUnitId: String, loadingCallback: LoadingCallback): Job

    /** Subclass implements showing of the loaded ad. */
    protected abstract fun showAd(activity: Activity, interstitial: AdType, requestCallback: RC)

    /** Called from subclass callback when ad loaded */
    protected fun onAdLoaded(inter: AdType) {
        // Clears the loading flag before publishing the ad, so resumed waiters already see loading
        // finished.
        loadInProgress.set(false)
        adState.value = inter
    }

    protected fun markLoadingStarted() {
        // sets loading flag
        loadInProgress.set(true)
    }

    /**
     * Starts loading if needed, waits for the ad and shows it. If no ad is available after waiting,
     * or an error occurs, the result is reported to requestCallback.
     */
    fun showFullscreenAd(
        activity: Activity,
        adUnitId: String,
        loadingCallback: LoadingCallback,
        requestCallback: RC
    ) {
        phScope.launch {
            try {
                loadFullscreenAd(activity, adUnitId, loadingCallback)
                val loaded = waitForFullscreenAd()
                // Clears the cached ad and cancels the load job before showing, so each loaded ad
                // is shown at most once and the next call starts a fresh load.
                reset()
                if (loaded == null) {
                    requestCallback.onResult(RequestResult.AdNotLoaded)
                    return@launch
                }
                // delay before showing
                delay(requestCallback.showDelayMillis())
                showAd(activity, loaded, requestCallback)
            } catch (e: Exception) {
                // Failures from loading, waiting or showing are reported through requestCallback.
                requestCallback.onResult(RequestResult.fromException(e))
            }
        }
    }

    suspend fun loadFullscreenAd(activity: Activity, adUnitId: String, loadingCallback: LoadingCallback) {
        Logger.log("$logTag loadFullscreenAd:adUnitId=$adUnitId")
        if (isAdLoaded()) {
            Logger.log("$logTag FullscreenAd already loaded. Take it from cache")
            return
        }
        // Only markLoadingStarted sets this flag, so a subclass that never calls it lets
        // overlapping calls start duplicate loads.
        if (isLoading()) {
            Logger.log("$logTag FullscreenAd loading in progress")
            return
        }
        // Cancels any earlier load job before starting another, so a single job is tracked.
        job?.cancel()
        job = try {
            loadAd(activity, adUnitId, loadingCallback)
        } catch (e: Exception) {
            // A load that fails by throwing clears the flag, so the next call loads again.
            loadInProgress.set(false)
            throw e
        }
    }

    /**
     * Waits until an ad is loaded; returns null on timeout or error, or once the load job has ended
     * without an ad.
     */
    internal suspend fun waitForFullscreenAd(timeout: Long = Long.MAX_VALUE): AdType? {
        val load = job
        return try {
            withTimeoutOrNull(timeout) {
                // Suspends until onAdLoaded publishes a non-null ad, or until the load job has ended
                // without one.
                merge<AdType?>(
                    adState.filterNotNull(),
                    flow { if (load != null) { load.join(); emit(adState.value) } }
                ).first()
            }
        } catch (e: Exception) {
            null
        }
    }
}
