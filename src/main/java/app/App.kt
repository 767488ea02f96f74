package app

import android.app.Application
import android.content.pm.ApplicationInfo
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration

/**
 * The host app's start: creates the one PremiumHelper with the app's configuration.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        PremiumHelper.initialize(
            this,
            PremiumHelperConfiguration(
                mainActivityClass = MainActivity::class.java,
                isDebugMode = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            )
        )
    }
}
