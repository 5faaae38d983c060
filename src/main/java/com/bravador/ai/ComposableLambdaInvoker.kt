/*
 * Renders one of five fixed UI pieces chosen by the integer index given at construction: a 22dp
 * stroke icon, a small red progress spinner, a one-line text chip with theme-adaptive colours, a
 * 20dp step icon, or the referral entry.
 */
package com.bravador.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.referral.ReferralComposables

/**
 * Composable content picked by [index].
 */
internal class ComposableLambdaInvoker(private val index: Int) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // Every index outside 0 to 3, including negative ones, falls through to the referral
        // entry.
        when (index) {
            0 -> {
                AppUiUtils.StrokeIcon(2.2f, ThemeColors.colorOf("#4E5562"), Modifier.size(22.dp))
            }
            1 -> {
                CircularProgressIndicator(
                    strokeWidth = 2.dp,
                    modifier = Modifier.size(16.dp),
                    color = Color(0xFFFF3B30)
                )
            }
            2 -> {
                // Clip comes before background so the fill gets rounded corners. Padding after
                // background keeps the fill extending around the text.
                Text(
                    text = "\u7b2c1\u6b65",
                    color = ThemeColors.adaptiveColor("#FFFFFF", "#010102"),
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 13.sp,
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(ThemeColors.adaptiveColor("#111217", "#F7F8F8"))
                        .padding(horizontal = 9.dp, vertical = 4.dp),
                    lineHeight = 18.sp,
                    maxLines = 1,
                )
            }
            3 -> {
                AppUiUtils.StepIcon(Modifier.size(20.dp))
            }
            else -> {
                // remember keeps a single IndexedAction(0) across recompositions at this call
                // site.
                ReferralComposables.ReferralEntry(remember { IndexedAction(0) })
            }
        }
    }
}
