/*
 * Renders a swipeable horizontal pager from a component map, with one page per entry of its
 * "children" list and an optional row of dot indicators underneath. Settings are read through
 * readValue, which supplies defaults and resolves "{...}" variable references. The pager and the
 * indicator share one PagerState, so the dot for the current page is highlighted as the user
 * swipes, and each Dot animates its color and scale when that changes.
 */
package app.modifier

import colors.ColorParser
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValueAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import variables.VariableLookup

/**
 * The modifier passed in is extended by mapModifier with entries from componentMap, and the result
 * wraps the whole column.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun horizontalPager(componentMap: Map<String, Any>, modifier: Modifier = Modifier) {

    // The page count given to rememberPagerState comes from this list, so every page index the
    // pager requests exists in children; without a "children" key the pager has zero pages and no
    // dots.
    val children = componentMap.readValue<List<Map<String, Any>>>("children", emptyList()) as List<Map<String, Any>>
    val indicator = componentMap.readValue<Map<String, Any>>("indicator", null) as Map<String, Any>?

    val pagerState = rememberPagerState { children?.size ?: 0 }
    val pagerModifier = modifier.mapModifier(componentMap)

    Column(
        modifier = pagerModifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HorizontalPager(
            state = pagerState
        ) { page ->
            children?.get(page)?.let { renderComponent(it) }
        }

        // Only the "Dots" type draws anything; a missing or different "type" leaves the pager
        // without an indicator.
        indicator?.let {
            when (it.readValue<String>("type", "") as String) {
                "Dots" -> {
                    val isDark = isDarkTheme()
                    // Colors are strings parsed for the current theme; unset colors fall back to
                    // DarkGray for the active dot and Gray for the others.
                    val activeColor = it.readValue<String>("activeDotColor", null) as String?
                    val inactiveColor = it.readValue<String>("inactiveDotColor", null) as String?
                    val dotSize = it.readValue<Int>("dotSize", 8) as Int
                    // Sizes are plain numbers turned into dp below; with the defaults, dots are
                    // 8dp wide with 8dp gaps, and the active dot is drawn at 1.3 times its size.
                    val spacing = it.readValue<Int>("spacing", 8) as Int
                    val activeDotScale = it.readValue<Float>("activeDotScale", 1.3f) as Float
                    // The indicator's modifier is built from the indicator map, not from the
                    // pager's map.
                    HorizontalPagerIndicator(
                        pagerState = pagerState,
                        pageCount = children.size,
                        activeColor = activeColor?.let { hex -> ColorParser.parse(hex, isDark) } ?: Color.DarkGray,
                        inactiveColor = inactiveColor?.let { hex -> ColorParser.parse(hex, isDark) } ?: Color.Gray,
                        spacing = spacing.dp,
                        dotSize = dotSize.dp,
                        activeIndicatorScale = activeDotScale,
                        modifier = Modifier.mapModifier(it)
                    )
                }
            }
        }
    }
}

/**
 * Reads [key] from the component map. A missing key falls back to [default]; a "{...}" string is
 * resolved against the component's "variables" map before it is converted to [T].
 */
private inline fun <reified T : Any> Map<String, Any>.readValue(key: String, default: T?): Any? {
    // A failing map read is printed and treated as null instead of being thrown.
    var raw = runCatching { this[key] }
        .onFailure { println("Error: ${it.message} - $key") }
        .getOrNull()
    // A key that is present with a null value stays null here; only an absent key takes the
    // default at this step.
    if (raw == null && !containsKey(key)) raw = default
    val value = if (raw is String && raw.startsWith("{") && raw.endsWith("}")) {
        // Strips the outer braces: "{user.name}" becomes "user.name", which has no "#" and so goes
        // to VariableLookup.lookup.
        val expression = raw.substring(1, raw.lastIndex)
        val resolved = if (expression.contains("#")) {
            // Expressions containing "#" go to lookupPath. Plain paths are looked up in
            // "variables", which falls back to an empty map when absent or not a map.
            lookupPath(this["variables"] as Map<String, Any?>, expression)
        } else {
            VariableLookup.lookup(this["variables"] as? Map<String, Any?> ?: emptyMap(), expression)
        }
        // A null from convertValue falls back to default, whether the null came from the lookup or
        // from the conversion.
        convertValue<T>(resolved) ?: default
    } else {
        convertValue<T>(raw) ?: default
    }
    // Defaults also pass through resolveVariables. The result is untyped, so callers cast it to the
    // type they asked for.
    return value?.let { resolveVariables(it, this, key.startsWith("gradient")) }
}

@Composable
fun HorizontalPagerIndicator(
    pagerState: PagerState,
    pageCount: Int,
    activeColor: Color,
    inactiveColor: Color,
    spacing: Dp = 8.dp,
    dotSize: Dp = 8.dp,
    activeIndicatorScale: Float = 1f,
    modifier: Modifier = Modifier
) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        // Example: 3 pages with 8dp dots and 8dp spacing lay out as dot, gap, dot, gap, dot, which
        // is 40dp wide.
        repeat(pageCount) { i ->
            val isDotActive = pagerState.currentPage == i
            // A spacer goes before every dot except the first, so gaps only sit between dots.
            if (i != 0 && i != pageCount) Spacer(Modifier.size(spacing))
            // Scaling inside Dot does not change its layout size, so an enlarged active dot
            // spreads into the neighbouring gaps instead of pushing the dots apart.
            Dot(
                size = dotSize,
                isActive = isDotActive,
                activeColor = activeColor,
                inactiveColor = inactiveColor,
                activeIndicatorScale = activeIndicatorScale
            )
        }
    }
}

@Composable
private fun Dot(
    size: Dp,
    isActive: Boolean,
    activeColor: Color,
    inactiveColor: Color,
    activeIndicatorScale: Float
) {
    // Both animations move toward new targets whenever isActive flips. Going from page 0 to page
    // 1, dot 0 fades to inactiveColor and shrinks to 1f while dot 1 grows to activeIndicatorScale.
    val animateColor = animateColorAsState(
        targetValue = if (isActive) activeColor else inactiveColor
    )
    val scaleAnim = animateValueAsState(
        targetValue = if (isActive) activeIndicatorScale else 1f,
        typeConverter = Float.VectorConverter
    )

    // Because scale comes before background, the circle painted by background is the scaled one.
    Box(
        modifier = Modifier
            .size(size)
            .scale(scaleAnim.value)
            .background(
                color = animateColor.value,
                shape = CircleShape
            )
    )
}
