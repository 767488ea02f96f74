package app.interstitial

import android.app.Application
import android.os.Build

/**
 * Whether the app runs on an emulator, where only test ads may be shown.
 */
object TestDeviceChecker {
    fun isTestDevice(application: Application): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
            Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
}
