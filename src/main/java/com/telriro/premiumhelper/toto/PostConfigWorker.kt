/*
 * Chooses the postback follow-up from the result and attempt number.
 */
package com.telriro.premiumhelper.toto

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.telriro.premiumhelper.PremiumHelper


/**
 * What to do after a config postback attempt
 * (a success is always [DONE][PostConfigStep.DONE]).
 */
internal fun TotoResult<*>.nextPostConfigStep(attempt: Int): PostConfigStep {
    // Non-errors end at once; other errors retry while attempt is below 4, so attempt 3 retries
    // and attempt 4 gives up.
    if (this !is TotoResult.Failure) return PostConfigStep.DONE

    // Requests Toto rejected are not retried.
    if (error?.isRejectedByToto() == true) return PostConfigStep.DONE

    // Other failures are retried until the attempts run out.
    return if (attempt >= 4) PostConfigStep.GIVE_UP else PostConfigStep.RETRY
}

/**
 * Posts the applied config back to Toto, retried as [nextPostConfigStep] decides.
 */
class PostConfigWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result =
        when (PremiumHelper.awaitInstance().totoManager.poster.post().nextPostConfigStep(runAttemptCount + 1)) {
            PostConfigStep.DONE -> Result.success()
            PostConfigStep.RETRY -> Result.retry()
            PostConfigStep.GIVE_UP -> Result.failure()
        }

    companion object {
        private const val NAME = "toto_post_config"

        fun schedule(context: Context) {
            val request = OneTimeWorkRequestBuilder<PostConfigWorker>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(NAME, ExistingWorkPolicy.REPLACE, request)
        }

        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(NAME)
        }
    }
}
