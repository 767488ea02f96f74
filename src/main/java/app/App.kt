/*
 * Sets up the host app when its process starts. In onCreate it initialises PremiumHelper with the
 * app's main and intro activities, a debug flag, a map of string settings keyed by "ph_" names,
 * test interstitials switched on and StandInBillingClient as the billing client factory. Through
 * Configuration.Provider it also gives WorkManager its configuration.
 */
package app

import android.app.Application
import android.content.pm.ApplicationInfo
import androidx.work.Configuration
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import com.telriro.premiumhelper.ui.language.LanguageActivity
import playstore.StandInBillingClient

/**
 * The host app's start: creates the one PremiumHelper with the app's configuration. Purchases go
 * through the billing stand-in (README), as Play's billing service cannot run here.
 */
class App : Application(), Configuration.Provider {
    /**
     * A fresh default configuration is built each time the property is read; nothing is
     * customised.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    /**
     * Application.onCreate runs before any activity is created, so PremiumHelper.instance is ready
     * by the time MainActivity reads it.
     */
    override fun onCreate() {
        super.onCreate()
        // isDebugMode is true only when the debuggable bit is set in applicationInfo.flags, which
        // a debuggable build sets.
        PremiumHelper.initialize(
            this,
            PremiumHelperConfiguration(
                mainActivityClass = MainActivity::class.java,
                introActivityClass = LanguageActivity::class.java,
                isDebugMode = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0,
                configMap = mapOf(
                    "ph_main_sku" to "premium_monthly_trial",
                    "ph_one_time_offer_sku" to "premium_lifetime",
                    "ph_one_time_offer_secondary_sku" to "premium_yearly",
                    "ph_terms_url" to "https://example.com/terms",
                    "ph_privacy_url" to "https://example.com/privacy",
                    "ph_support_email" to "support@example.com",
                    "ph_support_vip_email" to "vip-support@example.com",
                    "ph_interstitial_ad_unit_id" to "interstitial-main",
                    // The Toto stand-in server on this machine (README).
                    "ph_toto_base_url" to "http://127.0.0.1:8765/",
                    "ph_toto_app_key" to "premium-helper-app-key"
                ),
                dummyInterstitialsMode = PremiumHelperConfiguration.DummyInterstitialsMode.ENABLE,
                billingClientFactory = ::StandInBillingClient
            )
        )
    }
}
