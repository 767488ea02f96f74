package languages

import core.Analytics

/**
 * The language screen's events, tagged with the screen, where it was opened and its onboarding step.
 */
class LanguageAnalytics(
    private val analytics: Analytics,
    private val screen: String,
    private val stepIndex: Int,
    private val screenId: String
) {
    private fun track(event: String, extra: Map<String, String> = emptyMap()) =
        analytics.track("${screen}_$event", mapOf("source" to screenId, "step" to stepIndex.toString()) + extra)

    fun onShown() = track("shown")
    fun onSelected(tag: String) = track("selected", mapOf("language" to tag))
    fun onApplied(tag: String?) = track("applied", mapOf("language" to tag.orEmpty()))
    fun onScrolled() = track("scrolled")
    fun onAdRequested(type: AdType) = track("ad_requested", mapOf("ad" to type.name))
    fun onAdResult(type: AdType, loaded: Boolean) = track("ad_result", mapOf("ad" to type.name, "loaded" to loaded.toString()))
}
