/*
 * Draws one of two small Compose elements picked by an integer variant. Variant 0 draws an 18dp
 * close icon. Any other variant draws a centered check mark, and only when the selected flag is
 * true.
 */
package com.bravador.ai.savings

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.colorForMode
import com.bravador.ai.ui.screens.member.getTextColor

private class SavingsComposeLambda(
    private val variant: Int,
    private val selected: Boolean,
) {
    @Composable
    operator fun invoke() {
        // Every variant other than 0 takes the check-mark branch, not only 1.
        when (variant) {
            0 -> androidx.compose.material3.Icon(
                imageVector = Icons.Outlined.Close,
                contentDescription = "关闭弹窗",
                tint = colorForMode(
                    lightColor = "#877361",
                    darkColor = "#D6BDA8",
                    darkMode = selected
                ),
                modifier = Modifier.size(18.dp)
            )
            else -> if (selected) {
                androidx.compose.foundation.layout.Box(contentAlignment = Alignment.Center) {
                    // The 8sp bold glyph sits in a 12sp line height and takes its color from
                    // getTextColor.
                    androidx.compose.material3.Text(
                        text = "✓",
                        style = androidx.compose.material3.MaterialTheme.typography.labelSmall.copy(
                            fontSize = 8.sp,
                            lineHeight = 12.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        color = getTextColor()
                    )
                }
            }
        }
    }
}
