/*
 * Stand-in for Google's consent service (User Messaging Platform), which is not served here: only
 * the members the app calls. It stores the user's consent status on the device, says consent is
 * required until the consent form has been shown, and treats the shown form as accepted.
 */
package com.google.android.ump

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

object UserMessagingPlatform {
    private var information: StoredConsentInformation? = null

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation =
        information?.takeIf { it.context == context.applicationContext }
            ?: StoredConsentInformation(context.applicationContext).also { information = it }

    /** Shows the consent form when consent is required; the shown form counts as accepted. */
    @JvmStatic
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        // No form appears in this stub: a REQUIRED status is stored as OBTAINED and the listener
        // runs at once with no error, whereas UMP first shows the form to the user.
        val information = getConsentInformation(activity) as StoredConsentInformation
        if (information.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
            information.store(ConsentInformation.ConsentStatus.OBTAINED)
        }
        listener.onConsentFormDismissed(null)
    }

    /** Opens the privacy options: a dialog telling where the consent is kept. */
    @JvmStatic
    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        // This is only a notice, and the stored status stays as it is, unlike UMP's privacy form,
        // where the user can change the choice.
        AlertDialog.Builder(activity)
            .setTitle("Privacy options")
            .setMessage("Your consent is stored on this device.")
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { listener.onConsentFormDismissed(null) }
            .show()
    }
}

interface ConsentInformation {
    val consentStatus: Int
    val privacyOptionsRequirementStatus: PrivacyOptionsRequirementStatus

    fun canRequestAds(): Boolean

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    )

    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    enum class PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }
}

private class StoredConsentInformation(val context: Context) : ConsentInformation {
    private val prefs = context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE)

    override val consentStatus: Int
        get() = prefs.getInt("status", ConsentInformation.ConsentStatus.UNKNOWN)

    override val privacyOptionsRequirementStatus: ConsentInformation.PrivacyOptionsRequirementStatus
        get() = if (consentStatus == ConsentInformation.ConsentStatus.UNKNOWN) ConsentInformation.PrivacyOptionsRequirementStatus.UNKNOWN
        else ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    override fun canRequestAds(): Boolean = consentStatus == ConsentInformation.ConsentStatus.OBTAINED

    fun store(status: Int) {
        prefs.edit().putInt("status", status).commit()
    }

    override fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener,
        onFailure: ConsentInformation.OnConsentInfoUpdateFailureListener
    ) {
        // The parameters are ignored and onFailure never runs: any status but OBTAINED becomes
        // REQUIRED, whereas UMP asks its server and may answer NOT_REQUIRED.
        if (consentStatus != ConsentInformation.ConsentStatus.OBTAINED) store(ConsentInformation.ConsentStatus.REQUIRED)
        onSuccess.onConsentInfoUpdateSuccess()
    }
}

class ConsentForm private constructor() {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }
}

class FormError(val message: String)

class ConsentDebugSettings private constructor() {
    class Builder(context: Context) {
        fun build() = ConsentDebugSettings()
    }
}

class ConsentRequestParameters private constructor(val isTagForUnderAgeOfConsent: Boolean) {
    class Builder {
        private var underAge = false

        fun setTagForUnderAgeOfConsent(underAge: Boolean) = apply { this.underAge = underAge }

        fun setConsentDebugSettings(settings: ConsentDebugSettings) = this

        fun build() = ConsentRequestParameters(underAge)
    }
}
