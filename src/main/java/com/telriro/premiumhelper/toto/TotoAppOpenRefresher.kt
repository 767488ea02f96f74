/*
 * Calls `refresh` each time the app comes back to the foreground. `listen` registers an observer
 * on the lifecycle from `h0_2.j.a()`. The observer ignores the first `onStart` and launches every
 * later refresh in `scope`.
 */
package com.telriro.premiumhelper.toto

import androidx.lifecycle.e_2
import androidx.lifecycle.h0_2
import androidx.lifecycle.t_2
import al.c_2
import rp.g1_2
import rp.i_2
import rp.p0_2
import java.util.concurrent.CancellationException

internal class TotoAppOpenRefresher(
    private val scope: p0_2,
    private val refresh: suspend () -> Unit,
) {
    suspend fun listen() {
        i_2.g(g1_2.c()) {
            // The first start is the launch itself, not a return to the app.
            var skipAppStart = true

            h0_2.j.a().lifecycle.addObserver(object : e_2 {
                override fun onStart(owner: t_2) {
                    if (skipAppStart) {
                        skipAppStart = false
                        return
                    }
                    totoLog.a("app opened")
                    // Each return starts its own job, so refreshes from quick repeated starts can
                    // overlap.
                    i_2.d(scope, g1_2.b()) {
                        try {
                            refresh()
                        } catch (e: CancellationException) {
                            // Cancellation is rethrown so that cancelling `scope` stops the job.
                            // Any other failure is only logged.
                            throw e
                        } catch (e: Exception) {
                            c_2.d(totoLog, e, "app opened: config fetch failed")
                        }
                    }
                }
            })
        }
    }
}
