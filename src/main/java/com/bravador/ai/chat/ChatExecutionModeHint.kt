/*
 * Draws one fixed hint text at the top centre of a box that fills the available space, padded
 * below the status bar and inset from the edges.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
internal fun ChatExecutionModeHint(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .statusBarsPadding()
            .padding(horizontal = 16.dp, vertical = 32.dp),
        contentAlignment = Alignment.TopCenter,
    ) {
        // The test tag lets UI tests find the hint, and the empty semantics block adds a semantics
        // node without merging its children.
        ChatScreenActions.HintText(
            "点击右上角开启新会话",
            Modifier
                .testTag("chat-execution-mode-hint")
                .semantics(mergeDescendants = false) {},
        )
    }
}
