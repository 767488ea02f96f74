package com.telriro.premiumhelper.configuration.appconfig

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import startflow.MultiActivityNavigator
import startflow.StartFlowConfig

/**
 * What the host app gives the SDK: its activities, its start flow, its build type and its
 * configuration values ([configMap], by key name). [billingClientFactory] replaces Play's billing
 * client when set.
 */
public data class PremiumHelperConfiguration(
    val mainActivityClass: Class<out Activity>,
    val introActivityClass: Class<out Activity>? = null,
    val startFlowConfig: StartFlowConfig = StartFlowConfig(null, MultiActivityNavigator.createNavigator()),
    val isDebugMode: Boolean = false,
    val dummyInterstitialsMode: DummyInterstitialsMode = DummyInterstitialsMode.AUTO,
    val configMap: Map<String, String> = emptyMap(),
    val billingClientFactory: ((PurchasesUpdatedListener) -> BillingClient)? = null
) {
    public enum class DummyInterstitialsMode { ENABLE, DISABLE, AUTO }
}
