/*
 * Builds the view-model delegate for a server-driven premium screen. fetchScreen derives a
 * normalized key from the configuration and application, then passes it to
 * PremiumVMDelegates.create together with the caller's scope and args, the SDUI screen source and
 * the theme resolved from the application.
 */
package sdui

import android.app.Application
import config.Configuration
import core.ScreenSource
import premium.delegate.PremiumArgs
import premium.delegate.PremiumVMDelegate
import delegate.PremiumVMDelegates
import kotlinx.coroutines.CoroutineScope
import request.SduiKeyBuilder
import app.premium.state.PremiumUiSuccess
import theme.ThemeResolver

/**
 * Creates a PremiumVMDelegate for SDUI.
 */
class SduiDataSource(
    private val configuration: Configuration,
    private val application: Application
) {

    /**
     * Creates a PremiumVMDelegate by the given [scope] and [args].
     */
    fun fetchScreen(
        scope: CoroutineScope,
        args: PremiumArgs
    ): PremiumVMDelegate<PremiumUiSuccess> {
        // A new builder is made on every call, and its raw key goes through normalize before use.
        val sduiKey = SduiKeyBuilder.normalize(
            SduiKeyBuilder(configuration)
                .withApplication(application)
                .build()
        )
        // The theme is resolved on each call rather than stored in this class.
        return PremiumVMDelegates.create(
            scope,
            args,
            ScreenSource.SDUI,
            sduiKey,
            ThemeResolver.resolve(application)
        )
    }
}
