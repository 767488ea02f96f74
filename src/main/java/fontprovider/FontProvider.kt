/*
 * Abstracts loading a named font in given weights as a nullable FontFamily.
 */
package fontprovider

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

interface FontProvider {
    suspend fun fetchFonts(
        fontName: String,
        weights: List<FontWeight>,
    ): FontFamily?
}
