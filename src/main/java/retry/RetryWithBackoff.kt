package retry

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * The wait before each retry: [initialDelayMillis] first, doubled each time up to [maxDelayMillis].
 */
data class BackoffPolicy(val initialDelayMillis: Long, val maxDelayMillis: Long)

/**
 * Runs [block] up to [times] times. A thrown exception is retried while [retryOn] accepts it, a
 * result while [retryOnResult] does; after the last attempt the result is returned or the
 * exception thrown. Cancellation is never retried.
 */
suspend fun <T> retryWithBackoff(
    times: Int,
    policy: BackoffPolicy,
    retryOn: (Throwable) -> Boolean = { true },
    retryOnResult: (T) -> Boolean = { false },
    block: suspend () -> T
): T {
    var wait = policy.initialDelayMillis
    for (attempt in 1..times) {
        val last = attempt == times
        try {
            val result = block()
            if (last || !retryOnResult(result)) return result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (last || !retryOn(e)) throw e
        }
        delay(wait)
        wait = (wait * 2).coerceAtMost(policy.maxDelayMillis)
    }
    throw IllegalArgumentException("times must be positive: $times")
}
