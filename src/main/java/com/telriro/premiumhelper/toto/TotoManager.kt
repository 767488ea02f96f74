package com.telriro.premiumhelper.toto

import logging.Logger

/**
 * The Toto remote-config hub.
 */
class TotoManager {

    /**
     * Asks for the purchase to be registered with Toto; [withOffer] tells whether the purchase came
     * with the offer it was made from.
     */
    fun scheduleRegister(withOffer: Boolean) {
        Logger.warn("[Toto] purchase registration (withOffer=$withOffer) is not in this build yet")
    }
}
