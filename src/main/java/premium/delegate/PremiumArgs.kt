/*
 * Reads the premium screen's arguments from saved state.
 */
package premium.delegate

import androidx.lifecycle.SavedStateHandle

data class PremiumArgs(
    val screenType: PremiumScreenType,
    val source: String?
) {
    companion object {
        fun fromSavedStateHandle(handle: SavedStateHandle): PremiumArgs {
            // A missing screen type falls back to RELAUNCH.
            val screenType = handle.get<PremiumScreenType>("premium_screen_type") ?: PremiumScreenType.RELAUNCH
            // The source stays null when the key is absent.
            val source = handle.get<String>("source")
            return PremiumArgs(
                screenType = screenType,
                source = source
            )
        }
    }
}
