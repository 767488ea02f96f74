/*
 * Sends the stored purchase, the app's version and install time, the user id and the given token
 * to the repository, then reports the outcome to analytics. register reads the purchase info first
 * and stops early without it. Otherwise it builds one request, and any failure is reported to
 * analytics and then thrown to the caller.
 */
package com.telriro.premiumhelper.toto

import android.content.Context
import com.telriro.premiumhelper.Preferences
import com.telriro.premiumhelper.billing.PersistedPurchaseInfo
import java.util.concurrent.CancellationException
import retrofit2.HttpException

/**
 * Registers an FCM token with the Toto backend.
 *
 * The request body is built from the stored purchase data and local state.
 */
internal class TotoFcmRegistration(
    private val context: Context,
    private val preferences: Preferences,
    private val utils: TotoUtils,
    private val userId: suspend () -> String,
    private val userAgent: String,
    private val analytics: TotoAnalytics,
    private val repository: TotoServiceRepository,
) {

    suspend fun register(fcmToken: String) {
        val purchaseData: PersistedPurchaseInfo = preferences.getPersistedPurchase()
            ?: run {
                // Without stored purchase info the method logs a warning and returns normally.
                // Nothing is sent, nothing is reported to analytics and nothing is thrown.
                totoLog.warn("register: called with no purchase data")
                return
            }

        val response = try {
            // userId() is called inside the try, so a failure there is also reported as a failed
            // registration. Install time goes through integer division by 1000, e.g. 1700000000123
            // becomes 1700000000.
            repository.registerFcmToken(
                userAgent = userAgent,
                request = RegisterTotoRequest(
                    appPackage = context.packageName,
                    osVersion = utils.getVersion(context),
                    osInstalled = utils.installTime(context) / 1000,
                    userId = userId(),
                    productId = purchaseData.sku,
                    purchaseToken = purchaseData.purchaseToken,
                    fcmToken = fcmToken,
                    offer = purchaseData.registerOffer
                )
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown ahead of the generic catch, so a cancelled coroutine is
            // never reported to analytics as a failed registration.
            throw e
        } catch (e: Exception) {
            analytics.onRegisterFailed(e)
            throw e
        }
        totoLog.debug("register: HTTP ${response.info.responseCode}, offer ${purchaseData.registerOffer}")
        analytics.onRegisterResponse(response.info)
        // A response that arrives but is not successful still reaches analytics first, then
        // surfaces as an HttpException built from response.data.
        if (!response.info.isSuccess) {
            throw HttpException(response.data)
        }
    }
}
