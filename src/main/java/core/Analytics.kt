/*
 * Turns each SDK event into one logcat line through track. The typed methods only choose the event
 * name and build a map of string parameters. Paywall events share the source, paywall type, layout
 * and screen mode fields built by paywall, with event-specific keys added on top. Null values
 * appear as "null" or as an empty string, depending on the method.
 */
package core

import android.util.Log
import app.billing.PurchaseRecord
import paywall.PaywallType
import theme.ScreenMode

/**
 * The SDK's analytics events. No analytics service is part of the app, so each event is written
 * to logcat under [TAG] with its parameters.
 */
public class Analytics {

    public fun track(event: String, params: Map<String, Any?> = emptyMap()) {
        // For example, track("offer_loaded", mapOf("sku" to "pro")) logs "offer_loaded {sku=pro}",
        // and an empty map logs the event name alone.
        Log.i(TAG, if (params.isEmpty()) event else "$event $params")
    }

    public fun setUserProperty(name: String, value: Boolean) {
        Log.i(TAG, "user property $name=$value")
    }

    public fun trackConsentFormRequired(): Unit = track("consent_form_required")

    public fun trackConsentObtained(): Unit = track("consent_obtained")

    /**
     * A null response code or time is sent as the string "null", through toString.
     */
    public fun trackStartLikeProInit(productId: String, totoResponseCode: Int?, totoResponseTime: Long?, isInitTimerExpired: Boolean): Unit =
        track(
            "start_like_pro_init",
            mapOf(
                "product_id" to productId, "toto_response_code" to totoResponseCode.toString(),
                "toto_response_time" to totoResponseTime.toString(), "init_timer_expired" to isInitTimerExpired.toString()
            )
        )

    public fun trackPaywallShown(): Unit = track("paywall_shown")

    public fun trackPaywallAction(source: String, paywallType: PaywallType, layoutId: String?, screenMode: ScreenMode): Unit =
        track("paywall_action", paywall(source, paywallType, layoutId, screenMode))

    public fun trackOfferLoaded(sku: String): Unit = track("offer_loaded", mapOf("sku" to sku))

    public fun trackOfferError(error: String): Unit = track("offer_error", mapOf("error" to error))

    public fun trackOfferShown(sku: String, source: String, paywallType: PaywallType, layoutId: String?, screenMode: ScreenMode): Unit =
        track("offer_shown", paywall(source, paywallType, layoutId, screenMode) + ("sku" to sku))

    public fun trackLoadFailure(source: String, sku: String, paywallType: PaywallType, error: String): Unit =
        track("offer_load_failure", mapOf("source" to source, "sku" to sku, "paywall_type" to paywallType.name, "error" to error))

    public fun trackPurchaseStart(source: String, sku: String, paywallType: PaywallType, layoutId: String?, screenMode: ScreenMode): Unit =
        track("purchase_started", paywall(source, paywallType, layoutId, screenMode) + ("sku" to sku))

    public fun trackPurchaseSuccess(
        source: String, sku: String, purchase: PurchaseRecord, orderId: String?,
        paywallType: PaywallType, layoutId: String?, screenMode: ScreenMode
    ): Unit = track(
        "purchase_success",
        paywall(source, paywallType, layoutId, screenMode) +
            mapOf("sku" to sku, "order_id" to orderId.orEmpty(), "state" to purchase.state.name)
    )

    public fun trackPurchaseError(
        source: String, sku: String, responseCode: Int, debugMessage: String,
        paywallType: PaywallType, layoutId: String?, screenMode: ScreenMode
    ): Unit = track(
        "purchase_error",
        paywall(source, paywallType, layoutId, screenMode) +
            mapOf("sku" to sku, "response_code" to responseCode.toString(), "message" to debugMessage)
    )

    /**
     * A null layout id becomes an empty string, and the enums are sent by name.
     */
    private fun paywall(source: String, paywallType: PaywallType, layoutId: String?, screenMode: ScreenMode) = mapOf(
        "source" to source, "paywall_type" to paywallType.name, "layout" to layoutId.orEmpty(), "screen_mode" to screenMode.name
    )

    public fun onFlowStarted(): Unit = track("start_flow_started")

    public fun onPremiumOfferingDisabled(): Unit = track("premium_offering_disabled")

    public fun onIntroStarted(): Unit = track("intro_started")

    public fun onIntroCompleted(): Unit = track("intro_completed")

    public fun onPaywallCompleted(sku: String, offerLoaded: Boolean): Unit =
        track("paywall_completed", mapOf("sku" to sku, "offer_loaded" to offerLoaded.toString()))

    public companion object {
        // Filtering logcat on this tag shows every event.
        public const val TAG: String = "PremiumHelperAnalytics"
    }
}
