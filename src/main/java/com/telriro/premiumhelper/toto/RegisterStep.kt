package com.telriro.premiumhelper.toto

/**
 * What to do after a registration attempt fails.
 */
internal enum class RegisterStep {
    /** Try registering again. */
    RETRY,

    /** The attempts are used up. */
    GIVE_UP,

    /** The registration failed without a retry. */
    FAIL
}
