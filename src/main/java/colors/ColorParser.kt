package colors

import androidx.compose.ui.graphics.Color
import app.modifier.parseHexColor

object ColorParser {
    /**
     * Parses a layout's colour: one hex colour for both themes, or "light|dark". A colour that does
     * not parse is Unspecified, which draws nothing.
     */
    fun parse(hex: String, darkTheme: Boolean): Color {
        val colors = hex.split("|")
        val chosen = if (darkTheme && colors.size > 1) colors[1] else colors[0]
        return parseHexColor(chosen.trim()) ?: Color.Unspecified
    }
}
