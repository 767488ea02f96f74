/*
 * Calls `refresh` each time the app comes back to the foreground. `listen` registers an observer
 * on the process lifecycle (`ProcessLifecycleOwner`). The observer ignores the first `onStart` and launches every
 * later refresh in `scope`.
 */
package com.telriro.premiumhelper.toto

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal class TotoAppOpenRefresher(
    private val scope: CoroutineScope,
    private val refresh: suspend () -> Unit,
) {
    suspend fun listen() {
        withContext(Dispatchers.Main) {
            // The first start is the launch itself, not a return to the app.
            var skipAppStart = true

            ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    if (skipAppStart) {
                        skipAppStart = false
                        return
                    }
                    totoLog.log("app opened")
                    // Each return starts its own job, so refreshes from quick repeated starts can
                    // overlap.
                    scope.launch(Dispatchers.IO) {
                        try {
                            refresh()
                        } catch (e: CancellationException) {
                            // Cancellation is rethrown so that cancelling `scope` stops the job.
                            // Any other failure is only logged.
                            throw e
                        } catch (e: Exception) {
                            totoLog.error(e, "app opened: config fetch failed")
                        }
                    }
                }
            })
        }
    }
}
