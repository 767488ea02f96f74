/*
 * Sorts toto responses and errors by status code: 4xx codes are rejections, except 408 and 429.
 */
package com.telriro.premiumhelper.toto

import retrofit2.HttpException
import retrofit2.Response

/** 4xx codes other than 408 and 429 count as a rejection by the server. */
private fun isTotoRejectionCode(code: Int): Boolean = code != 408 && code != 429 && code in 400..499

/** Whether this is an [HttpException] carrying a rejection code. */
internal fun Throwable.isRejectedByToto(): Boolean =
    this is HttpException && isTotoRejectionCode(code())

/**
 * Example: 500, 408 and 429 are retried, 404 is not, and success is never retried.
 */
internal val TotoApiResponseInfo.isWorthRetrying: Boolean
    get() = !isSuccess && !isTotoRejectionCode(responseCode)

/**
 * For non-[HttpException] errors this falls back to the message, which may be null.
 */
internal fun Throwable.totoResponseCode(): String? = if (this is HttpException) code().toString() else message

/** How a Toto call went: its HTTP status, how long it took and whether it succeeded. */
class TotoApiResponseInfo(val responseCode: Int, val responseTime: Long, val isSuccess: Boolean)

/** A Toto response: [info] on the call, [data] the Retrofit response itself. */
class TotoApiResponse<T>(val info: TotoApiResponseInfo, val data: Response<T>)
