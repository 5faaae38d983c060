package com.bravador.ai.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Returns a composable lambda. Only whether leading is null matters here, and the minimum height
 * applies only when useMinHeight is set.
 */
private fun chatComposerFrameContent(
    useMinHeight: Boolean,
    minHeight: Dp,
    compact: Boolean,
    leading: (@Composable () -> Unit)?,
    content: @Composable ColumnScope.() -> Unit,
): @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (useMinHeight) Modifier.heightIn(min = minHeight) else Modifier)
            .padding(
                start = 10.dp,
                top = if (compact) {
                    // With leading present and no minimum height, 42dp more top padding is added:
                    // compact gives 46dp, regular 50dp.
                    4.dp + if (leading != null && !useMinHeight) 42.dp else 0.dp
                } else {
                    8.dp + if (leading != null && !useMinHeight) 42.dp else 0.dp
                },
                end = 10.dp,
                bottom = if (compact) 4.dp else 8.dp,
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}
