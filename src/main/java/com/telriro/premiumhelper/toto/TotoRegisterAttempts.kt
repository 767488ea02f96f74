/*
 * Keeps a per-work-id failure count in preferences so retry logic can see how many attempts have
 * already failed.
 */
package com.telriro.premiumhelper.toto

import com.telriro.premiumhelper.Preferences
import java.util.UUID

/**
 * Persisted counter of failed register attempts, keyed by the work id so that a different
 * work chain starts its own count.
 */
internal class TotoRegisterAttempts(private val preferences: Preferences) {

    private companion object {
        const val WORK_ID_KEY = "toto_register_work_id"
        const val FAILED_KEY = "toto_register_failed_attempts"
    }


    /** Records a failure against [workId] and returns the number of earlier failures recorded for it. */
    fun onFailed(workId: UUID): Int {
        val sameChain = preferences.getString(WORK_ID_KEY, "") == workId.toString()
        // A stored id that differs or is missing restarts the count, so a new id reads 0 here and
        // stores 1.
        val previous = if (sameChain) preferences.getLong(FAILED_KEY, 0L) else 0L
        // The id and the count are written together, so the next call compares against this chain.
        preferences.putString(WORK_ID_KEY, workId.toString())
        preferences.putLong(FAILED_KEY, previous + 1)
        return previous.toInt()
    }
}
