/*
 * Opens the Play purchase screen on the given activity, with the manager building flow parameters
 * from the request.
 */
package app.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

internal class LaunchBillingFlowJob(
    private val activity: Activity,
    private val manager: BillingManager,
    private val request: BillingFlowRequest,
) {
    /**
     * The result reports only the launch; the purchase outcome arrives later through the
     * purchases-updated listener.
     */
    suspend operator fun invoke(client: BillingClient): BillingResult = client.launchBillingFlow(activity, manager.buildFlowParams(request))
}
