/*
 * Provides a "全选" header row as a composable slot: a selection mark in a fixed 44dp box, a 2dp
 * gap, then the label. The whole row takes clicks through selectableClick with the given enabled
 * flag. Its semantics expose it as a checkbox whose selected state mirrors checked.
 */
package com.bravador.ai.chat.share

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ShareAllHeader(
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val checked: Boolean,
    private val textColor: Color,
) : ComposableSlot {
    @Composable
    override fun invoke() = ShareSelectionHeader()

    @Composable
    private fun ShareSelectionHeader() {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .heightIn(min = 56.dp)
                .selectableClick(onClick = onClick, enabled = enabled)
                .semantics {
                    role = Role.Checkbox
                    this.selected = checked
                },
        ) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier.width(44.dp),
            ) {
                ShareSelectionMark(
                    checked = checked,
                    modifier = Modifier.testTag("share-all-mark"),
                )
            }
            Spacer(Modifier.width(2.dp))
            Text(
                text = "全选",
                color = textColor,
                fontSize = 17.sp,
                modifier = Modifier.testTag("share-all-label"),
            )
        }
    }
}
