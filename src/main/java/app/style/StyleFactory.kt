/*
 * Builds rate-bar drawables and color state lists from RateBarStyle color resources, which it
 * resolves through ContextCompat. Both drawable builders start from createBackground's rounded
 * fill, and createRippleDrawable takes any colors the style lacks from a default style.
 */
package app.style

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import androidx.core.content.ContextCompat
import resources.StyleColors

class StyleFactory {

    private fun createBackground(context: Context, style: RateBarStyle): GradientDrawable =
        GradientDrawable().apply {
            // The fill set here is style.normalColor, and createDrawable replaces it with the
            // background color.
            cornerRadius = dpToPx(8).toFloat()
            setColor(ContextCompat.getColor(context, style.normalColor))
        }

    /**
     * Uses the system display density and truncates toward zero: at density 2.75, 8dp gives 22.0,
     * which becomes 22 px.
     */
    private fun dpToPx(dp: Int): Int =
        (dp.toFloat() * Resources.getSystem().displayMetrics.density).toInt()

    private fun createStateColorList(normalColor: Int, pressedColor: Int, disabledColor: Int) : ColorStateList {
        // ColorStateList takes the first matching state set, so pressed wins over enabled, and the
        // empty set catches every other state, such as disabled.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf()
        )

        val colors = intArrayOf(
            pressedColor,
            normalColor,
            disabledColor
        )

        return ColorStateList(states, colors)
    }

    fun createColorStateList(context: Context, colorRes: Int): ColorStateList {
        val defaultColor = ContextCompat.getColor(context, colorRes)

        val fadedColor = defaultColor
            .let {
                // Keeps the RGB and sets alpha to 176 of 255, so 0xFFFF0000 becomes 0xB0FF0000;
                // this color is used when the view is not enabled.
                Color.argb(
                    176,
                    Color.red(it),
                    Color.green(it),
                    Color.blue(it)
                )
            }

        return ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled),
            ),
            intArrayOf(
                fadedColor,
                defaultColor
            )
        )
    }

    fun createDrawable(context: Context, style: RateBarStyle): Drawable =
        createBackground(context, style).apply {
            val backgroundColorRes = style.backgroundColor
            setColor(ContextCompat.getColor(context, backgroundColorRes ?: StyleColors.defaultBackground))
        }

    fun createRippleDrawable(
        context: Context,
        style: RateBarStyle,
        defaultRateBarStyle: RateBarStyle,
    ): RippleDrawable {
        val rippleColor = ContextCompat.getColor(context, defaultRateBarStyle.normalColor)

        // The style's own values win; when the style lacks pressedColor or backgroundColor, the
        // default style must supply it, or !! throws.
        val resId = style.pressedColor
            ?: defaultRateBarStyle.pressedColor!!

        val color = ContextCompat.getColor(context, resId)
        val backgroundColorRes = style.backgroundColor ?: defaultRateBarStyle.backgroundColor!!

        // The default style's normal color fills the enabled state, the pressed color the pressed
        // state, and the background color all other states.
        val colorStateList =
            createStateColorList(rippleColor, color, ContextCompat.getColor(context, backgroundColorRes))

        return RippleDrawable(colorStateList, createBackground(context, style), null)
    }
}
