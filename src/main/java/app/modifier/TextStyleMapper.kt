/*
 * Renders a Compose Text from a loosely typed component map. readProperty reads each key, swaps a
 * "{name}" value for an entry found through the map's "variables", coerces numbers to the
 * requested type and passes the result to resolveVariables. renderText takes either plain or
 * annotated content, builds a base style from the nested "textStyle" map over LocalTextStyle, then
 * lets top-level properties override it. The font family is fetched in a LaunchedEffect, so the
 * text first draws with no family and recomposes once loadedFontFamily is set.
 */
package app.modifier

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import colors.ColorParser
import fontprovider.FontProviderFactory
import variables.VariableLookup

// Reads a component property. A value written as "{name}" is looked up in the component's
// "variables" map; numbers are converted to the requested numeric type.
private inline fun <reified T : Any> Map<String, Any?>.readProperty(key: String, default: T?): T? {
    // A failing map read is logged with its key and treated as a null value.
    var raw: Any? = runCatching { this[key] }
        .onFailure { println("Error: ${it.message} - $key") }
        .getOrNull()
    // When the key is absent, the default itself goes through the "{...}" substitution and
    // conversion below. When the key is present with a null value, the result still falls back to
    // the default through the elvis after conversion.
    if (raw == null && !containsKey(key)) {
        raw = default
    }
    val source: Any? = if (raw is String && raw.startsWith("{") && raw.endsWith("}")) {
        // substring(1, lastIndex) drops both braces, so "{title}" yields "title".
        val name = raw.substring(1, raw.lastIndex)
        // Names containing "#" are resolved through lookupPath. Other names use VariableLookup,
        // with an empty map when "variables" is absent.
        if (name.contains("#")) {
            lookupPath(this["variables"] as Map<String, Any?>, name)
        } else {
            val variables = this["variables"] as? Map<String, Any?>
            VariableLookup.lookup(variables ?: emptyMap(), name)
        }
    } else {
        raw
    }
    val converted: T? = when (T::class) {
        // If T is Float and the source is the Int 12, the result is 12f. A String "12" is not a
        // Number, so `as? T` yields null and the default is used.
        Float::class -> if (source is Number) source.toFloat() as T else source as? T
        Double::class -> if (source is Number) source.toDouble() as T else source as? T
        Int::class -> if (source is Number) source.toInt() as T else source as? T
        Long::class -> if (source is Number) source.toLong() as T else source as? T
        else -> source as? T
    } ?: default
    // Keys starting with "gradient" are flagged for resolveVariables.
    return converted?.let { resolveVariables(it, this, key.startsWith("gradient")) } as T?
}

