/*
 * Turns style maps from server-driven layouts into Compose text styling. toTextStyleParams reads
 * each key with a null default, so an absent key leaves its field null. The name parsers below
 * match exact, case-sensitive names and return null for anything else. buildStyledText lays the
 * resulting span styles over a plain string, and TextOverflowParser reads a component's overflow
 * with its own default.
 */
package app.modifier

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import colors.ColorParser

/**
 * The text style a "textStyle" map describes; null where the map says nothing.
 */
class TextStyleParams(
    val color: Color?,
    val fontSize: TextUnit?,
    val fontWeight: FontWeight?,
    val fontStyle: FontStyle?,
    val fontSynthesis: FontSynthesis?,
    val letterSpacing: TextUnit?,
    val baselineShift: BaselineShift?,
    val background: Color?,
    val textDecoration: TextDecoration?,
    val shadow: Shadow?,
    val textAlign: TextAlign?,
    val textDirection: TextDirection?,
    val lineHeight: TextUnit?,
    val fontFamily: String?
)

/**
 * Sizes are in sp; colours may be "light|dark" pairs, [isDark] picks one.
 */
fun toTextStyleParams(map: Map<String, Any?>, isDark: Boolean): TextStyleParams {
    /**
     * With no shadow map, shadow stays null. A shadow map that is present fills any missing key
     * with "#000000", an offset of 0,0 and a blur of 0.
     */
    val shadow = map.property("shadow", null as Map<String, Any?>?)
    /**
     * Numbers become sp, so a fontSize of 14f gives 14.sp. Colours are picked by isDark through
     * ColorParser.
     */
    return TextStyleParams(
        color = map.property("color", null as String?)?.let { ColorParser.parse(it, isDark) },
        fontSize = map.property("fontSize", null as Float?)?.sp,
        fontWeight = toFontWeight(map.property("fontWeight", null as String?)),
        fontStyle = toFontStyle(map.property("fontStyle", null as String?)),
        fontSynthesis = when (map.property("fontSynthesis", null as String?)) {
            "None" -> FontSynthesis.None
            "Weight" -> FontSynthesis.Weight
            "Style" -> FontSynthesis.Style
            "All" -> FontSynthesis.All
            else -> null
        },
        letterSpacing = map.property("letterSpacing", null as Float?)?.sp,
        baselineShift = map.property("baselineShift", null as Float?)?.let { BaselineShift(it) },
        background = map.property("background", null as String?)?.let { ColorParser.parse(it, isDark) },
        textDecoration = toTextDecoration(map.property("textDecoration", null as String?)),
        shadow = shadow?.let {
            Shadow(
                ColorParser.parse(it.property("color", "#000000"), isDark),
                Offset(it.property("offsetX", 0f), it.property("offsetY", 0f)),
                it.property("blurRadius", 0f)
            )
        },
        textAlign = toTextAlign(map.property("textAlign", null as String?)),
        textDirection = when (map.property("textDirection", null as String?)) {
            "Ltr" -> TextDirection.Ltr
            "Rtl" -> TextDirection.Rtl
            "Content" -> TextDirection.Content
            else -> null
        },
        lineHeight = map.property("lineHeight", null as Float?)?.sp,
        fontFamily = map.property("fontFamily", null as String?)
    )
}

/**
 * [text] with each item's style on the first place its "text" stands in it.
 */
fun buildStyledText(text: String, items: List<Map<String, Any>>, isDark: Boolean): AnnotatedString =
    buildAnnotatedString {
        // The whole text is appended unstyled first, and items only add ranges over it, so they
        // never change the characters shown.
        append(text)
        items.forEach { item ->
            val part = item.property("text", "")
            // Only the first match is styled: with text "Go Pro Pro" and an item text of "Pro",
            // the range is 3 until 6 and the second "Pro" stays plain.
            val start = text.indexOf(part)
            // An empty part is skipped because indexOf("") is 0 and would add an empty range at
            // the start; a part that is not in the text is skipped too.
            if (part.isEmpty() || start < 0) return@forEach
            val style = toTextStyleParams(item, isDark)
            // Only colour, size, weight, style, background and decoration reach the span; shadow,
            // letterSpacing and the other params are not used here.
            addStyle(
                SpanStyle(
                    color = style.color ?: Color.Unspecified,
                    fontSize = style.fontSize ?: TextUnit.Unspecified,
                    fontWeight = style.fontWeight,
                    fontStyle = style.fontStyle,
                    background = style.background ?: Color.Unspecified,
                    textDecoration = style.textDecoration
                ),
                start,
                start + part.length
            )
        }
    }

/** A weight by name ("Bold") or number ("700"). */
fun toFontWeight(name: String?): FontWeight? = when (name) {
    // Names are checked before numbers, so "Bold" and "700" give the same weight. A number outside
    // 1..1000, or any other text, gives null, because FontWeight's constructor rejects values
    // outside that range.
    null -> null
    "Thin" -> FontWeight.Thin
    "ExtraLight" -> FontWeight.ExtraLight
    "Light" -> FontWeight.Light
    "Normal" -> FontWeight.Normal
    "Medium" -> FontWeight.Medium
    "SemiBold" -> FontWeight.SemiBold
    "Bold" -> FontWeight.Bold
    "ExtraBold" -> FontWeight.ExtraBold
    "Black" -> FontWeight.Black
    else -> name.toIntOrNull()?.takeIf { it in 1..1000 }?.let { FontWeight(it) }
}

/**
 * Only "Italic" and "Normal" are known; any other spelling, lowercase included, gives null.
 */
fun toFontStyle(name: String?): FontStyle? = when (name) {
    "Italic" -> FontStyle.Italic
    "Normal" -> FontStyle.Normal
    else -> null
}

/**
 * Start and End follow the text direction, while Left and Right do not.
 */
fun toTextAlign(name: String?): TextAlign? = when (name) {
    "Start" -> TextAlign.Start
    "End" -> TextAlign.End
    "Left" -> TextAlign.Left
    "Right" -> TextAlign.Right
    "Center" -> TextAlign.Center
    "Justify" -> TextAlign.Justify
    else -> null
}

/**
 * "None" gives an explicit TextDecoration.None, whereas an unknown name gives null.
 */
fun toTextDecoration(name: String?): TextDecoration? = when (name) {
    "Underline" -> TextDecoration.Underline
    "LineThrough" -> TextDecoration.LineThrough
    "None" -> TextDecoration.None
    else -> null
}

/**
 * Unlike the parsers above, this one never returns null: a missing or unknown value gives Clip.
 */
object TextOverflowParser {
    /** The component's "overflow": Clip (the default), Ellipsis or Visible. */
    fun parse(map: Map<String, Any?>): TextOverflow = when (map.property("overflow", "Clip")) {
        "Ellipsis" -> TextOverflow.Ellipsis
        "Visible" -> TextOverflow.Visible
        else -> TextOverflow.Clip
    }
}
