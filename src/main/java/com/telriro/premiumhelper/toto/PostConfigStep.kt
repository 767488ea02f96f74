/*
 * Outcome choice after each config postback, produced by nextPostConfigStep.
 */
package com.telriro.premiumhelper.toto

internal enum class PostConfigStep {
    /** Nothing more to do. */
    DONE,

    /** Post the config again. */
    RETRY,

    /** The attempts are used up. */
    GIVE_UP
}
