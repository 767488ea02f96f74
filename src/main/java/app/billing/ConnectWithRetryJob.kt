/*
 * Runs one connection attempt for the held client, suspending until the manager's
 * startConnectionAwait delivers the setup BillingResult.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CoroutineScope

/** Connects to the Play billing service. */
internal class ConnectWithRetryJob(
    private val manager: BillingManager,
    private val client: BillingClient,
) {
    suspend operator fun invoke(scope: CoroutineScope): BillingResult = manager.startConnectionAwait(client)
}
