/*
 * Keeps the echo map as JSON under one key in private shared preferences. echo() reads and filters
 * it, and save() compares against that filtered read before writing. The poster reads echo() into
 * each request body.
 */
package com.telriro.premiumhelper.toto

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Persists the dynamic parameters (echo) received with the config response.
 */
internal class TotoEchoStore(context: Context) {

    private val prefs = context.getSharedPreferences("toto_echo", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Returns the stored echo, or an empty map if it is absent, unreadable or has missing values.
     */
    fun echo(): Map<String, String> {
        val stored = try {
            gson.fromJson<Map<String, String>?>(
                prefs.getString(ECHO_KEY, null), object : TypeToken<Map<String, String>>() {}.type
            )
        } catch (e: Exception) {
            null
        }
        // A map with any null value is dropped entirely rather than filtered, so one bad entry
        // yields an empty echo.
        return stored?.takeIf { map -> !map.values.any { item -> isMissing(item) } }.orEmpty()
    }

    /**
     * Persists [echo] when it differs from the stored one and reports whether that happened.
     * Committed synchronously.
     */
    fun save(echo: Map<String, String>): Boolean {
        // Because the comparison uses the filtered read, saving an empty map over an unreadable
        // stored value returns false and writes nothing.
        if (echo == this.echo()) return false
        prefs.edit().putString(ECHO_KEY, gson.toJson(echo)).commit()
        return true
    }

    private companion object {
        const val ECHO_KEY = "echo"
    }
}
