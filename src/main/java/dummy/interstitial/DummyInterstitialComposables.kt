/*
 * Supplies the test interstitial's close-button graphic: a white cross drawn on a small
 * translucent circle, held as a ready-made composable lambda that the screen's IconButton uses as
 * its content.
 */
package dummy.interstitial

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object DummyInterstitialComposables {
    val closeButtonContent: @Composable () -> Unit = { closeButton() }

    @Composable
    private fun closeButton() {
        // Padding comes after the 32dp size and background, so the circle fills all 32dp while the
        // glyph draws in the inner 16dp.
        Icon(
            imageVector = DummyInterstitialScreens.closeIcon,
            contentDescription = "Close",
            modifier = Modifier
                .size(32.dp)
                .background(
                    DummyInterstitialScreens.closeIconTint,
                    CircleShape
                )
                .padding(8.dp),
            tint = Color.White,
        )
    }
}
