package testads

import android.app.Application
import android.content.pm.ApplicationInfo

/**
 * Test interstitials, when testing is switched on, are for debug builds.
 */
object DummyInterstitials {
    fun isEnabled(application: Application): Boolean =
        application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
