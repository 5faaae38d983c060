/*
 * Draws two icon buttons in a row, a broadcast toggle and a new-chat button, both enabled or
 * disabled together by isEnabled. Both icons are drawn by hand on 22 dp canvases.
 */
package com.bravador.ai

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.ChatGroupedTopAction

@Composable
fun RowScope.HomeTopFeatureActionsContent(audioBroadcastOn: Boolean, onToggleBroadcast: (Boolean) -> Unit, isEnabled: Boolean, onNewChat: () -> Unit, tint: androidx.compose.ui.graphics.Color) {
    // The description names the action a tap performs: the turn-off label while broadcast is on
    // and the turn-on label otherwise. onClick likewise passes the negated flag.
    val toggleLabel = if (audioBroadcastOn) "关闭边播报" else "开启边播报"
    ChatGroupedTopAction(
        onClick = { onToggleBroadcast(!audioBroadcastOn) },
        contentDescription = toggleLabel,
        enabled = isEnabled,
        icon = {
            androidx.compose.foundation.Canvas(
                modifier = androidx.compose.ui.Modifier.size(22.dp),
            ) {
                // The dimmed color affects the inner circle and the cross. The halo's copy(alpha =
                // 0.22f) replaces the alpha rather than scaling it, so the halo looks the same
                // whether enabled or not.
                val iconColor = if (isEnabled) tint else tint.copy(alpha = 0.45f)
                val centerY = size.height / 2f
                val centerX = size.width / 2f
                // Radii scale with the canvas: at density 2 the 22 dp canvas is 44 px, which gives
                // a halo radius of 16.72 px and an inner circle radius of 8.8 px.
                drawCircle(
                    color = iconColor.copy(alpha = 0.22f),
                    radius = size.minDimension * 0.38f,
                    center = androidx.compose.ui.geometry.Offset(centerX, centerY),
                )
                drawCircle(
                    color = iconColor,
                    radius = size.minDimension * 0.20f,
                    center = androidx.compose.ui.geometry.Offset(centerX, centerY),
                )
                // The cross arms are a constant 8 px, not dp, so they shrink relative to the
                // circles as density rises: the cross is 16 px across on a 44 px canvas and still
                // 16 px on a 66 px one.
                drawLine(
                    color = iconColor,
                    start = androidx.compose.ui.geometry.Offset(centerX - 8f, centerY),
                    end = androidx.compose.ui.geometry.Offset(centerX + 8f, centerY),
                    strokeWidth = 3f,
                )
                drawLine(
                    color = iconColor,
                    start = androidx.compose.ui.geometry.Offset(centerX, centerY - 8f),
                    end = androidx.compose.ui.geometry.Offset(centerX, centerY + 8f),
                    strokeWidth = 3f,
                )
                if (audioBroadcastOn) {
                    // The on-state marker is a 3.5 px dot in a constant color, drawn last so it
                    // sits over the center of the cross.
                    drawCircle(
                        color = androidx.compose.ui.graphics.Color(0xFF8B5CF6),
                        radius = 3.5f,
                        center = androidx.compose.ui.geometry.Offset(centerX, centerY),
                        style = androidx.compose.ui.graphics.drawscope.Fill,
                    )
                }
            }
        },
    )
    ChatGroupedTopAction(
        onClick = onNewChat,
        contentDescription = "新建对话",
        enabled = isEnabled,
        icon = {
            androidx.compose.foundation.Canvas(
                modifier = androidx.compose.ui.Modifier.size(22.dp),
            ) {
                // The plus sign uses the full tint even when disabled, unlike the toggle icon. It
                // is inset 4 px from each edge, so on a 44 px canvas each line is 36 px long.
                drawLine(
                    color = tint,
                    start = androidx.compose.ui.geometry.Offset(size.width / 2f, 4f),
                    end = androidx.compose.ui.geometry.Offset(size.width / 2f, size.height - 4f),
                    strokeWidth = 3f,
                )
                drawLine(
                    color = tint,
                    start = androidx.compose.ui.geometry.Offset(4f, size.height / 2f),
                    end = androidx.compose.ui.geometry.Offset(size.width - 4f, size.height / 2f),
                    strokeWidth = 3f,
                )
            }
        },
    )
}
