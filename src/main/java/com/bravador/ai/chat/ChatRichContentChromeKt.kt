/*
 * Supplies the small icon button used in rich chat content chrome, and a composition local through
 * which an action callback can be provided.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * Defaults to null, so readers see no action unless a provider above them supplies one.
 */
internal val LocalChatRichContentAction = compositionLocalOf<(() -> Unit)?> { null }

@Composable
internal fun ChatRichContentAction(
    icon: Int,
    description: String?,
    tint: Color,
    onClick: () -> Unit
) {
    // A 28dp rounded hit area centres the 16dp icon. Clipping before clickable keeps the press
    // indication inside the rounded corners.
    Box(
        modifier = Modifier
            .size(28.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = description,
            modifier = Modifier.size(16.dp),
            tint = tint
        )
    }
}
