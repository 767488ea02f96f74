/*
 * Reads the night bits of the application's current configuration and maps them to a ScreenMode.
 */
package theme

import android.app.Application
import android.content.res.Configuration

object ThemeResolver {
    /**
     * The mask drops uiMode's type bits; a night value that is neither yes nor no gives UNKNOWN.
     */
    fun resolve(application: Application): ScreenMode =
        when (application.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> ScreenMode.DARK
            Configuration.UI_MODE_NIGHT_NO -> ScreenMode.LIGHT
            else -> ScreenMode.UNKNOWN
        }
}
