/*
 * Chooses the triggers for a config post back from the applied changes and a persisted sent flag.
 * Callers are expected to call onSent after posting so that later unchanged fetches return
 * nothing.
 */
package com.telriro.premiumhelper.toto

import com.telriro.premiumhelper.Preferences

/**
 * Decides whether a fetched config should be posted back.
 *
 * A fetch that applies changes posts back with the triggers of those
 * changes. A fetch that changes nothing posts back only until a post back
 * has been sent (`SENT_KEY`). The flag clears whenever a fetch does
 * change something.
 */
class TotoPostbackPolicy(private val preferences: Preferences) {

    private val isSent: Boolean
        get() = preferences.getBoolean(SENT_KEY, false)

    /**
     * The triggers to report when the fetch should be posted back, empty
     * when it should not.
     */
    internal fun triggers(applied: AppliedTotoConfig): List<String> {
        val triggers = applied.changes.map { it.trigger }
        if (triggers.isNotEmpty()) {
            // the next unchanged fetch must report again
            preferences.putBoolean(SENT_KEY, false)
            return triggers
        }
        if (isSent) return emptyList()

        // For example, a first fetch with no changes returns ["never_sent"]. After onSent, the
        // next unchanged fetch returns an empty list until some fetch applies changes again.
        return listOf("never_sent")
    }

    fun onSent() {
        preferences.putBoolean(SENT_KEY, true)
    }

    private companion object {
        const val SENT_KEY = "post_config_sent"
    }
}
