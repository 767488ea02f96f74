package platform

import random.KotlinRandom
import random.PlatformRandom

/**
 * What the platform provides to the random package.
 */
object Platform {
    fun defaultRandom(): KotlinRandom = PlatformRandom()
}
