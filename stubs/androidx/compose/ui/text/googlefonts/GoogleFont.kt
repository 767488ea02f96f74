/*
 * Stand-in for Compose's Google Fonts module (ui-text-google-fonts), which is not served, and for
 * the Play-services font provider it asks, which cannot run here. A family name is resolved to a
 * font the machine has under /usr/share/fonts: "DejaVu Serif" to DejaVuSerif.ttf, or its -Bold
 * file for bold weights. A family the machine lacks gets DejaVu Sans.
 */
package androidx.compose.ui.text.googlefonts

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import java.io.File

class GoogleFont(val name: String) {
    class Provider(
        val providerAuthority: String,
        val providerPackage: String,
        val certificates: List<List<ByteArray>>
    )
}

/** The machine's fonts by file name, read once. */
private val fontFiles: Map<String, File> by lazy {
    File("/usr/share/fonts").walk().filter { it.extension == "ttf" }.associateBy { it.nameWithoutExtension }
}

fun Font(googleFont: GoogleFont, fontProvider: GoogleFont.Provider, weight: FontWeight = FontWeight.Normal, style: FontStyle = FontStyle.Normal): Font {
    val family = googleFont.name.replace(" ", "")
    val file = (if (weight >= FontWeight.SemiBold) fontFiles["$family-Bold"] else null)
        ?: fontFiles[family]
        ?: fontFiles["DejaVuSans"]
        ?: throw IllegalStateException("No font on this machine for ${googleFont.name}")
    return Font(file, weight, style)
}
