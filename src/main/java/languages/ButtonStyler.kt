package languages

import android.graphics.drawable.GradientDrawable
import android.widget.Button
import androidx.annotation.ColorInt

data class ButtonStyle(val cornerRadiusPx: Float, @ColorInt val color: Int)

object ButtonStyler {
    fun apply(button: Button, style: ButtonStyle) {
        button.background = GradientDrawable().apply {
            cornerRadius = style.cornerRadiusPx
            setColor(style.color)
        }
    }
}
