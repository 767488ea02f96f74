package app.billing

private val RETRYABLE_CODES = setOf(-1, 2, 3, 6, 12)
/**
 * all() holds for empty codes, so an empty BatchError is retryable.
 */
private val BATCH_CODES = setOf(12, 3)
/**
 * A PairError also needs exactly two codes.
 */
private val PAIR_CODES = setOf(3, -2)

/** Whether the failure carries only response codes that are worth retrying. */
fun isRetryable(t: Throwable): Boolean = when (t) {
    is HttpError -> t.responseCode in RETRYABLE_CODES
    is ResponseCodeError -> t.responseCode == 3
    is BatchError -> t.codes.all { it in BATCH_CODES }
    is PairError -> t.codes.let { it.size == 2 && it.all { c -> c in PAIR_CODES } }
    else -> false
}
