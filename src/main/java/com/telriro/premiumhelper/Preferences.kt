package com.telriro.premiumhelper

import android.content.Context

/**
 * The SDK's persisted state, in its own SharedPreferences file.
 */
public class Preferences(context: Context) {
    private val prefs = context.getSharedPreferences("premium_helper_data", Context.MODE_PRIVATE)

    public val isPremiumPurchased: Boolean
        get() = prefs.getBoolean("has_active_purchase", false)

    public fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    public fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    public fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default

    public fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    public fun clearStartFlowState() {
        prefs.edit().remove("start_flow_remaining_steps").apply()
    }
}
