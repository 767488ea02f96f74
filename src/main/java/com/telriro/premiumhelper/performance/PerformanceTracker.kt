/*
 * Logs timings at debug level. start() records elapsedRealtime, and stop() logs the scenario name
 * with the milliseconds since then, so start must come before stop on the same instance. The other
 * methods only log the event they name. create() gives a separate tracker per run, while
 * getInstance() returns one shared by the whole process.
 */
package com.telriro.premiumhelper.performance

import android.os.SystemClock
import logging.Logger

/**
 * Times one run of a scenario, such as loading a paywall's offers.
 */
class PerformanceTracker private constructor() {
    private var scenario = ""
    /**
     * Stays 0 until start() runs, so calling stop() first logs the time since boot.
     */
    private var startedAt = 0L

    fun start() {
        startedAt = SystemClock.elapsedRealtime()
    }

    fun setScenario(name: String) {
        scenario = name
    }

    fun onInterstitialLoadingStarted() {
        Logger.debug("[Performance] interstitial loading started")
    }

    fun onInterstitialLoadingFinished(millis: Long) {
        Logger.debug("[Performance] interstitial loaded in $millis ms")
    }

    fun startFetch() {
        Logger.debug("[Performance] config fetch started")
    }

    fun endFetch() {
        Logger.debug("[Performance] config fetch ended")
    }

    fun setStatus(status: String) {
        Logger.debug("[Performance] config fetch status $status")
    }

    fun setCapped(capped: Boolean) {
        Logger.debug("[Performance] config fetch capped: $capped")
    }

    fun stop() {
        Logger.debug("[Performance] $scenario took ${SystemClock.elapsedRealtime() - startedAt} ms")
    }

    companion object {
        private val shared = PerformanceTracker()

        fun create(): PerformanceTracker = PerformanceTracker()

        /** The app-wide tracker, for what is measured across screens. */
        fun getInstance(): PerformanceTracker = shared
    }
}
