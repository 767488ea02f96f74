/*
 * Bridges the client's connection callbacks to one suspended coroutine; the shared AtomicBoolean
 * decides which callback resumes it.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Resumes [continuation] only once: with the setup result, or with SERVICE_DISCONNECTED (-1) if the service disconnects first. */
class SetupListener(
    private val resumed: AtomicBoolean,
    private val continuation: Continuation<BillingResult>,
) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        // compareAndSet lets just the first callback through, since resuming a Continuation twice
        // throws IllegalStateException.
        if (resumed.compareAndSet(false, true)) continuation.resume(result)
    }

    override fun onBillingServiceDisconnected() {
        if (resumed.compareAndSet(false, true)) {
            // A disconnect that comes after the setup result finds the flag already set and is
            // ignored.
            continuation.resume(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build())
        }
    }
}
