/*
 * Each time a new non-null starting insight arrives, this jumps the message list to the bottom
 * anchor, but only when the caller says messages should be followed.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
internal fun FollowStartingInsightScroll(
    startingInsight: Pair<String, ChatParallelInsightKind>?,
    messageListState: LazyListState,
    bottomAnchorIndex: Int,
    shouldFollowMessages: () -> Boolean
) {
    LaunchedEffect(startingInsight) {
        if (startingInsight != null && shouldFollowMessages()) {
            messageListState.requestScrollToItem(bottomAnchorIndex)
        }
    }
}
