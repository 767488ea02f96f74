/*
 * Maps a failed register attempt and its attempt count to retry, give up or fail.
 */
package com.telriro.premiumhelper.toto

import retrofit2.HttpException
import java.io.IOException

/**
 * Decides what to do after a failed register attempt. On a retriable (IO / HTTP) error, [RegisterStep.RETRY]
 * until [attempt] reaches 4, then [RegisterStep.GIVE_UP]; a Toto rejection gives up immediately.
 * Anything non-retriable is [RegisterStep.FAIL].
 */
internal fun nextRegisterStep(
    error: Exception,
    attempt: Int,
): RegisterStep = when {
    // This is checked first, so a non-network error fails whatever the attempt count.
    error !is IOException && error !is HttpException -> RegisterStep.FAIL
    isRejectedByToto(error) -> RegisterStep.GIVE_UP
    // For example, attempt 3 retries and attempt 4 gives up.
    attempt >= 4 -> RegisterStep.GIVE_UP
    else -> RegisterStep.RETRY
}
