/*
 * If revealing is pending, waits 500 ms and then reports the group's model name as revealed.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.delay

private suspend fun revealMultiModelReplyIfNeeded(
    revealLoading: Boolean,
    onSequentialRevealCompleted: (String) -> Unit,
    group: ChatMultiModelReplyGroup
) {
    if (!revealLoading) return
    delay(500L)
    onSequentialRevealCompleted(group.modelName)
}
