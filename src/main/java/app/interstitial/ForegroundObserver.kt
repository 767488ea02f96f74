package app.interstitial

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Follows whether the app is in the foreground and since when, for every user: a premium user's ad
 * is refused by the premium check, not here, so the premium check that the manager passes is unused.
 */
class ForegroundObserver(@Suppress("UNUSED_PARAMETER") isPremium: () -> Boolean) : DefaultLifecycleObserver {
    private var inForeground: Boolean? = null
    private var foregroundSince = 0L

    override fun onStart(owner: LifecycleOwner) {
        inForeground = true
        foregroundSince = System.currentTimeMillis()
    }

    override fun onStop(owner: LifecycleOwner) {
        inForeground = false
    }

    /** Null until the app first comes to the foreground. */
    fun isInForeground(): Boolean? = inForeground

    fun timeSinceForeground(): Long = System.currentTimeMillis() - foregroundSince
}
