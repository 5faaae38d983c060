/*
 * Shows the review button's label as a row child, in 16sp medium-weight text (weight 500) with a
 * 24sp line height.
 */
package com.bravador.ai.review

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.AppReviewButtonLabel() {
    Text(
        text = "\u53bb\u8bc4\u4ef7",
        fontSize = 16.sp,
        fontWeight = FontWeight(500),
        lineHeight = 24.sp,
    )
}
