package com.telriro.premiumhelper.toto

/**
 * The paywall a purchase was made from, as Toto registers it.
 */
enum class TotoOffer(val value: String) {
    Onboarding("onboarding"),
    Relaunch("relaunch")
}
