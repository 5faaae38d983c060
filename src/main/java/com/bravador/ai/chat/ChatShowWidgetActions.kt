package com.bravador.ai.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor

/**
 * One action of a generated page's card ([ChatShowWidgetContent]): its icon at the icon's own size and its label. A
 * disabled action is dimmed and takes no tap; a selected one (the page shown whole, the page published) is tinted.
 */
@Composable
internal fun showActionButton(label: String, icon: ChatShowWidgetActionIcon, enabled: Boolean, selected: Boolean = false, onClick: () -> Unit) {
    val color = if (selected) themedColor("#2F6BFF", "#6F9BFF") else themedColor("#5F6673", "#CFCFCF")
    Row(
        Modifier.clip(RoundedCornerShape(8.dp)).clickable(enabled = enabled, onClick = onClick).alpha(if (enabled) 1f else 0.4f)
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painterResource(icon.drawableResId), contentDescription = null, tint = color, modifier = Modifier.size(icon.widthDp.dp, icon.heightDp.dp))
        Spacer(Modifier.width(4.dp))
        Text(label, color = color, fontSize = 13.sp)
    }
}
