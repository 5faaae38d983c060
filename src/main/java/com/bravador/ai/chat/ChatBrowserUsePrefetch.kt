/*
 * Logs a perf event describing a browser-use block, waits one frame, then calls the load callback
 * with the block's assistant message id and task id. Blocks without a usable task id are skipped,
 * so nothing is logged or loaded for them.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.prefetchBrowserSteps(
    block: ChatBrowserUseBlock,
    onLoadBrowserUseSteps: (String, String) -> Unit,
    expanded: Boolean
) {
    val taskId = block.taskId
    // The task id must be non-null and not blank, and the block must allow remote loading; "" or "
    // " fails the check.
    if (taskId != null && block.canLoadRemoteSteps && taskId.isNotBlank()) {
        ChatPerfStats.logPerfEvent(tag = "browser_steps_prefetch") {
            describeBrowserSteps(
                block = block,
                taskId = taskId,
                expanded = expanded
            )
        }
        // Wait for the next frame before requesting the steps.
        withFrameNanos { }
        // Because this runs after withFrameNanos returns, the load request always comes after the
        // perf log entry.
        onLoadBrowserUseSteps.invoke(block.assistantMessageId, taskId)
    }
}

private fun describeBrowserSteps(
    block: ChatBrowserUseBlock,
    taskId: String,
    expanded: Boolean
): String {
    return "messageIdSuffix=${ChatPerfStats.shortId(block.assistantMessageId)} taskIdSuffix=${ChatPerfStats.shortId(taskId)} " +
        "expanded=$expanded generating=${block.isGenerating} middleMessages=${block.middleMessages.size}"
}
