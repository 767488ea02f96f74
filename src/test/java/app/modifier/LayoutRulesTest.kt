/*
 * Renders JSON layouts with renderComponent in a real Compose window, and reads them back through
 * semantics nodes, bounds and pixels. draw parses the JSON with Gson into a map and sets the
 * dark-theme local. It wraps the layout in the variables provider when asked, then idles the
 * looper so composition is done before the decor view is read. The tests cover variable lookup,
 * text styles, colour parsing, tolerance of unknown parts, and modifier entries.
 */
package app.modifier

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import colors.ColorParser
import com.google.gson.Gson
import app.composeNodes
import app.composeTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import variables.VariablesProvider
import kotlin.math.abs

/**
 * The NATIVE graphics mode gives real measuring and drawing, which the bounds and pixel checks
 * depend on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LayoutRulesTest {
    /**
     * "texts" holds a nested map that is reached by dotted path. "params" holds a value-holder map
     * read through its "value" entry. "styles" holds a light|dark colour pair.
     */
    private val variables: Map<String, Map<String, Any>> = mapOf(
        "texts" to mapOf("hi" to "Hello", "nested" to mapOf("deep" to "Deep")),
        "params" to mapOf("name" to mapOf("value" to "Wrapped")),
        "styles" to mapOf("card" to mapOf("color" to "#FF0000|#0000FF"))
    )

    @Suppress("UNCHECKED_CAST")
    private fun draw(json: String, dark: Boolean = false, withVariables: Boolean = true): View {
        // In untyped maps Gson turns JSON numbers into Double, so "width": 100 reaches the
        // renderer as 100.0.
        val layout = Gson().fromJson(json, Map::class.java) as Map<String, Any?>
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(darkThemeLocal provides dark) {
                // Without variables, the provider is left out entirely, not given an empty map.
                if (withVariables) VariablesProvider.Provide(variables) { renderComponent(layout) } else renderComponent(layout)
            }
        }
        // Composition runs as main-looper work, and the semantics tree exists only after this
        // idle.
        ShadowLooper.idleMainLooper()
        return activity.window.decorView
    }

    /**
     * first() throws if no node carries exactly this text.
     */
    private fun View.node(text: String): SemanticsNode =
        composeNodes().first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    /**
     * The content is spliced into the JSON unescaped, so it must not contain quotes.
     */
    private fun text(content: String, modifier: String = "{}") = """{"type": "Text", "content": "$content", "modifier": $modifier}"""

    @Test
    fun variablesAreReadByCategoryPathByDottedPathAndFromValueHolders() {
        // "{texts#hi}" is category plus key, "{texts.nested.deep}" walks the nested maps, and
        // "{params#name}" yields the holder's "value".
        val screen = draw("""{"type": "Column", "children": [${text("{texts#hi}")}, ${text("{texts.nested.deep}")}, ${text("{params#name}")}]}""")
        assertEquals(listOf("Hello", "Deep", "Wrapped"), screen.composeTexts())

        // A path needs one "#" and a known category.
        assertThrows(IllegalArgumentException::class.java) { lookupPath(variables, "texts") }
        // "colors" is not one of the three categories, so the lookup is refused.
        assertThrows(IllegalArgumentException::class.java) { lookupPath(variables, "colors#primary") }
        // An entry named "variables" is replaced by the whole supplied map, and its old value
        // "old" is dropped.
        val children = resolveVariables(listOf(mapOf("variables" to "old")), mapOf("variables" to variables), false) as List<*>
        assertEquals(variables, (children.single() as Map<*, *>)["variables"])
        // A layout drawn with no variables at all still draws, its rows included.
        val row = draw("""{"type": "Row", "children": [${text("alone")}]}""", withVariables = false)
        assertEquals(listOf("alone"), row.composeTexts())
    }

    @Test
    fun aTextStylesWeightAndAlignmentStandUnlessTheTopLevelGivesItsOwn() {
        val style = """{"fontWeight": "Bold", "fontStyle": "Italic", "textAlign": "Center"}"""
        // The second text repeats the style but sets its own top-level fontWeight.
        val screen = draw(
            """{"type": "Column", "children": [{"type": "Text", "content": "styled", "textStyle": $style},
               {"type": "Text", "content": "light", "fontWeight": "Light", "textStyle": $style}]}"""
        )
        // GetTextLayoutResult adds the text's layout to the list; the style comes from that
        // layout's input.
        fun style(text: String) = mutableListOf<TextLayoutResult>()
            .also { screen.node(text).config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single().layoutInput.style
        assertEquals(FontWeight.Bold, style("styled").fontWeight)
        assertEquals(FontStyle.Italic, style("styled").fontStyle)
        assertEquals(TextAlign.Center, style("styled").textAlign)
        assertEquals(FontWeight.Light, style("light").fontWeight)
    }

    @Test
    fun coloursParseEveryHexFormAndPickTheThemesHalf() {
        // Each of the three digits is doubled and the colour is made opaque: F0A becomes
        // 0xFFFF00AA.
        assertEquals(Color(0xFFFF00AA), ColorParser.parse("#F0A", false))
        // In the four-digit form the first digit is alpha, so 8 becomes 0x88.
        assertEquals(Color(0x88FF00AA), ColorParser.parse("#8F0A", false))
        assertEquals(Color(0xFFFF0000), ColorParser.parse("FF0000", false))
        // The eight-digit form is read as AARRGGBB.
        assertEquals(Color(0x80FF0000), ColorParser.parse("#80FF0000", false))
        // In "light|dark", the dark theme takes the second half, so #000 gives opaque black.
        assertEquals(Color(0xFF000000), ColorParser.parse("#FFF|#000", true))
        // A single colour serves both themes.
        assertEquals(Color(0xFFFFFFFF), ColorParser.parse("#FFF", true))
        // Bad digits, a five-digit length, a bare "#" and an empty string all give Unspecified.
        // The input is used as the assertion message.
        listOf("#GG0000", "#12345", "#", "").forEach { assertEquals(it, Color.Unspecified, ColorParser.parse(it, false)) }
    }

    @Test
    fun anUnknownComponentAndABadColourAreLeftOutAndTheRestIsDrawn() {
        // This layout has a bad background colour, an unknown "Banner" component, and a text with
        // a bad colour.
        val screen = draw(
            """{"type": "Column", "modifier": {"background": {"color": "#nothex"}},
               "children": [{"type": "Banner", "content": "ad"}, {"type": "Text", "content": "after", "color": "#GG0000"}]}"""
        )
        // The unknown component is dropped and the bad colours are ignored, while the text still
        // draws.
        assertEquals(listOf("after"), screen.composeTexts())
    }

    @Test
    fun modifierEntriesPadSizeWeighAndScroll() {
        val screen = draw(
            """{"type": "Column", "modifier": {"fillMaxWidth": 1, "verticalScroll": true}, "children": [
                 ${text("a", """{"padding": {"all": 10}, "width": 100}""")},
                 ${text("b", """{"fillMaxWidth": 1, "paddingPercent": {"horizontal": 10}}""")},
                 {"type": "Row", "modifier": {"fillMaxWidth": 1}, "children": [${text("c", """{"weight": 1}""")}, ${text("d", """{"width": 50}""")}]}
               ]}"""
        )
        val density = screen.resources.displayMetrics.density
        val width = screen.width
        // A tolerance of 1 px absorbs rounding from dp to pixels.
        fun near(expected: Float, actual: Float) = assertTrue("$expected ~ $actual", abs(expected - actual) <= 1f)

        val a = screen.node("a").boundsInRoot
        near(10 * density, a.left)
        near(100 * density, a.width)
        // 10 % of the window's width in dp, on each side.
        val b = screen.node("b").boundsInRoot
        // The window width is truncated to whole dp before taking 10 %. For example, 1080 px at
        // density 2.625 is 411 dp, so 41.1 dp, which is about 107.9 px.
        near((width / density).toInt() * 0.1f * density, b.left)
        // The padding is the same on both sides, so the width is the window minus twice the left
        // edge.
        near(width - 2 * b.left, b.width)
        // The weighted text takes what the fixed one leaves.
        near(width - 50 * density, screen.node("c").boundsInRoot.width)

        // Only a vertically scrolled node carries VerticalScrollAxisRange, and this one must hold
        // the texts.
        val column = screen.composeNodes().first { SemanticsProperties.VerticalScrollAxisRange in it.config }
        assertTrue(column.children.isNotEmpty())
        assertTrue(screen.composeNodes().none { SemanticsProperties.HorizontalScrollAxisRange in it.config })
    }

    @Test
    fun aBackgroundFromAPathVariableIsDrawnInTheThemesColour() {
        val layout = """{"type": "Column", "modifier": {"fillMaxWidth": 1, "height": 40, "background": "{styles#card}"}, "children": []}"""
        fun pixel(screen: View): Int {
            // The whole decor view is drawn into a bitmap. The pixel is sampled at mid-width, 5 px
            // below the content's top, inside the 40 dp-high column.
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            return bitmap.getPixel(screen.width / 2, screen.findViewById<View>(android.R.id.content).top + 5)
        }
        // The light theme takes "#FF0000", the first half of the styles entry, and the dark theme
        // takes "#0000FF".
        assertEquals(android.graphics.Color.RED, pixel(draw(layout)))
        assertEquals(android.graphics.Color.BLUE, pixel(draw(layout, dark = true)))
    }
}
