/*
 * Lays out a user chat message aligned to the end edge. The avatar sits above a blue rounded
 * bubble, and the caller's content is drawn inside the bubble. It must run inside
 * BoxWithConstraints, because the bubble's width limit comes from the available maxWidth. The
 * message text is passed to ChatHapticCopyAction.userAvatar together with the avatar.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import com.bravador.ai.ThemeColors

private class UserMessageBubble(
    private val user: com.bravador.ai.user.UserProfile?,
    private val text: String,
    private val content: @Composable () -> Unit
) {
    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        // Subtracts a fixed 72dp from the available width and never goes below zero. For example,
        // 360dp gives 288dp and 60dp gives 0dp.
        val bubbleMaxWidth = (maxWidth - 36.dp - 12.dp - 24.dp).coerceAtLeast(0.dp)
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.End
        ) {
            ChatHapticCopyAction.userAvatar(user, 34.dp, text, null)
            Box(
                modifier = Modifier
                    .widthIn(max = bubbleMaxWidth)
                    .heightIn(min = 48.dp)
                    .clip(RoundedCornerShape(16.dp, 2.dp, 16.dp, 16.dp))
                    .background(ThemeColors.themedColor("#007AFF", "#007AFF"))
                    .padding(horizontal = 11.dp, vertical = 8.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                content()
            }
        }
    }
}
