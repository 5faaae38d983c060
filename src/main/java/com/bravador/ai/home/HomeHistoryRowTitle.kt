/*
 * Lays out one drawer history row title in a single Row. An optional pin icon comes first, then
 * the conversation title on one line, then an optional pill tag for group chats. The caller's
 * modifier sizes the Row. The flags only decide which of the pieces are drawn.
 */
package com.bravador.ai.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.ResourceIds
import com.bravador.ai.themedColor

/**
 * Draws the sidebar pin glyph with no content description, using the tint and size the caller
 * passes in.
 */
@Composable
internal fun HomeDrawerPinnedIcon(
    color: Color,
    modifier: Modifier,
) {
    Icon(
        painter = painterResource(ResourceIds.sidebar_pin),
        contentDescription = null,
        tint = color,
        modifier = modifier,
    )
}

/**
 * The opt-in is needed for invisibleToUser, used on the group tag's semantics below.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun HomeHistoryRowTitle(
    title: String,
    selected: Boolean,
    isGroup: Boolean,
    pinned: Boolean,
    modifier: Modifier,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier,
    ) {
        // A pinned row sets the title 22dp further in: a 14dp box holds the 12dp icon centred,
        // followed by an 8dp gap.
        if (pinned) {
            Box(
                modifier = Modifier.width(14.dp).height(14.dp),
                contentAlignment = Alignment.Center,
            ) {
                HomeDrawerPinnedIcon(
                    color = themedColor("#000000", "#FFFFFF"),
                    modifier = Modifier.size(12.dp),
                )
            }
            Spacer(Modifier.width(8.dp))
        }
        // A blank or whitespace-only title falls back to a fixed placeholder label. Weight with
        // fill = false lets the title take only its natural width, but it gives up space first and
        // ellipsizes, so the group tag after it stays fully visible.
        Text(
            text = title.ifBlank { "新对话" },
            color = themedColor("#202123", "#F4F6F8"),
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 22.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f, fill = false),
        )
        if (isGroup) {
            Spacer(Modifier.width(6.dp))
            // RoundedCornerShape(50) is a percentage, so the 22dp-high tag becomes a pill whatever
            // its width.
            Box(
                modifier = Modifier
                    .height(22.dp)
                    .clip(RoundedCornerShape(50))
                    .background(themedColor("#F4F4F4", "#303030"))
                    .padding(horizontal = 7.dp)
                    .semantics(mergeDescendants = false) {
                        // The tag is hidden from accessibility services and its description is
                        // cleared, so screen readers skip it.
                        invisibleToUser()
                        contentDescription = ""
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "群聊",
                    color = themedColor("#999999", "#A6ADB8"),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 11.sp,
                    maxLines = 1,
                )
            }
        }
    }
}
