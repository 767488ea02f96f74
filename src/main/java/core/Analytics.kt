package core

import android.util.Log

/**
 * The SDK's analytics events. No analytics service is part of the app, so each event is written
 * to logcat under [TAG] with its parameters.
 */
public class Analytics {

    public fun track(event: String, params: Map<String, String> = emptyMap()) {
        Log.i(TAG, if (params.isEmpty()) event else "$event $params")
    }

    public fun setUserProperty(name: String, value: Boolean) {
        Log.i(TAG, "user property $name=$value")
    }

    public fun trackConsentFormRequired(): Unit = track("consent_form_required")

    public fun trackConsentObtained(): Unit = track("consent_obtained")

    public fun onFlowStarted(): Unit = track("start_flow_started")

    public fun onPremiumOfferingDisabled(): Unit = track("premium_offering_disabled")

    public fun onIntroStarted(): Unit = track("intro_started")

    public fun onIntroCompleted(): Unit = track("intro_completed")

    public fun onPaywallCompleted(sku: String, offerLoaded: Boolean): Unit =
        track("paywall_completed", mapOf("sku" to sku, "offer_loaded" to offerLoaded.toString()))

    public companion object {
        public const val TAG: String = "PremiumHelperAnalytics"
    }
}
