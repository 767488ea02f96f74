package startflow

/**
 * A start-flow step. [name] is the token stored with the remaining steps and read from config.
 */
public sealed class FlowStep(public val name: String) {
    public data object Paywall : FlowStep("paywall")
    public data object Intro : FlowStep("intro")
    /**
     * A Screen whose id is "paywall" or "intro" is read back as that built-in step.
     */
    public data class Screen(public val id: String) : FlowStep(id)

    internal companion object {
        /**
         * Unknown tokens become Screen steps, so misspelled config ids are not rejected.
         */
        fun fromId(id: String) = when (id) {
            "paywall" -> Paywall
            "intro" -> Intro
            else -> Screen(id)
        }
    }
}
