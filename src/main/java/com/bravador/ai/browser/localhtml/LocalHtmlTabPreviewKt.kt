/*
 * Draws a placeholder for a local HTML tab, with a fixed label above the file name. Both sit
 * centered in a padded column that fills the space left by the caller's modifier, in colors that
 * themedColor picks from each pair of values.
 */
package com.bravador.ai.browser.localhtml

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bravador.ai.themedColor

/**
 * 本地 HTML 标签页的占位预览，显示文件名。
 */
@Composable
fun LocalHtmlTabPreview(
    name: String,
    modifier: Modifier
) {
    // The caller's modifier comes first, so its constraints apply before fillMaxSize. The
    // background is applied before the padding, so the 16 dp inset is colored too.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(themedColor("#F5F6F8", "#252525"))
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "本地文件",
            color = themedColor("#4E5562", "#D0D6E0"),
            style = MaterialTheme.typography.labelMedium
        )
        Spacer(modifier = Modifier.height(12.dp))
        // A long name wraps to at most three lines and ends in an ellipsis past that. An empty
        // name leaves only the label and spacer.
        Text(
            text = name,
            color = themedColor("#111217", "#F7F8F8"),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
    }
}