@Composable
fun renderText(
    componentMap: Map<String, Any?>,
    modifier: Modifier = Modifier
) {
    val isDarkTheme = isDarkTheme()
    // T is inferred as String from the "" default, so a missing "content" key gives an empty
    // string.
    val content = componentMap.readProperty("content", "") as String
    val maxLines = componentMap.readProperty<Int>("maxLines", null)
    var annotatedContent = componentMap.readProperty<AnnotatedString>("annotatedStringContent", null)
    val annotated = componentMap.readProperty<Map<String, Any?>>("annotated", null)
    // A ready "annotatedStringContent" takes precedence. Otherwise an "annotated" map is built
    // into styled text from its own "content" and "items". Otherwise the value stays null and the
    // plain content is shown.
    if (annotatedContent == null) {
        annotatedContent = if (annotated != null) {
            val annotatedText = annotated.readProperty("content", "") as String
            val items = annotated.readProperty<List<Map<String, Any>>>("items", emptyList())
                as List<Map<String, Any>>
            buildStyledText(annotatedText, items, isDarkTheme)
        } else {
            null
        }
    }

    val textStyleMap = componentMap.readProperty<Map<String, Any?>>("textStyle", null)

    // remember keeps one provider across recompositions.
    val fontProvider = remember { FontProviderFactory.getProvider() }
    var loadedFontFamily by remember { mutableStateOf<FontFamily?>(null) }
    // The "textStyle" map is converted again only when the map or the theme changes.
    val textStyleParams = remember(textStyleMap, isDarkTheme) {
        textStyleMap?.let { toTextStyleParams(it, isDarkTheme) }
    }

    // Fields missing from "textStyle" are passed as Unspecified or null rather than kept from
    // LocalTextStyle.
    val style = if (textStyleParams != null) {
        LocalTextStyle.current.copy(
            color = textStyleParams.color ?: Color.Unspecified,
            fontSize = textStyleParams.fontSize ?: TextUnit.Unspecified,
            fontWeight = textStyleParams.fontWeight,
            fontStyle = textStyleParams.fontStyle,
            fontSynthesis = textStyleParams.fontSynthesis,
            letterSpacing = textStyleParams.letterSpacing ?: TextUnit.Unspecified,
            baselineShift = textStyleParams.baselineShift,
            background = textStyleParams.background ?: Color.Unspecified,
            textDecoration = textStyleParams.textDecoration,
            shadow = textStyleParams.shadow,
            textAlign = textStyleParams.textAlign ?: TextAlign.Unspecified,
            textDirection = textStyleParams.textDirection ?: TextDirection.Unspecified,
            lineHeight = textStyleParams.lineHeight ?: TextUnit.Unspecified
        )
    } else {
        LocalTextStyle.current
    }

    val colorValue = componentMap.readProperty<String>("color", null)
    // Reading as Float lets an integer such as 16 become 16f and then 16.sp.
    val fontSizeValue = componentMap.readProperty<Float>("fontSize", null)
    val fontWeightName = componentMap.readProperty<String>("fontWeight", null)
    val fontStyleName = componentMap.readProperty<String>("fontStyle", null)
    val textAlignName = componentMap.readProperty<String>("textAlign", null)
    val textDecorationName = componentMap.readProperty<String>("textDecoration", null)
    var fontFamily = componentMap.readProperty<String>("fontFamily", null)

    val color = colorValue?.let { ColorParser.parse(it, isDarkTheme) }
    val fontSize = fontSizeValue?.sp
    val fontWeight = toFontWeight(fontWeightName)
    // A top-level "fontFamily" wins over the one in "textStyle".
    if (fontFamily == null) {
        fontFamily = textStyleParams?.fontFamily
    }

    // The effect is keyed on the family name only, so a change of weight alone does not start a
    // new fetch. The weight is chosen from the top-level property, then from "textStyle", then
    // Normal; for example, "Bold" at the top level with "Light" in "textStyle" fetches Bold.
    LaunchedEffect(fontFamily) {
        val familyName = fontFamily
        if (familyName != null) {
            val weight = fontWeight ?: textStyleParams?.fontWeight ?: FontWeight.Normal
            loadedFontFamily = fontProvider.fetchFonts(familyName, listOf(weight))
        }
    }

    val fontStyle = toFontStyle(fontStyleName)
    val textAlign = toTextAlign(textAlignName)
    val textDecoration = toTextDecoration(textDecorationName)

    // The family always comes from the fetched result. Weight, style, decoration and alignment
    // come from the top-level properties where given, else from "textStyle".
    val mergedStyle = style.copy(
        fontWeight = fontWeight ?: textStyleParams?.fontWeight,
        fontStyle = fontStyle ?: textStyleParams?.fontStyle,
        fontFamily = loadedFontFamily,
        textDecoration = textDecoration ?: textStyleParams?.textDecoration,
        textAlign = textAlign ?: textStyleParams?.textAlign ?: TextAlign.Unspecified
    )
    // Size and color are applied after the merge, so top-level values replace those from
    // "textStyle".
    val sizedStyle = if (fontSize != null) mergedStyle.copy(fontSize = fontSize) else mergedStyle
    val finalStyle = if (color != null) sizedStyle.copy(color = color) else sizedStyle

    // Both branches pass the same arguments. A missing "maxLines" becomes Int.MAX_VALUE, which
    // does not limit the line count, and overflow comes from TextOverflowParser.
    if (annotatedContent != null) {
        // Color, family and alignment are passed both as arguments and inside finalStyle, with the
        // same values.
        Text(
            text = annotatedContent,
            modifier = modifier.mapModifier(componentMap),
            color = finalStyle.color,
            fontFamily = finalStyle.fontFamily,
            textAlign = finalStyle.textAlign,
            maxLines = maxLines ?: Int.MAX_VALUE,
            overflow = TextOverflowParser.parse(componentMap),
            style = finalStyle
        )
    } else {
        Text(
            text = content,
            modifier = modifier.mapModifier(componentMap),
            color = finalStyle.color,
            fontFamily = finalStyle.fontFamily,
            textAlign = finalStyle.textAlign,
            maxLines = maxLines ?: Int.MAX_VALUE,
            overflow = TextOverflowParser.parse(componentMap),
            style = finalStyle
        )
    }
}
