package com.telriro.premiumhelper.configuration.appconfig

import android.app.Activity
import startflow.MultiActivityNavigator
import startflow.StartFlowConfig

/**
 * What the host app gives the SDK: its activities, its start flow, its build type and its
 * configuration values ([configMap], by key name).
 */
public data class PremiumHelperConfiguration(
    val mainActivityClass: Class<out Activity>,
    val introActivityClass: Class<out Activity>? = null,
    val startFlowConfig: StartFlowConfig = StartFlowConfig(null, MultiActivityNavigator.createNavigator()),
    val isDebugMode: Boolean = false,
    val dummyInterstitialsMode: DummyInterstitialsMode = DummyInterstitialsMode.AUTO,
    val configMap: Map<String, String> = emptyMap()
) {
    public enum class DummyInterstitialsMode { ENABLE, DISABLE, AUTO }
}
