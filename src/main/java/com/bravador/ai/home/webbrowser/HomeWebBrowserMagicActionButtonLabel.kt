/*
 * Draws a row-scoped label that shows either a small white spinner while work is in progress or
 * the title as one line of white semibold text.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.HomeWebBrowserMagicActionButtonLabel(
    showsProgress: Boolean,
    title: String,
) {
    // The spinner replaces the title rather than sitting beside it, so only one of the two is ever
    // drawn.
    if (showsProgress) {
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            strokeWidth = 2.dp,
            color = Color.White,
        )
    } else {
        Text(
            text = title,
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
        )
    }
}
