/*
 * Draws the drawer's inbox button through DrawerFooterIconButton, passing an icon slot in which a
 * Box stacks a small red count badge over the top-end corner of the inbox glyph whenever the
 * unread count is positive.
 */
package com.bravador.ai.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.ResourceIds
import com.bravador.ai.themedColor

/** 侧栏「通知」按钮；有未读时无障碍描述附加「未读」。 */
@Composable
internal fun DrawerInboxButton(unreadCount: Int, onClick: () -> Unit) {
    DrawerFooterIconButton(
        title = "通知" + if (unreadCount > 0) "，未读" else "",
        testTag = "sidebar.message_inbox",
        onClick = onClick,
        icon = {
            Box {
                // The glyph has no description of its own because the button title already carries
                // the spoken label, including the unread hint.
                Icon(
                    painter = painterResource(ResourceIds.interaction_drawer_message_inbox),
                    contentDescription = null,
                    tint = drawerForegroundColor(),
                    modifier = Modifier.size(22.dp),
                )
                // Zero or negative counts show no badge, and large counts are capped in the text:
                // 7 shows "7", 99 shows "99", and 150 shows "99+".
                if (unreadCount > 0) {
                    Text(
                        text = if (unreadCount > 99) "99+" else unreadCount.toString(),
                        color = Color.White,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 9.sp,
                        maxLines = 1,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(end = 1.dp, top = 1.dp)
                            .background(
                                color = themedColor("#FF4D4F", "#EF4444"),
                                shape = RoundedCornerShape(percent = 50),
                            )
                            .padding(horizontal = 2.dp),
                    )
                }
            }
        },
    )
}
