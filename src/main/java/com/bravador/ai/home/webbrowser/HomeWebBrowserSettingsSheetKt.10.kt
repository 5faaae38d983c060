package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor

@Composable
fun groupedMenuRow(
    icon: AndroidBrowserSettingsHomeIcon,
    title: String,
    onClick: () -> Unit,
    subtitle: String? = null,
    showChevron: Boolean = false
) {
    // clickable comes before padding, so the touch area and ripple cover the full row width,
    // padding included.
    Row(
        modifier = kotlin.reflect.y_2.x(Modifier, "web.settings.home", iconTag(icon))
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A fixed 32dp icon slot lines titles up across rows whatever the icon's drawn width.
        Box(
            modifier = Modifier
                .width(32.dp),
            contentAlignment = Alignment.Center
        ) {
            homeIconView(
                icon = icon,
                color = themedColor("#000000", "#FFFFFF"),
                modifier = Modifier.size(19.dp)
            )
        }
        // weight(1f) gives the title only the space left after the subtitle and chevron, so the
        // title is the one that ellipsizes first.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = themedColor("#111217", "#F7F8F8"),
            fontSize = 17.sp,
            fontWeight = FontWeight(350),
            lineHeight = 22.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // A null or whitespace-only subtitle is dropped entirely rather than leaving an empty gap.
        if (!subtitle.isNullOrBlank()) {
            Text(
                text = subtitle,
                color = themedColor("#7D8490", "#8A8F98"),
                fontSize = 15.sp,
                fontWeight = FontWeight(350),
                lineHeight = 20.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        if (showChevron) {
            chevronIcon(Modifier.width(32.dp).height(18.dp))
        }
    }
}

@Composable
fun header(
    title: String,
    onClick: () -> Unit,
    isClose: Boolean,
    selected: Boolean,
    pressed: Boolean,
    trailing: @Composable RowScope.() -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 6.dp)
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(40.dp)
                .clip(RoundedCornerShape(40.dp / 2))
                .background(if (selected || pressed) Color.White else themedColor("#F5F6F8", "#424242"))
                .clickable(
                    onClick = onClick,
                    role = Role.Button,
                    onClickLabel = if (isClose) "关闭" else "返回"
                ),
            contentAlignment = Alignment.Center
        ) {
            headerLeadingIcon(
                checked = isClose,
                color = if (selected || pressed) Color.Black else themedColor("#111217", "#F7F8F8"),
                modifier = Modifier.size(20.dp)
            )
        }
        // The 72dp side padding keeps the centered title clear of the leading button, which ends
        // 46dp in (6dp padding plus 40dp). Trailing content wider than about 72dp would overlap
        // the title.
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .padding(horizontal = 72.dp),
            color = themedColor("#111217", "#F7F8F8"),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End
        ) {
            trailing()
        }
    }
}

@Composable
fun headerLeadingIcon(
    checked: Boolean,
    color: Color,
    modifier: Modifier
) {
    androidx.compose.foundation.Canvas(modifier = modifier) {
        // checked draws an X from two diagonals spanning the middle half of the canvas. At 20dp,
        // that is 5,5 to 15,15 and 15,5 to 5,15. Otherwise it draws a left-pointing chevron with
        // its tip at 25% width.
        val path = if (checked) {
            Path().apply {
                moveTo(size.width * 0.25f, size.height * 0.25f)
                lineTo(size.width * 0.75f, size.height * 0.75f)
                moveTo(size.width * 0.75f, size.height * 0.25f)
                lineTo(size.width * 0.25f, size.height * 0.75f)
            }
        } else {
            Path().apply {
                moveTo(size.width * 0.67f, size.height * 0.10f)
                lineTo(size.width * 0.25f, size.height * 0.50f)
                lineTo(size.width * 0.67f, size.height * 0.90f)
            }
        }
        // The path is only stroked, never filled, so the open chevron shows no closing edge.
        drawPath(
            path = path,
            color = color,
            style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round)
        )
    }
}

@Composable
fun historyItemRow(
    item: HomeWebBrowserHistoryItem,
    selecting: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    HomeWebBrowserSettingsItemRow(
        // Selection state is only shown while selecting
        leading = if (selecting) selected else null,
        leadingContent = { HomeWebBrowserHistoryItemIcon(item) },
        modifier = modifier,
        title = item.title,
        subtitle = item.url,
        trailing = HomeWebBrowserUtils.formatTime(item.visitedAtMillis),
        onClick = onClick,
        onLongClick = onLongClick
    )
}
