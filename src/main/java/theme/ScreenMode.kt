package theme

/**
 * The app's light or dark mode.
 */
enum class ScreenMode { UNKNOWN, LIGHT, DARK }
