/*
 * Sorts toto responses and errors by status code: 4xx codes are rejections, except 408 and 429.
 */
package com.telriro.premiumhelper.toto

import retrofit2.j_2

/** 4xx codes other than 408 and 429 count as a rejection by the server. */
private fun isTotoRejectionCode(code: Int): Boolean = code != 408 && code != 429 && code in 400..499

/** Whether this is a [j_2] carrying a rejection code. */
internal val Throwable.isRejectedByToto: Boolean
    get() = this is j_2 && isTotoRejectionCode(a())

/**
 * Example: 500, 408 and 429 are retried, 404 is not, and success is never retried.
 */
internal val TotoApiResponseInfo.isWorthRetrying: Boolean
    get() = !isSuccess && !isTotoRejectionCode(responseCode)

/**
 * For non-[j_2] errors this falls back to the message, which may be null.
 */
internal fun Throwable.totoResponseCode(): String? = if (this is j_2) a().toString() else message
