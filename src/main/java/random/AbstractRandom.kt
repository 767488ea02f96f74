/*
 * Adapts a java.util.Random from getRandom to KotlinRandom, fetching it on every call.
 */
package random

import java.util.Random

/**
 * Implements Random using Java Random.
 */
abstract class AbstractRandom : KotlinRandom() {

    abstract fun getRandom(): Random

    /**
     * Keeps the top bitCount bits of one 32-bit draw.
     */
    override fun nextBits(bitCount: Int): Int =
        (getRandom().nextInt().takeUpperBits(bitCount))

    override fun nextInt(): Int = getRandom().nextInt()

    override fun nextIntUntil(until: Int): Int = getRandom().nextInt(until)

}
