/*
 * Checks the billing layer against the store client the tests supply. The first test looks offers
 * up by product id and launches a purchase flow. It expects a cancelled, unpaid result on the
 * premium manager's purchase state flow, and expects nothing owned after a restore. The second
 * test feeds store-shaped purchases into onPurchasesUpdated and reads the classified states back
 * from purchaseUpdates. storePurchase builds each purchase from JSON, with its purchase time moved
 * back by whole days.
 */
package app.billing

import android.app.Activity
import app.MainActivity
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import com.telriro.premiumhelper.toto.TotoOffer
import config.Configuration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import playstore.StandInBillingClient

/**
 * This is one day in milliseconds, 86,400,000. The Long type makes daysAgo * DAY a Long, so 30
 * days (2,592,000,000) does not overflow Int.
 */
private const val DAY = 24 * 60 * 60 * 1000L

/** A purchase as the store reports it; the stand-in itself never makes one. */
fun storePurchase(sku: String, autoRenewing: Boolean, suspended: Boolean = false, daysAgo: Int = 0) = Purchase(
    """{"orderId":"GPA.$sku","productId":"$sku","purchaseTime":${System.currentTimeMillis() - daysAgo * DAY},
    "purchaseState":0,"purchaseToken":"token-$sku","autoRenewing":$autoRenewing,"acknowledged":false,
    "suspended":$suspended}""",
    "signature"
)

/**
 * The tests get an Application and a main looper, and they advance the looper by hand with
 * ShadowLooper.idleMainLooper.
 */
@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun offersLoadAndAPurchaseEndsUnpaid() = runBlocking {
        val helper = PremiumHelper.instance
        val offer = helper.billing.getOffer("premium_monthly_trial")
        // The trial offer's first pricing phase lasts seven days, written as an ISO-8601 period.
        assertEquals("P7D", offer.productDetails.pricingPhase()!!.billingPeriod)
        assertEquals("premium_lifetime", helper.billing.getOffer("premium_lifetime").productId)
        // getOffer suspends, so the assertion's lambda needs its own runBlocking, and an id the
        // store lacks surfaces as ProductNotFoundException.
        assertThrows(ProductNotFoundException::class.java) { runBlocking { helper.billing.getOffer("not_in_store") } }

        // onSubscription is a SharedFlow operator. The flow is launched only after the collector
        // signals it has subscribed, so a result emitted earlier cannot slip past a flow that has
        // no replay.
        val subscribed = CompletableDeferred<Unit>()
        // Collecting on Dispatchers.Default leaves the runBlocking thread free to pump the main
        // looper below.
        val outcome = async(Dispatchers.Default) {
            helper.premiumManager.purchaseStateFlow.onSubscription { subscribed.complete(Unit) }.first()
        }
        subscribed.await()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        helper.billing.launchBillingFlow(activity, offer, TotoOffer.Onboarding)
        // The purchase result is delivered through main-looper work, so the looper is idled every
        // 10 ms until the collector holds its first value.
        while (!outcome.isCompleted) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        // The store answers this purchase with USER_CANCELED, and the result counts as not
        // successful.
        assertEquals(BillingResponseCode.USER_CANCELED, outcome.await().billingResult.responseCode)
        assertFalse(outcome.await().success)

        helper.restorePurchases()
        assertTrue(helper.billing.queryPurchaseInfos().isEmpty())
        assertFalse(helper.premiumManager.isPremium())
    }

    @Test
    fun purchasesAreClassified(): Unit = runBlocking {
        val config = Configuration(PremiumHelperConfiguration(MainActivity::class.java))
        // This manager is built directly, not taken from PremiumHelper.instance. Its scope sits on
        // a SupervisorJob, so one failed child does not cancel the others. It also gets a lambda
        // that always returns false and the client's constructor reference.
        val billing = BillingManager(
            CoroutineScope(SupervisorJob() + Dispatchers.Default), app, config, { false }, Dispatchers.IO, ::StandInBillingClient
        )
        // The order matters, because the states below are compared position by position. A
        // renewing trial bought today is TRIAL, and one bought 30 days ago, past its 7-day phase,
        // is PAID. A non-renewing one is TRIAL_CANCELLED today and SUBSCRIPTION_CANCELLED after 30
        // days. A suspended one is SUSPENDED, and an unknown product is UNKNOWN.
        val purchases = listOf(
            storePurchase("premium_lifetime", autoRenewing = false),
            storePurchase("premium_monthly_trial", autoRenewing = true),
            storePurchase("premium_monthly_trial", autoRenewing = true, daysAgo = 30),
            storePurchase("premium_monthly_trial", autoRenewing = false),
            storePurchase("premium_monthly_trial", autoRenewing = false, daysAgo = 30),
            storePurchase("premium_yearly", autoRenewing = true, suspended = true),
            storePurchase("not_in_store", autoRenewing = true),
        )
        // This is the store's listener callback, called directly with an OK result. It takes a
        // MutableList, hence toMutableList.
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), purchases.toMutableList())
        val event = billing.purchaseUpdates.first()
        assertEquals(
            listOf(
                PurchaseState.PAID, PurchaseState.TRIAL, PurchaseState.PAID, PurchaseState.TRIAL_CANCELLED,
                PurchaseState.SUBSCRIPTION_CANCELLED, PurchaseState.SUSPENDED, PurchaseState.UNKNOWN
            ),
            event.purchases.map { it.state }
        )

        // The store refuses to acknowledge what it does not know of, and the call fails, so it is
        // tried again.
        assertThrows(BillingException::class.java) { runBlocking { billing.acknowledgeAll(event.purchases.take(1)) } }
    }
}
