package com.bravador.ai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.bravador.ai.ResourceIds
import com.bravador.ai.themedColor

/**
 * The composer's round primary button, [size] dp across. Send shows the send arrow and calls
 * onSend; Stop shows a square and calls onStop; Disabled shows the arrow dimmed and takes no tap.
 */
@Composable
fun ChatComposerPrimaryButton(
    action: ChatComposerPrimaryAction,
    onSend: () -> Unit,
    onStop: () -> Unit,
    size: Int,
) {
    val enabled = action != ChatComposerPrimaryAction.Disabled
    val stop = action == ChatComposerPrimaryAction.Stop
    val content = themedColor("#FFFFFF", "#000000")
    Box(
        modifier = Modifier
            .size(size.dp)
            .clip(CircleShape)
            .background(if (enabled) themedColor("#000000", "#FFFFFF") else themedColor("#D8D8DC", "#3A3A3C"))
            .clickable(enabled = enabled, role = Role.Button, onClick = if (stop) onStop else onSend)
            .semantics { contentDescription = if (stop) "停止" else "发送" },
        contentAlignment = Alignment.Center,
    ) {
        if (stop) {
            Box(Modifier.size((size * 0.3f).dp).clip(RoundedCornerShape(2.dp)).background(content))
        } else {
            Icon(
                painter = painterResource(ResourceIds.chat_skill_send),
                contentDescription = null,
                modifier = Modifier.size((size / 2).dp),
                tint = content,
            )
        }
    }
}
