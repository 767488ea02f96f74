/*
 * Gathers and tracks the user's ad consent through the User Messaging Platform and publishes each
 * outcome into one shared state flow. At construction it launches two coroutines. The first skips
 * consent for premium users or when the config flag is off. Otherwise it waits for the first
 * started activity, refreshes consent info and posts a status if ads can already be requested. The
 * second coroutine logs every non-null status. gatherConsent repeats the refresh on demand, shows
 * the form when the platform requires it, and records whether consent turned from required to
 * obtained in that call; small listener classes bridge the platform callbacks to suspended
 * continuations.
 */
package consent

import android.app.Activity
import android.app.Application
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import core.Analytics
import core.ConfigKeys
import config.Configuration
import com.telriro.premiumhelper.Preferences
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlin.coroutines.resume
import premium.PremiumStatusSource
import logging.Logger
import util.ActivityLifecycleCallbacksAdapter

internal class ConsentManager(
    private val application: Application,
    private val phScope: CoroutineScope,
    private val analytics: Analytics,
    private val configuration: Configuration,
    private val preferences: Preferences,
    private val premiumApi: PremiumStatusSource
) : ConsentGatherer {

    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(application)
    /**
     * Starts as null, so getConsentResult suspends until a first status is posted. Because it is a
     * StateFlow, posting a status equal to the current one changes nothing, so each change is
     * logged once.
     */
    private val consentResult = MutableStateFlow<ConsentStatus?>(null)
    /**
     * Written only by gatherConsent. It is true only when that call saw the status go from
     * Required to Obtained; every other path resets it to false.
     */
    private var consentFormShownInSession = false

    init {
        phScope.launch {
            if (shouldSkipConsent()) {
                postConsentResult(ConsentStatus.NotRequired)
                return@launch
            }

            // The update request needs an Activity, so this waits for one to start.
            val activity = awaitActivity()
            // The returned error is not checked; the status that consentInformation holds
            // afterwards decides what follows.
            requestConsentInfoUpdate(activity)

            // When ads cannot yet be requested nothing is posted, so consentResult stays null
            // until gatherConsent posts.
            if (consentInformation.canRequestAds()) {
                postConsentResult()
            }
        }

        // Runs for the life of phScope and logs each new non-null status.
        phScope.launch {
            consentResult.filterNotNull()
                .collect(ConsentResultCollector)
        }
    }

    private fun isConsentRequestDisabled(): Boolean {
        return !configuration.get(ConfigKeys.PH_CONSENT_REQUEST_ENABLED)
    }

    /**
     * Premium users and a disabled config flag are treated alike: gatherConsent reports
     * NotRequired and isPrivacyOptionsRequired reports false.
     */
    private fun shouldSkipConsent(): Boolean {
        return premiumApi.isPremium() || isConsentRequestDisabled()
    }

    /**
     * Resumes with the form's error, or with null, when the platform calls the dismissed listener.
     */
    private suspend fun showConsentFormIfRequired(activity: Activity): FormError? =
        suspendCancellableCoroutine { continuation ->
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity, FormDismissedListener(continuation)
            )
        }

    /**
     * With no argument the status comes from the current consent information; for example,
     * REQUIRED becomes Required.
     */
    private fun postConsentResult(status: ConsentStatus? = null) {
        consentResult.tryEmit(status ?: consentInformation.toConsentStatus())
    }

    /**
     * Resumes with null on success or with the FormError on failure, through the wrapper classes
     * below.
     */
    private suspend fun requestConsentInfoUpdate(activity: Activity): FormError? =
        suspendCancellableCoroutine { continuation ->
            val debugSettings = ConsentDebugSettings.Builder(application).build()

            // Requests are never tagged as under the age of consent.
            val params = ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(debugSettings)
                .build()

            val success = SuccessCallback(continuation)
            val failure = FormErrorCallback(continuation)
            consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                UpdateSuccessListener(success),
                UpdateFailureListener(failure)
            )
        }

    /**
     * Logs every new consent result.
     */
    private object ConsentResultCollector : FlowCollector<ConsentStatus> {
        override suspend fun emit(value: ConsentStatus) {
            logResult(value)
        }

        private fun logResult(status: ConsentStatus) {
            Logger.log("ConsentManager: New consent RESULT - $status")
        }
    }

    /**
     * Hands the dismissal error, possibly null, back to the suspended showConsentFormIfRequired.
     */
    private class FormDismissedListener(
        private val continuation: CancellableContinuation<FormError?>
    ) : ConsentForm.OnConsentFormDismissedListener {
        override fun onConsentFormDismissed(error: FormError?) {
            Logger.log("ConsentManager: loadAndShowConsentFormIfRequired completed. Error - ${error?.message}")
            continuation.resume(error)
        }
    }

    /**
     * Failure half of requestConsentInfoUpdate: it resumes with the error, so the caller gets a
     * value instead of an exception.
     */
    private class FormErrorCallback(
        private val continuation: CancellableContinuation<FormError?>
    ) : (FormError) -> Unit {
        override fun invoke(error: FormError) {
            Logger.log("ConsentManager: requestConsentInfoUpdate FAILED. Error - ${error.message}")
            continuation.resume(error)
        }
    }

    /**
     * Success half of requestConsentInfoUpdate: it resumes with null, meaning no error.
     */
    private class SuccessCallback(
        private val continuation: CancellableContinuation<FormError?>
    ) : () -> Unit {
        override fun invoke() {
            Logger.log("ConsentManager: requestConsentInfoUpdate SUCCESS")
            continuation.resume(null)
        }
    }

    private class UpdateFailureListener(
        private val onFailure: (FormError) -> Unit
    ) : ConsentInformation.OnConsentInfoUpdateFailureListener {
        override fun onConsentInfoUpdateFailure(error: FormError) {
            onFailure(error)
        }
    }

    /**
     * Wrapper for a simple callback without input params
     */
    private class UpdateSuccessListener(
        private val onSuccess: () -> Unit
    ) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
        override fun onConsentInfoUpdateSuccess() {
            onSuccess()
        }
    }

    /**
     * Any platform value other than the three listed, such as UNKNOWN, becomes Unknown, which does
     * not allow ads.
     */
    private fun ConsentInformation.toConsentStatus() = when (consentStatus) {
        ConsentInformation.ConsentStatus.NOT_REQUIRED -> ConsentStatus.NotRequired
        ConsentInformation.ConsentStatus.REQUIRED -> ConsentStatus.Required
        ConsentInformation.ConsentStatus.OBTAINED -> ConsentStatus.Obtained
        else -> ConsentStatus.Unknown
    }

    /**
     * Resumes with the first activity that starts after the listener is registered. An activity
     * that had already started before this call is not reported.
     */
    private suspend fun awaitActivity(): Activity = suspendCancellableCoroutine { cont ->
        val lifecycleListener = ActivityStartWaiter(cont)
        // Cancellation removes the listener so it does not outlive the waiting coroutine.
        cont.invokeOnCancellation {
            application.unregisterActivityLifecycleCallbacks(lifecycleListener)
        }
        application.registerActivityLifecycleCallbacks(lifecycleListener)
    }

    private inner class ActivityStartWaiter(
        private val continuation: CancellableContinuation<Activity>
    ) : ActivityLifecycleCallbacksAdapter() {
        override fun onActivityStarted(activity: Activity) {
            // The isActive check stops a cancelled continuation from being resumed. Unregistering
            // first means later starts are ignored.
            if (continuation.isActive) {
                application.unregisterActivityLifecycleCallbacks(this)
                continuation.resume(activity)
            }
        }
    }

    /**
     * Returns `true` if privacy options are required for the current user.
     */
    override fun isPrivacyOptionsRequired(): Boolean {
        // When consent is skipped, the privacy options entry is never needed.
        if (shouldSkipConsent()) {
            return false
        }
        return consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    }

    override suspend fun gatherConsent(activity: Activity): ConsentStatus {
        // no need to show consent form for premium users or when consent request is disabled
        if (shouldSkipConsent()) {
            consentFormShownInSession = false
            val skipConsent = ConsentStatus.NotRequired
            postConsentResult(skipConsent)
            return skipConsent
        }

        // A status already posted that allows ads is returned without contacting the platform
        // again.
        consentResult.value?.let {
            if (it.canRequestAds()) {
                consentFormShownInSession = false
                return it
            }
        }

        requestConsentInfoUpdate(activity)

        // Captured before the form is shown, so the later check can spot a change. For example,
        // Required then Obtained sets the session flag, while Obtained both times does not.
        val consentRequired = consentInformation.toConsentStatus() == ConsentStatus.Required

        if (consentRequired) {
            // Tracked before the form is shown, so it counts even if the user dismisses the form
            // without consenting.
            analytics.trackConsentFormRequired()
        }

        // The returned error is not used; the outcome is read from consentInformation afterwards.
        showConsentFormIfRequired(activity)

        consentFormShownInSession =
            consentRequired && consentInformation.toConsentStatus() == ConsentStatus.Obtained

        if (consentFormShownInSession) {
            analytics.trackConsentObtained()
        }

        // Posts the refreshed status, replacing any earlier one, so the value read on the next
        // line is normally this status.
        postConsentResult()
        return consentResult.value ?: ConsentStatus.Unknown
    }

    fun isConsentFormShown(): Boolean {
        // Checks only the stored consent status, so it is also true for consent obtained in an
        // earlier session.
        val consentFormShown = consentInformation.toConsentStatus() == ConsentStatus.Obtained
        Logger.log("ConsentManager: isConsentFormShown - $consentFormShown")
        return consentFormShown
    }

    fun isConsentFormShownInCurrentSession(): Boolean {
        Logger.log("ConsentManager: isConsentFormShownInCurrentSession - $consentFormShownInSession")
        return consentFormShownInSession
    }

    fun showPrivacyOptionsForm(activity: Activity) {
        // The close callback only logs; the form error is not inspected.
        UserMessagingPlatform.showPrivacyOptionsForm(activity) { formError -> logFormClosed(formError) }
    }

    private fun logFormClosed(formError: FormError?) {
        Logger.log("ConsentManager: ConsentForm was closed")
    }

    /**
     * Waits until a consent result is available and returns it
     */
    suspend fun getConsentResult() =
        consentResult.filterNotNull().first()
}
