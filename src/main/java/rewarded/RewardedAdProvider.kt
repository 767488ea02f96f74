/*
 * Loads and shows AdMob rewarded ads through the AdProvider base class. A load runs in a
 * Main-dispatcher coroutine that first drops any held ad. It then suspends until LoadCallback
 * resumes it on success or failure, storing the result with setAd and reporting to the
 * LoadingCallback. Showing attaches a FullScreenContentCallback that forwards click, impression,
 * show, failure and dismissal events to the RequestCallback, and routes earned rewards to
 * onRewardEarned. Paid events from a loaded ad become AdValueEvents sent to analytics.
 */
package rewarded

import ads.fullscreen.LoadingCallback
import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.telriro.ads.AdResult
import com.telriro.ads.AdType
import com.telriro.ads.AdValueEvent
import core.Analytics
import errors.ErrorMapper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger
import provider.AdProvider
import provider.EarnedReward
import provider.RequestCallback
import kotlin.coroutines.resume

class RewardedAdProvider(
    phScope: CoroutineScope,
    private val analytics: Analytics
) : AdProvider<RewardedAd>(phScope) {

    /**
     * The returned Job finishes only after a LoadCallback method resumes the continuation or the
     * job is cancelled.
     */
    override suspend fun loadFullscreenAdInternal(
        activity: Activity,
        adUnitId: String,
        loadingCallback: LoadingCallback
    ): Job = scope.launch(Dispatchers.Main) {
        // Drops the previously held ad so a failed load leaves nothing stale behind.
        clearAd()
        loadingCallback.onStart()
        Logger.d("$tag AdMob start ad loading. AdUnitId=$adUnitId")

        val adRequest = AdRequest.Builder().build()
        // There is no timeout here, so the coroutine stays suspended until AdMob calls back or the
        // job is cancelled.
        suspendCancellableCoroutine<Unit> { cont ->
            val loadCallback = createLoadCallback(activity, adUnitId, loadingCallback, cont)
            RewardedAd.load(activity, adUnitId, adRequest, loadCallback)
        }
    }

    private fun contentCallback(requestCallback: RequestCallback): FullScreenContentCallback {
        return object : FullScreenContentCallback() {

            override fun onAdClicked() {
                // Called when a click is recorded for an ad.
                Logger.d("$tag AdMob onAdClicked")
                requestCallback.onAdClicked()
            }

            override fun onAdImpression() {
                // Called when an impression is recorded for an ad.
                Logger.d("$tag AdMob onAdImpression")
                requestCallback.onAdImpression()
            }

            override fun onAdShowedFullScreenContent() {
                // Called when ad is shown successfully.
                Logger.d("$tag AdMob onAdShowedFullScreenContent")
                requestCallback.onAdShowed()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                // Called when ad fails to show.
                Logger.d("$tag AdMob onAdFailedToShowFullScreenContent. Error code=${error.code}")
                requestCallback.onAdFailedToShow(ErrorMapper.fromAdError(error))
            }

            override fun onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                Logger.d("$tag AdMob onAdDismissedFullScreenContent")
                onAdDismissed(requestCallback)
            }
        }
    }

    /**
     * The content callback is attached before show so that events raised during showing reach the
     * RequestCallback.
     */
    override fun showAd(activity: Activity, rewardedAd: RewardedAd, requestCallback: RequestCallback) {
        rewardedAd.fullScreenContentCallback = contentCallback(requestCallback)
        rewardedAd.show(activity) { rewardItem -> onUserEarnedReward(rewardItem) }
    }

    /**
     * Turns the AdMob reward into the provider's EarnedReward with the same type and amount.
     */
    private fun onUserEarnedReward(rawRewardItem: RewardItem) {
        Logger.d("$tag AdMob onUserEarnedReward")
        onRewardEarned(EarnedReward(rawRewardItem.type, rawRewardItem.amount))
    }

    private fun createLoadCallback(
        activity: Activity,
        adUnitId: String,
        loadingCallback: LoadingCallback,
        cont: CancellableContinuation<Unit>
    ): RewardedAdLoadCallback = LoadCallback(cont, loadingCallback, activity, adUnitId)

    /**
     * Declared inner so it can call the enclosing provider's setAd and read its tag.
     */
    inner class LoadCallback(
        private val cont: CancellableContinuation<Unit>,
        private val loadingCallback: LoadingCallback,
        private val activity: Activity,
        private val adId: String
    ) : RewardedAdLoadCallback() {

        override fun onAdLoaded(rewardedAd: RewardedAd) {
            // If the job was cancelled before AdMob answered, the loaded ad is discarded, the
            // caller gets a failure, and the continuation is not resumed again.
            if (!cont.isActive) {
                Logger.w("$tag onAdLoaded. Job not active. Return")
                loadingCallback.onError(activity, AdResult.Failure("Loading scope isn't active"))
                setAd(null)
                return
            }
            Logger.d("$tag AdMob rewardedAd loaded. AdUnitId=${rewardedAd.adUnitId}")
            // The listener reports the adId that was requested, not the unit id read back from the
            // loaded ad.
            rewardedAd.setOnPaidEventListener { adValue ->
                rewardedAd.onPaid(adId, adValue)
            }
            // The ad is stored before onSuccess so that a caller reacting to success already finds
            // it held.
            setAd(rewardedAd)
            loadingCallback.onSuccess()
            cont.resume(Unit)
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            if (!cont.isActive) {
                Logger.d("$tag onAdFailedToLoad. Job not active. Return")
                loadingCallback.onError(activity, AdResult.Failure("Loading scope isn't active"))
                setAd(null)
                return
            }
            Logger.e("$tag AdMob rewardedAd loading failed. Error - ${error.message}")
            // Clears the slot again in case an ad was set between clearAd and this failure.
            setAd(null)
            loadingCallback.onError(activity, AdResult.Failure(error.message))
            cont.resume(Unit)
        }
    }

    /**
     * mediationAdapterClassName from the response tells analytics which adapter served the paid
     * impression.
     */
    private fun RewardedAd.onPaid(adUnitId: String, adValue: AdValue) {
        val adValueEvent = AdValueEvent.create(
            adUnitId,
            AdType.REWARDED,
            adValue,
            responseInfo.mediationAdapterClassName
        )
        analytics.trackAdValue(adValueEvent)
    }
}
