/*
 * Kinds of premium screen, read from arguments with RELAUNCH as the default.
 */
package premium.delegate

enum class PremiumScreenType {
    START_LIKE_PRO,
    RELAUNCH
}
