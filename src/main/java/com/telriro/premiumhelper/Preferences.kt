/*
 * Wraps one private SharedPreferences file with typed reads and writes for premium state, purchase
 * info and the discount start. Every write uses edit().apply(), which saves in the background
 * while an immediate read already sees the new value. Purchase info is stored as a Gson JSON
 * string.
 */
package com.telriro.premiumhelper

import android.content.Context
import com.google.gson.Gson
import com.telriro.premiumhelper.billing.PersistedPurchaseInfo

/**
 * The SDK's persisted state, in its own SharedPreferences file.
 */
public class Preferences(context: Context) {
    private val prefs = context.getSharedPreferences("premium_helper_data", Context.MODE_PRIVATE)

    /**
     * This is the has_active_purchase flag written by setHasPurchased, kept separate from the
     * is_premium flag that isPremium reads.
     */
    public val isPremiumPurchased: Boolean
        get() = prefs.getBoolean("has_active_purchase", false)

    public fun setHasPurchased(value: Boolean): Unit = putBoolean("has_active_purchase", value)

    /** The stored premium flag, or the manual override. */
    public fun isPremium(): Boolean =
        prefs.getBoolean("is_premium", false) || prefs.getBoolean("premium_override", false)

    public fun setPremium(value: Boolean): Unit = putBoolean("is_premium", value)

    /**
     * isPremium also reads this flag, so premium stays true while the override is set, whatever
     * is_premium holds.
     */
    public fun setPremiumOverride(value: Boolean): Unit = putBoolean("premium_override", value)

    /** The ad type the user's ads are set to, when set: none, native or banner. */
    public val adMode: String?
        get() = prefs.getString("ad_mode", null)

    public fun isPlayPassActive(): Boolean = prefs.getBoolean("play_pass_active", false)

    /**
     * Returns null when no purchase info has been saved, or after clearPurchaseInfo.
     */
    internal fun getPersistedPurchase(): PersistedPurchaseInfo? =
        prefs.getString("purchase_info", null)?.let { Gson().fromJson(it, PersistedPurchaseInfo::class.java) }

    internal fun savePurchaseInfo(info: PersistedPurchaseInfo): Unit = putString("purchase_info", Gson().toJson(info))

    /** Starts the premium user's one-day discount period, once. */
    public fun startDiscountPeriod() {
        // The contains check makes the first call win, so later calls keep the stored wall-clock
        // start time.
        if (!prefs.contains("discount_start_time")) prefs.edit().putLong("discount_start_time", System.currentTimeMillis()).apply()
    }

    /**
     * Returns the stored discount start time in milliseconds, or 0 when startDiscountPeriod has
     * never run.
     */
    public fun getPremiumTimeWithDiscountInMillis(): Long = prefs.getLong("discount_start_time", 0L)

    public fun clearPurchaseInfo() {
        prefs.edit().remove("purchase_info").apply()
    }

    public fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    public fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    public fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)

    public fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    /**
     * Also falls back to the default when the stored value is null.
     */
    public fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default

    public fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    /**
     * Removes only the start_flow_remaining_steps key.
     */
    public fun clearStartFlowState() {
        prefs.edit().remove("start_flow_remaining_steps").apply()
    }
}
