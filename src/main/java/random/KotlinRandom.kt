package random

import platform.Platform
import java.io.Serializable

/**
 * A pseudo-random number generator.
 */
abstract class KotlinRandom {

    /**
     * Returns an [Int] whose lowest [bitCount] bits are random.
     */
    abstract fun nextBits(bitCount: Int): Int

    /**
     * Returns the next pseudorandom, uniformly distributed [Int] value
     * from this random number generator's sequence.
     */
    abstract fun nextInt(): Int

    /**
     * Returns a pseudorandom, uniformly distributed [Int] value
     * between 0 (inclusive) and the specified [until] (exclusive)
     * drawn from this random number generator's sequence.
     *
     * @throws IllegalArgumentException if [until] is non-positive.
     */
    abstract fun nextIntUntil(until: Int): Int

    /**
     * Returns a pseudorandom, uniformly distributed [Int] value
     * between the specified [from] (inclusive) and [until] (exclusive)
     * drawn from this random number generator's sequence.
     *
     * [from] can be negative, but must be less than [until].
     * If the difference `until - from` is negative or exceeds the [Int] range,
     * the function calls [nextInt] repeatedly until it produces a value in the range.
     *
     * @throws IllegalArgumentException if [from] is greater than or equal to [until].
     */
    open fun nextIntRange(from: Int, until: Int): Int {
        // An empty or reversed range throws before any value is drawn.
        checkRangeNotEmpty(from, until)

        fun boundedNextInt(origin: Int, bound: Int): Int {
            var r: Int
            val n = bound - origin
            // A span above Int.MAX_VALUE wraps around. A span of exactly 2^31 becomes
            // Int.MIN_VALUE, which still counts as a power of two and draws 31 bits.
            if (n > 0 || n == Int.MIN_VALUE) {
                // For a power of two, draw floorLog2(n) bits directly. For example, n = 8 draws 3
                // bits, giving 0..7.
                if (n and -n == n) {  // power of two
                    r = nextBits(n.floorLog2())
                } else {
                    // Bits span 0..Int.MAX_VALUE. When bits falls in the last partial block of n
                    // values, bits - r + n - 1 overflows and the draw is retried, so every
                    // remainder is equally likely.
                    do {
                        val bits = nextInt() ushr 1
                        r = bits.rem(n)
                    } while (bits - r + (n - 1) < 0) // Ignore results near overflow
                }
                // Shifts the result from 0 until n to from until until.
                r += origin
            } else {  // range not representable as positive Int
                // The span exceeds 2^31, so more than half of all Int values are in range, and
                // this loop usually ends within two draws.
                while (true) {
                    r = nextInt()
                    if (r in origin until bound)
                        break
                }
            }

            return r
        }

        return boundedNextInt(origin = from, bound = until)
    }

    /**
     * The default instance; delegates every call to the platform's default random.
     */
    companion object Default : KotlinRandom(), Serializable {

        /**
         * Fetched once when Default is initialized; all of Default's calls then go to this
         * instance.
         */
        private val defaultRandom: KotlinRandom = Platform.defaultRandom()

        override fun nextBits(bitCount: Int): Int =
            defaultRandom.nextBits(bitCount)

        override fun nextInt(): Int =
            defaultRandom.nextInt()

        override fun nextIntUntil(until: Int): Int =
            defaultRandom.nextIntUntil(until)

        override fun nextIntRange(from: Int, until: Int): Int =
            defaultRandom.nextIntRange(from, until)

    }

}
