/*
 * A WorkManager job that acknowledges every purchase through the billing manager once the SDK
 * instance exists. It runs only with a network connection and asks WorkManager to retry after any
 * failure.
 */
package com.telriro.premiumhelper

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import kotlinx.coroutines.CancellationException
import logging.Logger

/**
 * Acknowledges the user's purchases with the store, retried by WorkManager until it succeeds.
 */
class AcknowledgePurchaseWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = try {
        // awaitInstance suspends until PremiumHelper.initialize has run, so work started early in
        // the process waits instead of failing.
        PremiumHelper.awaitInstance().billing.acknowledgeAll()
        Result.success()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so a stopped worker ends as cancelled instead of being retried.
        throw e
    } catch (e: Exception) {
        Logger.warn(e, "[AcknowledgePurchaseWorker] acknowledge failed, retrying later")
        Result.retry()
    }

    companion object {
        fun schedule(context: Context) {
            val request = OneTimeWorkRequestBuilder<AcknowledgePurchaseWorker>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            // The fixed unique name with REPLACE means a new schedule call replaces a pending run,
            // so only one such job is queued at a time.
            WorkManager.getInstance(context)
                .enqueueUniqueWork("ph_acknowledge_purchases", ExistingWorkPolicy.REPLACE, request)
        }
    }
}
