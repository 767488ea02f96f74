package paywall

/**
 * Where a paywall's layout comes from: the app's own layout.
 */
enum class PaywallType { APP_DEFINED }
