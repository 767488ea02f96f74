/*
 * Forwards each Toto fetch event to a startup performance tracker as one tracker call.
 */
package com.telriro.premiumhelper.toto

import com.telriro.premiumhelper.performance.PerformanceTracker

/**
 * Reports Toto fetch progress (fetch timer, status, capped) to the startup performance tracker.
 * By default the shared tracker instance is used.
 */
internal class TotoStartupReport(
    private val tracker: () -> PerformanceTracker = { PerformanceTracker.getInstance() },
) {
    // The provider is called on every event rather than cached, so each event reaches whichever
    // tracker it returns at that moment.
    fun onFetchStarted() = tracker().startFetch()
    fun onFetchEnded() = tracker().endFetch()
    // The code is sent as text, so 404 becomes "404", the same status field that parse errors and
    // disabled use.
    fun onResponse(code: Int) = tracker().setStatus(code.toString())
    fun onCapped() = tracker().setCapped(true)
    fun onParseError() = tracker().setStatus("parse_error")
    fun onDisabled() = tracker().setStatus("disabled")
}
