package theme

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import logging.Logger

/**
 * A debug check of a screen's texts: warns of each text whose colour contrasts with the
 * background behind it by less than 4.5:1.
 */
class ContrastChecker {
    fun check(activity: AppCompatActivity) {
        val root = activity.window.decorView
        root.post { check(root, 0xFFFFFFFF.toInt()) }
    }

    private fun check(view: View, background: Int) {
        val behind = (view.background as? ColorDrawable)?.color?.takeIf { it ushr 24 == 0xFF } ?: background
        if (view is TextView && view.text.isNotEmpty()) {
            val ratio = ColorUtils.calculateContrast(view.currentTextColor or 0xFF000000.toInt(), behind)
            if (ratio < 4.5) Logger.warn("[ContrastChecker] low contrast %.1f:1 for \"${view.text}\"".format(ratio))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) check(view.getChildAt(i), behind)
    }
}
