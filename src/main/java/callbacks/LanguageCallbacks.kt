package callbacks

object LanguageCallbacks {
    /** A screen that lets the user pick the app language. */
    interface LanguageListener
}
