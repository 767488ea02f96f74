/*
 * Draws the full-screen test interstitial in Compose and builds the vector close icon for its
 * button. The public entry point passes the caption and close action to a private layout: a blue
 * backdrop, a centered title with an optional grey caption, and a close button pinned top-right
 * that calls onClose directly. The icon is built on first use and kept in a field of this object,
 * so all screens share one instance.
 */
package dummy.interstitial

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object DummyInterstitialScreens {
    private val backgroundColor = Color(0xFF1565C0)
    private val textColor = Color(0xFFB0BEC5)
    /**
     * Semi-transparent white, used as the close button's circular backdrop rather than as a tint
     * on the glyph.
     */
    val closeIconTint = Color(0x55FFFFFF)

    /**
     * Shows the dummy interstitial screen with the given text and close action.
     */
    @Composable
    fun showScreen(
        text: String,
        onClose: () -> Unit,
    ) {
        drawScreen(text, onClose)
    }

    @Composable
    private fun drawScreen(
        text: String,
        onClose: () -> Unit,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor)
        ) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = "Test Interstitial",
                    color = Color.White,
                    fontSize = 36.sp,
                    fontWeight = FontWeight.Bold
                )
                // An empty caption adds no second line, so the title stays alone in the centre.
                if (text.isNotEmpty()) {
                    Text(
                        text = text,
                        modifier = Modifier.padding(top = 8.dp),
                        color = textColor,
                        fontSize = 18.sp
                    )
                }
            }
            // Padding comes before size, so the 36dp button sits 16dp in from the top and right
            // edges; the test tag lets UI tests find it.
            IconButton(
                modifier = Modifier
                    .testTag("test_interstitial_close_btn")
                    .align(Alignment.TopEnd)
                    .padding(16.dp)
                    .size(36.dp),
                onClick = onClose,
                content = DummyInterstitialComposables.closeButtonContent,
            )
        }
    }

    private var closeIconCache: ImageVector? = null

    /**
     * Close icon, built on first use and cached.
     */
    val closeIcon: ImageVector
        get() = createCloseIcon()

    /**
     * Once a vector is cached it is returned as is; the first call builds and stores it, so later
     * reads of closeIcon skip the builder.
     */
    private fun createCloseIcon(): ImageVector {
        if (closeIconCache != null) {
            return closeIconCache!!
        }

        val result = ImageVector.Builder(
            name = "CloseIcon",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            path(fill = SolidColor(Color.Black)) {
                // The path traces one closed outline of two crossed bars in a 24-unit viewport;
                // for example, (19, 6.41) to (17.59, 5) steps 1.41 on each axis across one bar
                // end.
                moveTo(19f, 6.41f)
                lineTo(17.59f, 5f)
                lineTo(12f, 10.59f)
                lineTo(6.41f, 5f)
                lineTo(5f, 6.41f)
                lineTo(10.59f, 12f)
                lineTo(5f, 17.59f)
                lineTo(6.41f, 19f)
                lineTo(12f, 13.41f)
                lineTo(17.59f, 19f)
                lineTo(19f, 17.59f)
                lineTo(13.41f, 12f)
                close()
            }
        }.build()

        closeIconCache = result

        return result
    }
}
