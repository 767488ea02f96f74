/*
 * Drives the interstitial manager through its refusals and its capping, using the test
 * interstitial screen. Each test records callback events as strings in one list, in arrival order,
 * and waits on that list with awaitUntil. A refusal arrives as "failed:" followed by the error.
 * manager() builds a fresh InterstitialManager with a fixed premium flag and extra config entries
 * over a base ad unit entry, and loads its configuration before returning it. Capping state lives
 * in Preferences(app), which every manager shares, so a later manager sees earlier shows.
 */
package app.interstitial

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.InitializationProvider
import app.MainActivity
import app.awaitUntil
import app.tapAt
import com.telriro.ads.AdError
import com.telriro.ads.AdRequestCallback
import com.telriro.ads.fullscreen.interstitial.test.DummyInterstitialActivity
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.Preferences
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration.DummyInterstitialsMode
import config.Configuration
import core.Analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import premium.PremiumStatusSource

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InterstitialManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    // Android creates the manifest's providers, the process lifecycle's start-up among them.
    private val startup = Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    /**
     * This is the host screen passed to every show call. JUnit makes a new test instance, and with
     * it a new activity, for each test method.
     */
    private val activity: Activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val events = mutableListOf<String>()
    private val callback = object : AdRequestCallback() {
        override fun onAdShowed() { events += "showed" }
        override fun onAdImpression() { events += "impression" }
        override fun onAdDismissed() { events += "dismissed" }
        override fun onAdFailedToShow(error: AdError) { events += "failed:$error" }
    }

    /**
     * Each call gives an independent manager on its own SupervisorJob scope. The caller's config
     * entries are added after the ad unit entry, so they can override it.
     */
    private fun manager(mode: DummyInterstitialsMode, premium: Boolean = false, config: Map<String, String> = emptyMap()) =
        InterstitialManager(
            CoroutineScope(SupervisorJob() + Dispatchers.Default), app,
            Configuration(
                PremiumHelperConfiguration(
                    MainActivity::class.java, dummyInterstitialsMode = mode,
                    configMap = mapOf("ph_interstitial_ad_unit_id" to "unit") + config
                )
            ),
            Preferences(app), Analytics(),
            object : PremiumStatusSource {
                // The premium status stays at the given value for the whole test.
                override val premiumStatusFlow = MutableStateFlow(premium)
            },
            LoadingTracker(Analytics())
        ).also { runBlocking { it.onConfigurationUpdated() } }

    @Test
    fun theTestInterstitialShowsClosesAndIsCappedAfterwards() {
        val premiumHelper = PremiumHelper.instance
        // The app-wide manager's configuration is loaded again before the show, as manager() does
        // for the managers it builds.
        runBlocking { premiumHelper.interstitialManager.onConfigurationUpdated() }
        Thread.sleep(5)
        premiumHelper.showInterstitialAd(activity, callback)
        // The showed and impression events arrive asynchronously, so the test waits until both are
        // in.
        awaitUntil(describe = { events.toString() }) { events.size == 2 }
        // The show opens the test interstitial screen, which is read here as the next activity the
        // app started.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DummyInterstitialActivity::class.java.name, intent.component!!.className)
        // The captured intent is replayed into a controller so that the screen's lifecycle can be
        // driven by hand.
        val controller = Robolectric.buildActivity(DummyInterstitialActivity::class.java, intent).setup()
        // Turning the device recreates the screen, and the ad stays shown.
        controller.recreate()
        // Recreating the screen must not repeat the callbacks: there are still exactly two events.
        assertEquals(listOf("showed", "impression"), events)
        tapCloseButton(controller.get())
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()
        assertEquals(listOf("showed", "impression", "dismissed"), events)

        // A second show straight away is refused without any waiting; the failure is already the
        // last event.
        premiumHelper.showInterstitialAd(activity, callback)
        assertEquals("failed:CappingNotPassed", events.last())
    }

    /** Taps the close button, 16 dp in from the top end corner and 36 dp wide. */
    private fun tapCloseButton(screen: Activity) {
        val content = screen.findViewById<View>(android.R.id.content)
        val dp = screen.resources.displayMetrics.density
        val location = IntArray(2).also { content.getLocationInWindow(it) }
        // This is 16 dp of margin plus half of the 36 dp button, so 34 dp from the edge hits the
        // button's centre. For example, with density 2 and content 720 px wide at x 0, x is 720 −
        // 68 = 652.
        val x = location[0] + content.width - 34 * dp
        val y = location[1] + 34 * dp
        // Decor view coordinates are window coordinates, which match getLocationInWindow.
        screen.window.decorView.tapAt(x, y)
    }

    @Test
    fun premiumUsersDisallowedTypesMissingAdsAndTheBackgroundAreRefused() {
        // A purchase is stored as PremiumManager stores it; the app stays in the foreground.
        Preferences(app).setPremium(true)
        val premium = manager(DummyInterstitialsMode.ENABLE, premium = true)
        // The allowed ad types name only banners, so the interstitial is refused as
        // ForbiddenByConfig.
        val bannersOnly = manager(DummyInterstitialsMode.ENABLE, config = mapOf("ph_allowed_ad_types" to "banner"))
        // DISABLE sends shows to the real provider and not the test screen.
        val real = manager(DummyInterstitialsMode.DISABLE)
        Thread.sleep(5)
        premium.showInterstitialAd(activity, callback)
        bannersOnly.showInterstitialAd(activity, callback)
        // Both refusals come back at once, in call order, with no load attempted.
        assertEquals(listOf("failed:PremiumUser", "failed:ForbiddenByConfig"), events)

        // The ad service has no ad for the real provider.
        real.showInterstitialAd(activity, callback)
        awaitUntil(describe = { events.toString() }) { events.size == 3 }
        assertEquals("failed:NoFill", events.last())
        // The failed load leaves the next show free to load again.
        real.showInterstitialAd(activity, callback)
        // If the failed load had stayed in place, this second show could not end in a fresh
        // NoFill.
        awaitUntil(describe = { events.toString() }) { events.size == 4 }
        assertEquals("failed:NoFill", events.last())

        // The app goes to the background (the process lifecycle is shared by the class's tests).
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Stopping the process lifecycle marks the app as backgrounded.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        real.showInterstitialAd(activity, callback)
        // It is resumed before the assertion; the refusal has already been recorded.
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        assertEquals("failed:InBackground", events.last())
    }

    @Test
    fun globalCappingOutlivesTheProcessAndSessionCappingDoesNot() {
        // Each pair holds a capping type and whether a new manager should still be capped.
        for ((type, cappedAfterRestart) in listOf("session" to false, "global" to true)) {
            val config = mapOf("ph_interstitial_capping_type" to type)
            val first = manager(DummyInterstitialsMode.ENABLE, config = config)
            Thread.sleep(5)
            first.showInterstitialAd(activity, callback)
            awaitUntil(describe = { events.toString() }) { events.takeLast(2) == listOf("showed", "impression") }
            // The dismissal is reported directly rather than by closing the screen.
            first.onAdDismissed()
            assertTrue(!first.canShowInterstitial(ignoreBackgroundThreshold = true))
            // A new manager reads capping afresh, as after a restart, and only global capping
            // carries over.
            val restarted = manager(DummyInterstitialsMode.ENABLE, config = config)
            assertEquals(cappedAfterRestart, !restarted.canShowInterstitial(ignoreBackgroundThreshold = true))
            // Resetting the stored capping timestamp lets the next pass, and later tests, start
            // uncapped.
            Preferences(app).putLong("interstitial_capping_timestamp", 0)
        }
    }
}
