package com.telriro.premiumhelper.ui.language

import android.content.Intent

/**
 * The language screen's launch extras: opened from the settings, it finishes after the pick.
 */
object LanguageExtras {
    const val FROM_SETTINGS = "language_from_settings"

    fun isFromSettings(intent: Intent): Boolean = intent.getBooleanExtra(FROM_SETTINGS, false)
}
