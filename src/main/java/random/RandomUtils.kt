/*
 * Range validation and bit arithmetic used by the random generators.
 */
package random

internal fun rangeIsEmptyMessage(from: Any, until: Any): String =
    "Random range is empty: [$from, $until)."

internal fun checkRangeNotEmpty(from: Int, until: Int) {
    require(until > from) { rangeIsEmptyMessage(from, until) }
}

/**
 * bitCount 0 gives a zero mask, so the result is 0.
 */
internal fun Int.takeUpperBits(bitCount: Int): Int =
    (this ushr (32 - bitCount)) and (-bitCount).shr(31)

/**
 * Example: 8 has 28 leading zeros, giving 3.
 */
internal fun Int.floorLog2(): Int = 31 - this.countLeadingZeroBits()
