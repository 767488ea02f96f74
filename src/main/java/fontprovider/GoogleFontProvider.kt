/*
 * Builds a FontFamily of Google Fonts descriptors, one per requested weight, all sharing one
 * provider configured with the Play services font authority, package and certificates.
 */
package fontprovider

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.googlefonts.Font
import androidx.compose.ui.text.googlefonts.GoogleFont

class GoogleFontProvider : FontProvider {
    private val fontsProvider = GoogleFont.Provider(
        "com.google.android.gms.fonts",
        "com.google.android.gms",
        DefaultCertificates.googleFontsCerts,
    )

    override suspend fun fetchFonts(
        fontName: String,
        weights: List<FontWeight>
    ): FontFamily? = try {
        val googleFont = GoogleFont(fontName)
        val fonts = weights.map { weight ->
            Font(googleFont, fontsProvider, weight)
        }
        FontFamily(fonts)
    } catch (ex: Exception) {
        // Any exception while building the family is printed, and the caller gets null instead.
        ex.printStackTrace()
        null
    }
}
