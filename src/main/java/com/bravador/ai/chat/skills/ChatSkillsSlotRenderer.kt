/*
 * Composable callable object that draws a fixed slot picked by the integer kind given at
 * construction.
 */
package com.bravador.ai.chat.skills

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// kind 0 and 1: retry button labels; any other kind: centered loading indicator for a list item.
class ChatSkillsSlotRenderer(
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        // Kinds 0 and 1 render the same label, and any other value, negatives included, falls to
        // the loading branch rather than failing.
        when (kind) {
            0 -> Text("重试")
            1 -> Text("重试")
            else -> {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    // A fixed 24dp indicator inside a full-width box stays horizontally centred.
                    CircularProgressIndicator(modifier = Modifier.size(24.dp))
                }
            }
        }
    }
}
