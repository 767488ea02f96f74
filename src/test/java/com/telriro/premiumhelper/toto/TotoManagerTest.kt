/*
 * Tests the Toto remote-config client against a local TotoServer, started once per class on port
 * 8765 where the app's configuration points. The first test waits for the app's own start to
 * fetch, then checks the stored params and the single experiment pick. It posts the applied config
 * and reads it back off the server, then builds a second TotoManager over the same Preferences to
 * show the variant stays. The other tests check the QA fetch report for a wrong key and for an
 * empty config, and the postback-trigger and retry-step rules as plain functions.
 */
package com.telriro.premiumhelper.toto

import app.MainActivity
import app.awaitUntil
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.Preferences
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import config.Configuration
import com.google.gson.JsonParser
import core.Analytics
import core.ConfigKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response
import totoserver.TotoServer
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class TotoManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Another start of the app: its own manager over the same stored state, fetching at once. */
    private fun restart(baseUrl: String = server.baseUrl, key: String = KEY): Pair<TotoManager, Configuration> {
        val configuration = Configuration(
            PremiumHelperConfiguration(
                MainActivity::class.java, isDebugMode = true,
                configMap = mapOf("ph_toto_base_url" to baseUrl, "ph_toto_app_key" to key, "ph_toto_capping_minutes" to "0")
            ),
            app
        )
        // Preferences(app) opens the same stored state as the app's own manager, which is what
        // carries the picked variant into this new one.
        return TotoManager(app, configuration, Preferences(app), Analytics(), CoroutineScope(Dispatchers.IO)) to configuration
    }

    @Test
    fun theStartFetchesAppliesStickyVariantsAndPostsTheConfigBack() {
        val configuration = PremiumHelper.instance.getConfiguration()
        // Params are stored before the picks.
        awaitUntil(timeoutMillis = 15_000) { configuration.experimentPicks().isNotEmpty() }
        // 45 comes from the server's config and is read back as a Long.
        assertEquals(45L, configuration.get(ConfigKeys.PH_INTERSTITIAL_CAPPING_SECONDS))
        val pick = configuration.experimentPicks().single()
        assertEquals(101L, pick.experimentId)
        // The pick's values are strings, so toBoolean turns the variant's value into the Boolean
        // the configuration returns for that key.
        assertEquals(pick.values["ph_language_search_enabled"]!!.toBoolean(), configuration.get(ConfigKeys.PH_LANGUAGE_SEARCH_ENABLED))
        // The applied config is posted back, as the scheduled PostConfigWorker does.
        runBlocking { PremiumHelper.instance.totoManager.poster.post() }
        val posted = JsonParser.parseString(server.posts.last()).asJsonObject
        // The picks are sent as a JSON array encoded inside a string field, so they are parsed a
        // second time.
        val postedPick = JsonParser.parseString(posted["_experiment_variants_picks"].asString).asJsonArray[0].asJsonObject
        assertEquals(pick.variantId, postedPick["variant_id"].asLong)
        // Posted config values are strings, so the posted value is "45" and not the number.
        assertEquals("45", posted["ph_interstitial_capping_seconds"].asString)

        val (next, nextConfiguration) = restart()
        runBlocking { next.fetchAndApply() }
        // A fresh manager over the same preferences keeps the variant id the first manager picked.
        assertEquals(pick.variantId, nextConfiguration.experimentPicks().single().variantId)
    }

    @Test
    fun rejectedAndEmptyResponsesAreReportedNotApplied() = runBlocking {
        // fetchForQa reports the outcome as JSON instead of throwing; a wrong app key yields
        // result rejected.
        val rejected = restart(key = "someone-else").first.fetchForQa()
        assertTrue(rejected, "\"result\":\"rejected\"" in rejected)
        // A second server serving an empty config string, stopped in finally so it is shut down
        // even when an assertion fails.
        val empty = TotoServer(app.packageName, KEY, config = "")
        try {
            val manager = restart(baseUrl = empty.baseUrl).first
            val report = manager.fetchForQa()
            assertTrue(report, "\"result\":\"empty\"" in report)
        } finally {
            empty.stop()
        }
    }

    @Test
    fun postbackPolicyAndRetryRules() {
        val policy = TotoPostbackPolicy(Preferences(app))
        val unchanged = AppliedTotoConfig(emptySet(), emptyList(), emptySet(), emptyList())
        // On preferences that never recorded a send, an unchanged config still triggers
        // never_sent; onSent then clears that trigger.
        assertEquals(listOf("never_sent"), policy.triggers(unchanged))
        policy.onSent()
        assertEquals(emptyList<String>(), policy.triggers(unchanged))
        assertEquals(listOf("echo_changed"), policy.triggers(unchanged.copy(changes = setOf(TotoConfigChange.ECHO))))
        // After the echo change has been seen, the unchanged config reports never_sent again; the
        // assertions fix this order.
        assertEquals(listOf("never_sent"), policy.triggers(unchanged))

        // Wraps a Retrofit error response with the given status code and an empty body.
        fun http(code: Int) = HttpException(Response.error<Unit>(code, "".toResponseBody(null)))
        // A 404 is DONE even at 1, a 429 at 3 is still retried, and an IOException at 4 gives up.
        assertEquals(PostConfigStep.DONE, TotoResult.Failure(http(404)).nextPostConfigStep(1))
        assertEquals(PostConfigStep.RETRY, TotoResult.Failure(http(429)).nextPostConfigStep(3))
        assertEquals(PostConfigStep.GIVE_UP, TotoResult.Failure(IOException()).nextPostConfigStep(4))
        // For registration, 403 gives up at once, 500 at 3 is retried, and an exception that is
        // neither HTTP nor I/O gives FAIL.
        assertEquals(RegisterStep.GIVE_UP, nextRegisterStep(http(403), 1))
        assertEquals(RegisterStep.RETRY, nextRegisterStep(http(500), 3))
        assertEquals(RegisterStep.FAIL, nextRegisterStep(IllegalStateException(), 1))
    }

    companion object {
        private const val KEY = "premium-helper-app-key"
        /**
         * Set in startServer before any test runs; the tests and restart's default base URL share
         * it.
         */
        private lateinit var server: TotoServer

        /** The app's Toto server, where the app's configuration points. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The fixed port must be the one the app's configuration points at, since the app's
            // own start fetches from here.
            server = TotoServer("com.telriro.premiumhelper", KEY, port = 8765)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
