/*
 * Reports ad and purchase revenue to the Singular SDK, which it initializes asynchronously when
 * constructed. The init block launches a coroutine on the given scope that reads the app instance
 * id, builds a config from the API key and secret string resources with that id as the custom user
 * id, and calls Singular.init, logging and swallowing any exception. The tracking methods call
 * Singular directly, and nothing here makes them wait for that coroutine.
 */
package analytics

import android.app.Application
import app.billing.PurchaseRecord
import com.singular.sdk.Singular
import com.singular.sdk.SingularAdData
import com.singular.sdk.SingularConfig
import com.telriro.ads.f_2
import config.Configuration
import core.AppInstanceId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import resources.R

/**
 * A Singular Analytics manager.
 */
internal class SingularManager(
    application: Application,
    scope: CoroutineScope,
    appInstanceId: AppInstanceId,
) {

    init {
        scope.launch {
            try {
                Logger.log("[SingularManager] Starting to fetch userId")
                val userId = appInstanceId.get()
                Logger.log("[SingularManager] userId fetched, value=$userId")
                val config = SingularConfig(
                    application.getString(R.string.singularApiKey),
                    application.getString(R.string.singularApiSecret)
                ).withCustomUserId(userId)

                Singular.init(
                    application,
                    config
                )
                Logger.log("[SingularManager] SDK initialized successfully")
            } catch (e: Exception) {
                // Any failure while fetching the id, building the config or initializing ends
                // here, leaving only a log line.
                Logger.log("[SingularManager] SDK initialization failed:" + e.message)
            }
        }

    }

    fun trackPaidAdImpression(paidImpressionData: f_2) {
        val revenue = paidImpressionData.f()
        // Zero or negative values stop here and are never sent.
        if (revenue <= 0) {
            Logger.log("[SingularManager] onPaidAdImpression() called. Revenue <= 0. Return.")
            return
        }
        // Used as a value with no else branch, so this compiles only while every AdNetwork case
        // has its own name.
        val networkName = when (paidImpressionData.c()) {
            Configuration.AdNetwork.ADMOB -> {
                "AdMob"
            }
            Configuration.AdNetwork.APPLOVIN -> {
                "AppLovin"
            }
        }

        val adRevenueData = SingularAdData(networkName, paidImpressionData.d(), revenue)
        adRevenueData.withAdUnitId(paidImpressionData.b())
        // A null value falls back to the literal unknown.
        adRevenueData.withNetworkName(paidImpressionData.e() ?: "unknown")
        adRevenueData.withAdType(paidImpressionData.a().toString())
        adRevenueData.put("premium_helper_version", "5.4.0-alpha15")

        Singular.adRevenue(adRevenueData)
    }

    fun trackPurchase(purchase: PurchaseRecord) {
        // Missing product details, offers or pricing phases all end the call silently without
        // reporting.
        val productDetails = purchase.productDetails ?: return

        val priceCurrencyCode: String
        val priceAmount: Long

        // Any type other than inapp is treated as a subscription, priced from the first offer's
        // first pricing phase.
        if (productDetails.productType == "inapp") {
            val offerDetails = productDetails.oneTimePurchaseOfferDetails ?: return
            priceCurrencyCode = offerDetails.priceCurrencyCode
            priceAmount = offerDetails.priceAmountMicros
        } else {
            val offerDetails = productDetails.subscriptionOfferDetails?.firstOrNull() ?: return
            val pricingPhase = offerDetails.pricingPhases?.pricingPhaseList?.firstOrNull() ?: return
            priceCurrencyCode = pricingPhase.priceCurrencyCode
            priceAmount = pricingPhase.priceAmountMicros
        }

        // Micros become units by dividing by one million, so 4_990_000 becomes 4.99.
        Singular.revenue(
            priceCurrencyCode,
            priceAmount.toDouble() / 1_000_000,
            purchase,
            mapOf("premium_helper_version" to "5.4.0-alpha15")
        )
    }
}
