/*
 * Exercises a content provider that, once the app is debuggable, returns a JSON dump of the app
 * and its configuration and lets QA inject a Toto response. The tests reach it through query on
 * "dump", insert and delete on "toto-mock", call "toto.fetch" and openFile on "toto-post". The
 * order of these calls matters. The mock must be inserted before a fetch reports an injected
 * source, and deleting it sends the next fetch back to the network. PremiumHelper is shared global
 * state that debugBuild initializes with a config map.
 */
package com.telriro.premiumhelper.configuration.dump

import android.content.ContentValues
import android.content.pm.ApplicationInfo
import android.net.Uri
import app.MainActivity
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBinder
import java.io.FileNotFoundException

@RunWith(RobolectricTestRunner::class)
class ConfigDumpProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * setupContentProvider creates the provider and attaches it for AUTHORITY, so the uri helper
     * must build every path under that same authority.
     */
    private val provider = Robolectric.setupContentProvider(ConfigDumpProvider::class.java, AUTHORITY)
    private fun uri(path: String) = Uri.parse("content://$AUTHORITY/$path")

    /**
     * Reads column 0 of the first row, or gives null when the provider returns no cursor or an
     * empty one; use closes the cursor in both cases.
     */
    private fun dump(): String? = provider.query(uri("dump"), null, null, null, null)
        ?.use { if (it.moveToFirst()) it.getString(0) else null }

    /** A debug build of the app, with its Toto server out of reach. */
    private fun debugBuild() {
        // The bitwise or adds FLAG_DEBUGGABLE and keeps every flag already set on the running app.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        // Each entry of this config map should surface in the dump; ph_main_sku is later found as
        // a key/value pair.
        PremiumHelper.initialize(
            app, PremiumHelperConfiguration(MainActivity::class.java, isDebugMode = true, configMap = mapOf(
                "ph_toto_base_url" to "http://127.0.0.1:9/", "ph_toto_app_key" to "key", "ph_main_sku" to "premium_yearly"
            ))
        )
    }

    @Test
    fun aDebugBuildDumpsItsStateAndServesTheTotoQaControls() {
        debugBuild()
        val document = dump()!!
        // The checks are plain substring tests, so they depend on the JSON having no spaces after
        // colons or commas.
        assertTrue(document, "\"app\":\"${app.packageName}\"" in document && "\"variant\":\"debug\"" in document)
        assertTrue(document, "{\"key\":\"ph_main_sku\",\"value\":\"premium_yearly\"}" in document)

        val values = ContentValues().apply {
            // The params give ph_main_sku a map whose only key is premium_lifetime, so applying
            // this body makes OFFER_PRIMARY resolve to premium_lifetime.
            put("body", """{"params":{"ph_main_sku":{"premium_lifetime":1}},"experiment_variants":[],"echo":{}}""")
            put("code", 200)
            put("country", "DE")
        }
        // On success insert hands back the same toto-mock URI; for a foreign caller it returns
        // null instead.
        assertEquals(uri("toto-mock"), provider.insert(uri("toto-mock"), values))
        // call returns a Bundle whose "result" string is a JSON report; "source":"injected" shows
        // that the mock answered, not the network.
        val report = provider.call("toto.fetch", null, null)!!.getString("result")!!
        assertTrue(report, "\"source\":\"injected\"" in report && "\"result\":\"ok\"" in report)
        assertEquals("premium_lifetime", PremiumHelper.instance.getConfiguration().get(core.ConfigKeys.OFFER_PRIMARY))

        // The mock also catches the postback, which the QA trace keeps.
        runBlocking { PremiumHelper.instance.totoManager.poster.post() }
        // AutoCloseInputStream closes the ParcelFileDescriptor when the reader finishes;
        // "sent":false together with the sku shows that the trace kept the body the mock caught.
        val post = provider.openFile(uri("toto-post"), "r").let { android.os.ParcelFileDescriptor.AutoCloseInputStream(it).reader().readText() }
        assertTrue(post, "\"sent\":false" in post && "premium_lifetime" in post)

        // delete reports one row, the mock, and the fetch after it reports the network as its
        // source again.
        assertEquals(1, provider.delete(uri("toto-mock"), null, null))
        val next = provider.call("toto.fetch", null, null)!!.getString("result")!!
        assertTrue(next, "\"source\":\"network\"" in next)
    }

    @Test
    fun outsideCallersAndReleaseBuildsGetNothing() {
        // Before debugBuild runs, both entry points answer null.
        assertNull(dump())
        assertNull(provider.call("toto.fetch", null, null))

        debugBuild()
        // With a calling uid that is not the app's, each operation gives its empty answer: null,
        // 0, or FileNotFoundException from openFile.
        ShadowBinder.setCallingUid(424242)
        assertNull(dump())
        assertNull(provider.insert(uri("toto-mock"), ContentValues().apply { put("body", "{}") }))
        assertEquals(0, provider.delete(uri("toto-mock"), null, null))
        assertThrows(FileNotFoundException::class.java) { provider.openFile(uri("toto-post"), "r") }
        assertNull(provider.call("toto.fetch", null, null))
        // Paths are matched whole.
        ShadowBinder.reset()
        // "dump/extra" does not equal "dump", so the query gets null; getType is null even for a
        // known path.
        assertNull(provider.query(uri("dump/extra"), null, null, null, null))
        assertNull(provider.getType(uri("toto-mock")))
    }

    private companion object {
        /**
         * Must be the authority the provider is attached under, since uri() builds every test URI
         * with it.
         */
        const val AUTHORITY = "com.telriro.premiumhelper.configdump"
    }
}
