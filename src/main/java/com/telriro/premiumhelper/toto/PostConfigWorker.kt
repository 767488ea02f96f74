/*
 * Chooses the postback follow-up from the result and attempt number.
 */
package com.telriro.premiumhelper.toto

import yl.ApiResult

/**
 * What to do after a config postback attempt
 * (a success is always [DONE][PostConfigStep.DONE]).
 */
internal fun ApiResult<*>.nextPostConfigStep(attempt: Int): PostConfigStep {
    // Non-errors end at once; other errors retry while attempt is below 4, so attempt 3 retries
    // and attempt 4 gives up.
    if (this !is ApiResult.Error) return PostConfigStep.DONE

    // Requests Toto rejected are not retried.
    if (exception?.isRejectedByToto() == true) return PostConfigStep.DONE

    // Other failures are retried until the attempts run out.
    return if (attempt >= 4) PostConfigStep.GIVE_UP else PostConfigStep.RETRY
}
