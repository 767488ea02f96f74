/*
 * Contract for checking whether privacy options are needed and for suspending while consent is
 * gathered.
 */
package consent

import android.app.Activity

interface ConsentGatherer {
    fun isPrivacyOptionsRequired(): Boolean
    suspend fun gatherConsent(activity: Activity): ConsentStatus
}
