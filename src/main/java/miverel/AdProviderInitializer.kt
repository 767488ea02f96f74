/*
 * Base for ad SDK startup: subclasses supply init and mute, and initializeAdProvider runs init
 * first, then mute when enabled.
 */
package miverel

import al.Keys
import android.content.Context
import el.AdConfiguration

abstract class AdProviderInitializer (
    protected val appContext: Context,
    protected val configuration: AdConfiguration
) {
    protected abstract suspend fun initAdProvider()
    protected abstract suspend fun muteAds()

    suspend fun initializeAdProvider(configuration: AdConfiguration) {

        initAdProvider()
        // The flag is read from the argument, not from the constructor's configuration.
        if (configuration.getIgnoreSSLIssues(Keys.PH_INTERSTITIAL_MUTED)) {
            muteAds()
        }
    }
}
