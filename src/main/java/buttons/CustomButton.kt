/*
 * Draws a Row that is clipped, filled, bordered and clickable in the given shape, then pads the
 * content inside. Modifiers apply in chain order. Clip and background come before clickable, so
 * the click indication is drawn inside the shape. Padding comes last, so the touch area also
 * covers the padding. The content colour reaches the children through LocalContentColor.
 */
package buttons

import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A button of any shape and colours: a row of [content], clicked as one. An Unspecified colour
 * keeps what is there: no fill, no border, the surrounding content colour.
 */
@Composable
fun CustomButton(
    onClick: () -> Unit,
    enabled: Boolean,
    shape: Shape,
    backgroundColor: Color,
    contentColor: Color,
    contentPadding: PaddingValues,
    borderColor: Color,
    borderWidth: Dp,
    modifier: Modifier,
    role: Role,
    indication: Indication?,
    interactionSource: MutableInteractionSource,
    horizontalArrangement: Arrangement.Horizontal,
    verticalAlignment: Alignment.Vertical,
    content: @Composable RowScope.() -> Unit
) {
    // The border is added only when its width is above zero and its colour is specified. Otherwise
    // an empty Modifier leaves the chain unchanged; for example, 0.dp with any colour draws no
    // border.
    val border = if (borderWidth > 0.dp && borderColor.isSpecified) Modifier.border(borderWidth, borderColor, shape) else Modifier
    Row(
        modifier = modifier
            .clip(shape)
            .background(backgroundColor, shape)
            .then(border)
            .clickable(interactionSource, indication, enabled, role = role, onClick = onClick)
            .padding(contentPadding),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment
    ) {
        // takeOrElse falls back to the colour already provided above. So Color.Unspecified leaves
        // the children with the surrounding content colour.
        CompositionLocalProvider(LocalContentColor provides contentColor.takeOrElse { LocalContentColor.current }) {
            content()
        }
    }
}
