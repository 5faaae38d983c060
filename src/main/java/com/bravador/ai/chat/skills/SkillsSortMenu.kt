/*
 * Renders one selectable row per sort option in declaration order, with a divider between
 * consecutive rows and a check mark on the currently chosen option. Picking a row only reports it
 * through onSelect, so the caller must update sort for the check to move.
 */
package com.bravador.ai.chat.skills

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor
import app.ui.dialog.FloatingMenuDivider

@Composable
fun SkillsSortMenuItems(
    sort: ChatSkillsPlazaSort,
    onSelect: (ChatSkillsPlazaSort) -> Unit,
) {
    val itemColor = themedColor("#111217", "#FFFFFF")
    // Dividers go before every row but the first, so two options give exactly one divider.
    ChatSkillsPlazaSort.entries.forEachIndexed { idx, option ->
        if (idx > 0) FloatingMenuDivider()
        // Role.RadioButton with the selected flag lets accessibility services announce a single
        // choice in a group; tapping an already selected row still calls onSelect.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .selectable(
                    selected = option == sort,
                    onClick = { onSelect(option) },
                    role = Role.RadioButton,
                )
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only Popular is labelled 最热; every other entry falls through to 最新.
            Text(
                text = if (option == ChatSkillsPlazaSort.Popular) "最热" else "最新",
                modifier = Modifier.weight(1f),
                color = itemColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 22.sp,
            )
            if (option == sort) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = itemColor,
                )
            }
        }
    }
}
