package random

import java.util.Random

/**
 * Gives each thread its own java.util.Random.
 */
internal class PlatformRandomHolder : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
