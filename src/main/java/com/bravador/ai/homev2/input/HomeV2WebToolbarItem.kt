/*
 * Renders a 48dp-tall toolbar button whose 28dp icon dims to 30% opacity when disabled and can
 * carry a count badge on its top-right corner. The outer Box owns the click and the accessibility
 * label, so the icon has no description of its own. The inner Box anchors the badge to the icon's
 * corner. pendingCount drives both the badge and the spoken label, each only for positive values.
 */
package com.bravador.ai.homev2.input

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor

@Composable
fun HomeV2WebToolbarItem(
    iconRes: Int,
    contentDescription: String,
    enabled: Boolean,
    modifier: Modifier,
    pendingCount: Int? = null,
    onClick: () -> Unit
) {
    // With null interactionSource and indication there is no ripple, so taps give no visual press
    // feedback; a disabled item ignores clicks.
    Box(
        modifier = modifier
            .height(48.dp)
            .semantics {
                // A count is appended to the spoken label, e.g. "label, 3"; a null or zero count
                // leaves the plain description.
                this.contentDescription =
                    if (pendingCount != null && pendingCount > 0) "$contentDescription, $pendingCount" else contentDescription
            }
            .clickable(
                interactionSource = null,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier.size(28.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                tint = MaterialTheme.colorScheme.onSurface.copy(alpha = if (enabled) 1f else 0.3f)
            )
            // The check `>= 1` matches the `> 0` test on the label, so the badge and the spoken
            // count appear together.
            if (pendingCount != null && pendingCount >= 1) {
                val badgeBorder = themedColor("#4E5562", "#202123")
                // The offset pushes the badge 4dp right and 6dp up past the icon's corner, and
                // widthIn lets it grow from a 16dp circle into a pill for wider text.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 4.dp, y = (-6).dp)
                        .height(16.dp)
                        .widthIn(min = 16.dp)
                        .background(themedColor("#F5F6F8", "#F7F8F8"), CircleShape)
                        .border(0.5.dp, badgeBorder.copy(alpha = 0.12f), CircleShape)
                        .padding(horizontal = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    val safePendingCount = if (pendingCount < 0) 0 else pendingCount
                    // A count over 99 shows as "99+", so 150 becomes "99+" while 42 shows as is;
                    // the text uses the border's base color at full opacity.
                    Text(
                        text = if (safePendingCount > 99) "99+" else safePendingCount.toString(),
                        color = badgeBorder,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 10.sp,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
