package frequency

/**
 * The least time between two interstitials: capping passes once [seconds] have gone by since the
 * last update.
 */
class InterstitialCapping private constructor(private val seconds: () -> Long, private var lastTime: Long) {

    fun isCappingPassed(): Boolean = remainingTime() == 0L

    /** Milliseconds until capping passes. */
    fun remainingTime(): Long = (seconds() * 1000 - (System.currentTimeMillis() - lastTime)).coerceAtLeast(0)

    fun update() {
        lastTime = System.currentTimeMillis()
    }

    fun reset() {
        lastTime = 0
    }

    companion object {
        /** Starts from [lastTimestamp]; with [cappedFromStart] a first ad must wait too. */
        fun create(seconds: () -> Long, lastTimestamp: Long, cappedFromStart: Boolean) =
            InterstitialCapping(seconds, if (cappedFromStart && lastTimestamp == 0L) System.currentTimeMillis() else lastTimestamp)
    }
}
