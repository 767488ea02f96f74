/*
 * Consent outcomes, each fixed to whether ads may be requested; only NotRequired and Obtained
 * allow it.
 */
package consent

sealed class ConsentStatus(private val canRequestAds: Boolean) {
    data object Unknown : ConsentStatus(false)
    data object NotRequired : ConsentStatus(true)
    data object Required : ConsentStatus(false)
    data object Obtained : ConsentStatus(true)

    fun canRequestAds() = canRequestAds
}
