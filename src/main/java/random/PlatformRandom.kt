package random

import java.util.Random

/**
 * Implements Random using Java Random.
 */
class PlatformRandom : AbstractRandom() {

    /**
     * Every draw of this instance uses whatever Random the holder returns.
     */
    private val randomHolder = PlatformRandomHolder()

    override fun getRandom(): Random = randomHolder.get()

}
