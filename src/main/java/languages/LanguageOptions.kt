package languages

/** Where the continue action sits: in the top bar, or as a button at the bottom. */
enum class CtaPosition {
    TOP, BOTTOM_CTA;

    companion object {
        fun from(value: String) = if (value.equals("top", ignoreCase = true)) TOP else BOTTOM_CTA
    }
}

/** Where the ad slot sits. */
enum class AdPosition {
    TOP, BOTTOM;

    companion object {
        fun from(value: String) = if (value.equals("top", ignoreCase = true)) TOP else BOTTOM
    }
}

/** The ad the language screen shows; a banner has its height in dp. */
enum class AdType(val bannerSize: Int?) {
    NONE(null), NATIVE(null), BANNER(50);

    companion object {
        fun from(value: String) = entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: NONE
    }
}

/** One ad request: the slot it is for. */
data class AdRequest(val placement: String)

object AdRequestFactory {
    /** A request for the language screen's slot, at [stepIndex] of the onboarding. */
    fun create(stepIndex: Int, type: AdType) = AdRequest("language_${stepIndex}_${type.name.lowercase()}")
}
