package app.style

import androidx.annotation.ColorRes
import app.R

/**
 * The rate dialog's colours, as colour resources; a null colour is left as the layout has it.
 * Its buttons use the accent colour, pressed and not.
 */
class RateBarStyle private constructor(
    @ColorRes val backgroundColor: Int?,
    @ColorRes private val buttonTextColor: Int?,
    @ColorRes private val textColor: Int?,
    @ColorRes private val accentColor: Int?,
) {
    @ColorRes
    val normalColor: Int = accentColor ?: R.color.rate_accent

    @ColorRes
    val pressedColor: Int? = accentColor

    fun buttonTextColor(): Int? = buttonTextColor

    fun textColor(): Int? = textColor

    /** The divider keeps the layout's colour. */
    fun dividerColor(): Int? = null

    class Builder {
        private var backgroundColor: Int? = null
        private var buttonTextColor: Int? = null
        private var textColor: Int? = null
        private var accentColor: Int? = null

        fun backgroundColor(@ColorRes color: Int) = apply { backgroundColor = color }
        fun buttonTextColor(@ColorRes color: Int) = apply { buttonTextColor = color }
        fun textColor(@ColorRes color: Int) = apply { textColor = color }
        fun accentColor(@ColorRes color: Int) = apply { accentColor = color }

        fun build() = RateBarStyle(backgroundColor, buttonTextColor, textColor, accentColor)
    }
}
