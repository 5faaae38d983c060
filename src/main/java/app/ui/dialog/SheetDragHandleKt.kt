/*
 * Draws a full-width strip 14dp tall with a 42 by 4dp rounded bar centred along its bottom edge.
 * The bar is tinted with a light or dark themed colour at 55% alpha.
 */
package app.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.bravador.ai.themedColor

@Composable
fun SheetDragHandle(
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so the full width and 14dp height are applied after it.
    Box(
        modifier
            .fillMaxWidth()
            .height(14.dp),
        Alignment.BottomCenter
    ) {
        // The 2dp corner radius is half the 4dp height, which gives the bar fully rounded ends.
        Box(
            Modifier
                .width(42.dp)
                .height(4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(
                    themedColor("#D9DDE7", "#474747").copy(alpha = 0.55f)
                )
        )
    }
}
