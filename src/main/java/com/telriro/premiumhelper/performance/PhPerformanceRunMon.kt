package com.telriro.premiumhelper.performance

import android.os.SystemClock
import logging.Logger

/**
 * Measures the offer preload of this run: how long it took, which SKUs failed, and how often an
 * offer came from the cache.
 */
class PhPerformanceRunMon private constructor() {
    private var preloadStartedAt = 0L
    private val failedSkus = mutableListOf<String>()
    private var cacheHits = 0

    @Synchronized
    fun onOfferCacheHit() {
        cacheHits++
    }

    @Synchronized
    fun onPreloadStarted() {
        preloadStartedAt = SystemClock.elapsedRealtime()
        failedSkus.clear()
    }

    @Synchronized
    fun onPreloadFailed(sku: String) {
        failedSkus += sku
    }

    @Synchronized
    fun onPreloadFinished() {
        Logger.debug(
            "[Performance] offers preloaded in ${SystemClock.elapsedRealtime() - preloadStartedAt} ms, " +
                "failed: $failedSkus, cache hits so far: $cacheHits"
        )
    }

    companion object {
        private val instance = PhPerformanceRunMon()

        fun getInstance(): PhPerformanceRunMon = instance
    }
}
