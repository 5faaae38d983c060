/*
 * Draws a rounded card with a drop shadow, a translucent fill and a thin border, and shows a title
 * above a message. Each color is taken from ThemeColors.themedColor, which is given two hex
 * strings.
 */
package app.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.ThemeColors

@Composable
fun PermissionPurposeBanner(
    title: String,
    message: String,
    modifier: Modifier,
) {
    val shape = RoundedCornerShape(8.dp)
    // The caller's modifier comes first, so its size and placement apply outside the card. The
    // shadow uses clip = false so it draws beyond the shape, then clip rounds the fill, and the
    // border reuses the same 8 dp shape.
    val surface =
        modifier.shadow(elevation = 10.dp, shape = shape, clip = false).clip(shape)
            .background(ThemeColors.themedColor("#FFFFFF", "#010102").copy(alpha = 0.96f))
            .border(1.dp, ThemeColors.themedColor("#D9DDE7", "#474747").copy(alpha = 0.72f), shape)

    // Padding comes after the border, so the text sits 16 dp in from the sides and 12 dp in from
    // the top and bottom, with 4 dp between the title and the message.
    Column(
        modifier = surface.padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = title,
            color = ThemeColors.themedColor("#202124", "#FFFFFF"),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 22.sp,
        )
        Text(
            text = message,
            color = ThemeColors.themedColor("#5F6673", "#CFCFCF"),
            fontSize = 13.sp,
            lineHeight = 18.sp,
        )
    }
}
