/*
 * Starts the Google Mobile Ads SDK on the main thread and suspends until its completion callback
 * fires; muting sets the app-wide muted flag.
 */
package miverel

import android.content.Context
import com.google.android.gms.ads.MobileAds
import el.AdConfiguration
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class AdmobAdProviderInitializer (
    context: Context,
    configuration: AdConfiguration
): AdProviderInitializer (
    appContext = context,
    configuration = configuration
){
    override suspend fun initAdProvider() {
        withContext(kotlinx.coroutines.Dispatchers.Main){
            suspendCancellableCoroutine<Unit> { cont ->
                MobileAds.initialize(appContext) {
                    // Resumes only while still active, so a callback arriving after cancellation
                    // is skipped.
                    if (cont.isActive) cont.resume(Unit)
                }
            }
        }
    }
    override suspend fun muteAds() {
        MobileAds.setAppMuted(true)
    }
}
