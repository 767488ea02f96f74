/*
 * Tests where premium status comes from: purchases reported by BillingManager, the purchase
 * persisted in Preferences, an installed premium package, and the debug-only override. managers()
 * builds a fresh BillingManager on StandInBillingClient and a PremiumManager fed by its
 * purchaseUpdates. Every pair shares one Preferences and scope, so a later pair reads what an
 * earlier one stored. The init block waits for the app's own purchase restore before any test
 * touches that storage.
 */
package premium

import app.MainActivity
import app.billing.BillingManager
import app.billing.PurchaseRecord
import app.billing.PurchaseState
import app.billing.storePurchase
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.telriro.premiumhelper.Preferences
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import com.telriro.premiumhelper.PremiumHelper
import config.Configuration
import core.Analytics
import core.ReviewBypassManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playstore.StandInBillingClient
import util.Utils

@RunWith(RobolectricTestRunner::class)
class PremiumManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * SupervisorJob keeps one failing child from cancelling the others, and Default runs the
     * managers' work off the test thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val preferences = Preferences(app)

    init {
        // The app's own start restores the store's purchases into the same storage first.
        runBlocking { PremiumHelper.instance.purchasesRestored.join() }
    }

    private fun managers(debug: Boolean = false, config: Map<String, String> = emptyMap()): Pair<BillingManager, PremiumManager> {
        val configuration = Configuration(PremiumHelperConfiguration(MainActivity::class.java, isDebugMode = debug, configMap = config))
        // The client is built through the StandInBillingClient constructor reference, so no store
        // connection is made.
        val billing = BillingManager(scope, app, configuration, { false }, Dispatchers.IO, ::StandInBillingClient)
        return billing to PremiumManager(
            scope, billing.purchaseUpdates, preferences, configuration, Analytics(), PremiumHelper.instance.totoManager, app, Utils, ReviewBypassManager()
        )
    }

    @Test
    fun aPurchaseMakesPremiumAndIsPersistedUntilARestoreFindsNone() = runBlocking {
        val (billing, premium) = managers()
        assertFalse(premium.isPremium())
        val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
        // An OK result with one non-renewing lifetime purchase goes through purchaseUpdates to the
        // manager and marks it PAID.
        billing.onPurchasesUpdated(ok, mutableListOf(storePurchase("premium_lifetime", autoRenewing = false)))
        // first { it } suspends until the flow emits true, bounded at ten seconds.
        withTimeout(10_000) { premium.premiumStatusFlow.first { it } }
        assertEquals(PurchaseState.PAID, preferences.getPersistedPurchase()!!.status)
        assertEquals("premium_lifetime", preferences.getPersistedPurchase()!!.sku)
        // A new process reads premium back from storage.
        assertTrue(managers().second.isPremium())

        // Applying an empty purchase list drops premium and clears the persisted purchase.
        premium.applyPurchaseState(emptyList())
        assertFalse(premium.isPremium())
        assertNull(preferences.getPersistedPurchase())
    }

    @Test
    fun suspendedPurchasesGiveNoPremium() = runBlocking {
        val (_, premium) = managers()
        // Clears first so a purchase persisted by another test does not carry over.
        premium.applyPurchaseState(emptyList())
        val suspended = PurchaseRecord(storePurchase("premium_yearly", true, suspended = true), null, PurchaseState.SUSPENDED)
        premium.applyPurchaseState(listOf(suspended))
        assertFalse(premium.isPremium())
        // A SUSPENDED subscription gives no premium, yet isPremiumPurchased stays true.
        assertTrue(preferences.isPremiumPurchased)
    }

    @Test
    fun premiumPackageAndDebugOverrideGivePremium() {
        val packages = mapOf("ph_premium_packages" to "com.example.pro,com.example.key")
        // Comma-separated package names; premium holds only once one of them is installed.
        assertFalse(managers(config = packages).second.isPremium())
        // Installs com.example.key, the second listed package.
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.example.key" })
        assertTrue(managers(config = packages).second.isPremium())

        val release = managers().second
        release.setPremiumEnabled(true)
        // setPremiumEnabled has no effect on a non-debug config; with isDebugMode true it makes
        // isPremium return true.
        assertFalse(release.isPremium())
        val debug = managers(debug = true).second
        debug.setPremiumEnabled(true)
        assertTrue(debug.isPremium())
    }
}
