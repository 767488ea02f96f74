/*
 * Starts the AppLovin SDK with user consent set, the SDK key from resources and MAX mediation,
 * adds test device IDs from remote debug data when present, and suspends until the SDK reports it
 * is initialized.
 */
package miverel

import al.ResourceKeys
import android.content.Context
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import el.AdConfiguration
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class AppLovinAdProviderInitializer (
    context: Context,
    configuration: AdConfiguration
) : AdProviderInitializer (
    appContext = context,
    configuration = configuration
) {
    override suspend fun initAdProvider() {
        // Unlike the AdMob initializer, this does not switch dispatcher, so the setup runs on the
        // caller's.
        suspendCancellableCoroutine<Unit> { cont ->
            AppLovinPrivacySettings.setHasUserConsent(true)

            val initConfig = AppLovinSdkInitializationConfiguration.builder(
                appContext.getString(ResourceKeys.APPLOVIN_SDK_KEY)
            )
                .setMediationProvider("max")

            // Both lookups are optional: without debug data or a test_advertising_ids array, no
            // test devices are set.
            configuration.remoteConfig().getDebugData()?.let { debugData ->
                debugData.getStringArray("test_advertising_ids")?.let { adsIds ->
                    initConfig.setTestDeviceAdvertisingIds(adsIds.toList())
                }
            }

            AppLovinSdk
                .getInstance(appContext)
                .initialize(initConfig.build(), object : AppLovinSdk.SdkInitializationListener {
                    override fun onSdkInitialized(sdkConfiguration: AppLovinSdkConfiguration) {
                        // Guarded so that a late callback after cancellation does not resume.
                        if (cont.isActive) cont.resume(Unit)
                    }
                })
                
        }
    }

    override suspend fun muteAds() {
        AppLovinSdk.getInstance(appContext).settings.setMuted(true)
    }
}
