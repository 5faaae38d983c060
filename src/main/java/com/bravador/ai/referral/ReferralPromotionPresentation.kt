/*
 * Compose helpers for a referral promotion popup. `ReferralPromotionSheet` measures the space it
 * is given, opens a `ReferralDialog`, and puts the caller's content in a box whose height is
 * bounded by that space. `createTextStyle` turns plain numbers into a centered `TextStyle`.
 */
package com.bravador.ai.referral

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ReferralPromotionSheet(onDismissRequest: () -> Unit, content: @Composable () -> Unit) {
    BoxWithConstraints(Modifier.fillMaxSize()) {
        ReferralDialog(onDismissRequest = onDismissRequest) {
            // For example, with 800.dp available the content box may be between 240.dp and 728.dp
            // tall.
            ReferralPromotionSheetContent(minHeight = 240.dp, maxHeight = maxHeight - 72.dp) {
                content()
            }
        }
    }
}

@Composable
fun ReferralPromotionSheetContent(minHeight: Dp, maxHeight: Dp, content: @Composable () -> Unit) {
    Box(Modifier.fillMaxWidth().heightIn(min = minHeight, max = maxHeight), contentAlignment = Alignment.TopStart) {
        content()
    }
}

fun createTextStyle(fontSize: Number, fontWeight: Int, colorLong: Long): TextStyle {
    return TextStyle(
        color = Color(colorLong.toULong()),
        fontSize = fontSize.toFloat().sp,
        fontWeight = FontWeight(fontWeight),
        letterSpacing = 0.sp,
        textAlign = TextAlign.Center,
        platformStyle = PlatformTextStyle(includeFontPadding = false),
    )
}
