package app.interstitial

/**
 * Marks a screen over which the SDK shows no interstitial.
 */
interface InterstitialHost
