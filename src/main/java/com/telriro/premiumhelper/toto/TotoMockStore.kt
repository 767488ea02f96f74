/*
 * Keeps one mocked response on disk so it outlasts the process: the body in a file, and the HTTP
 * code and country in a private preferences file. A mock counts as set only while the body file
 * exists, so current returns null without it. clear records whether a mock had been active as a
 * capping-lifted flag, which stays until onRealFetch removes it.
 */
package com.telriro.premiumhelper.toto

import android.content.Context
import java.io.File
import java.net.HttpURLConnection

/**
 * Stores a mocked response.
 *
 * The response body lives in a plain file; small values (the code and
 * the country) live in preferences.
 */
class TotoMockStore(context: Context) {

    private val prefs = context.getSharedPreferences("toto_mock", Context.MODE_PRIVATE)

    /** The mock body lives in a file in the app files dir. */
    val bodyFile: File = File(context.filesDir, "ph_toto_mock_body")

    /** The current mock, or null when none is set. */
    fun current(): TotoMock? {
        if (!bodyFile.exists()) return null
        // A missing code defaults to 200 and a missing country stays null.
        return TotoMock(
            code = prefs.getInt(CODE_KEY, HttpURLConnection.HTTP_OK),
            country = prefs.getString(COUNTRY_KEY, null),
            body = bodyFile.readText()
        )
    }

    /**
     * Updates only what is passed in. A non-null [body] starts a new
     * scenario and drops the rest.
     */
    fun update(body: String?, code: Int?, country: String?) {
        require(code == null || code in 100..599) {
            "HTTP code must be within 100..599, got $code"
        }
        val editor = prefs.edit()
        if (body != null) {
            // A new body wipes the stored prefs before the new code and country are written, so a
            // code from the previous scenario is not reused. The wipe also removes the
            // capping-lifted flag.
            editor.clear()
        }
        if (code != null) {
            editor.putInt(CODE_KEY, code)
        }
        if (country != null) {
            editor.putString(COUNTRY_KEY, country)
        }
        editor.commit()

        when {
            body != null -> bodyFile.writeText(body)
            // Passing only a code or a country while no body file exists creates an empty one.
            // This makes the mock active with an empty body.
            !bodyFile.exists() -> bodyFile.writeText("")
        }
    }

    /** Drops the whole mock. Returns whether the body file was deleted. */
    fun clear(): Boolean {
        val deleted = bodyFile.delete()
        // An existing flag is kept. For example, clearing twice returns false the second time, but
        // capping stays lifted.
        val wasSet = deleted || isCappingLifted
        prefs.edit()
            .clear()
            .putBoolean(CAPPING_LIFTED_KEY, wasSet)
            .commit()
        return deleted
    }

    /** Whether the fetch throttle is lifted for the mock. */
    val isCappingLifted: Boolean get() = prefs.getBoolean(CAPPING_LIFTED_KEY, false)

    /** A real fetch clears the capping-lifted flag. */
    fun onRealFetch() {
        if (isCappingLifted) {
            prefs.edit().remove(CAPPING_LIFTED_KEY).commit()
        }
    }

    /** Wipes all stored preferences for a new mock. */
    fun startNew() {
        // Unlike clear, this leaves the body file untouched and does not keep the capping-lifted
        // flag.
        prefs.edit().clear().commit()
    }

    private companion object {
        const val CODE_KEY = "code"
        const val COUNTRY_KEY = "country"
        const val CAPPING_LIFTED_KEY = "capping_lifted"
    }
}
