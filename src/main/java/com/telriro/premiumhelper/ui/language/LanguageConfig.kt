package com.telriro.premiumhelper.ui.language

import android.content.Context
import androidx.core.content.ContextCompat
import languages.ButtonStyle
import res.R

object LanguageConfig {
    /** The continue button: rounded, in the language screen's accent colour. */
    fun getButtonStyle(context: Context): ButtonStyle =
        ButtonStyle(24 * context.resources.displayMetrics.density, ContextCompat.getColor(context, R.color.language_accent))
}
