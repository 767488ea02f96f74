/*
 * Maps a failed register attempt and its attempt count to retry, give up or fail.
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
import kotlinx.coroutines.CancellationException
import retrofit2.HttpException
import java.io.IOException

/**
 * Decides what to do after a failed register attempt. On a retriable (IO / HTTP) error, [RegisterStep.RETRY]
 * until [attempt] reaches 4, then [RegisterStep.GIVE_UP]; a Toto rejection gives up immediately.
 * Anything non-retriable is [RegisterStep.FAIL].
 */
internal fun nextRegisterStep(
    error: Exception,
    attempt: Int,
): RegisterStep = when {
    // This is checked first, so a non-network error fails whatever the attempt count.
    error !is IOException && error !is HttpException -> RegisterStep.FAIL
    error.isRejectedByToto() -> RegisterStep.GIVE_UP
    // For example, attempt 3 retries and attempt 4 gives up.
    attempt >= 4 -> RegisterStep.GIVE_UP
    else -> RegisterStep.RETRY
}

/**
 * Registers the stored purchase with Toto, retried as [nextRegisterStep] decides. No messaging
 * service is part of the app, so its token is sent empty.
 */
class TotoRegisterWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val premiumHelper = PremiumHelper.awaitInstance()
        return try {
            premiumHelper.totoManager.registration.register(fcmToken = "")
            Result.success()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val failed = TotoRegisterAttempts(premiumHelper.preferences).onFailed(id)
            when (nextRegisterStep(e, failed + 1)) {
                RegisterStep.RETRY -> Result.retry()
                RegisterStep.GIVE_UP, RegisterStep.FAIL -> Result.failure()
            }
        }
    }

    companion object {
        fun schedule(context: Context, replace: Boolean) {
            val request = OneTimeWorkRequestBuilder<TotoRegisterWorker>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(
                "toto_register", if (replace) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP, request
            )
        }
    }
}
