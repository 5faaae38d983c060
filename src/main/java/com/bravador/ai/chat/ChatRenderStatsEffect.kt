/*
 * Builds a one-line key=value summary of an assistant message's render cost and hands it to the
 * perf logger under the assistant_blocks event. The counts come from the stats object, the
 * measured duration and the block list. In that list, browser, text-provider and thought-process
 * blocks are tallied by type, together with their nested messages, characters and steps.
 */
package com.bravador.ai.chat

private fun describeRenderStats(
    blocks: List<AssistantBlock>,
    renderPerfStats: ChatRenderPerfStats,
    assistantBlocksMeasurement: ChatRenderPerfMeasurement<*>,
    isMultiModelReply: Boolean
): String {
    val browserBlocks = blocks.filterIsInstance<BrowserUseBlock>()
    // Every block that implements ChatTextProvider counts toward thinking blocks, whatever its
    // concrete type.
    val thinkingBlocks = blocks.filterIsInstance<ChatTextProvider>()
    val thoughtBlocks = blocks.filterIsInstance<ThoughtProcess>()

    return buildString {
        append("messageIdSuffix="); append(renderPerfStats.messageIdSuffix)
        append(" kind="); append(renderPerfStats.kind)
        append(" generating="); append(renderPerfStats.generating)
        append(" subMessages="); append(renderPerfStats.subMessages)
        append(" contentChars="); append(renderPerfStats.contentChars)
        append(" reasoningChars="); append(renderPerfStats.reasoningChars)
        append(" tools="); append(renderPerfStats.tools)
        append(" durationUs="); append(assistantBlocksMeasurement.durationMicros)
        // This counts every entry, including types not tallied below.
        append(" blocks="); append(blocks.size)
        append(" browserBlocks="); append(browserBlocks.size)
        append(" browserMiddleMessages="); append(browserBlocks.sumOf { it.block.middleMessages.size })
        append(" thinkingBlocks="); append(thinkingBlocks.size)
        append(" thinkingChars="); append(thinkingBlocks.sumOf { it.text.length })
        append(" thoughtBlocks="); append(thoughtBlocks.size)
        append(" thoughtSteps="); append(thoughtBlocks.sumOf { it.block.steps.size })
        append(" multiModel="); append(isMultiModelReply)
    }
}

private fun logAssistantBlocks(
    assistantBlocks: List<AssistantBlock>,
    renderPerfStats: ChatRenderPerfStats,
    assistantBlocksMeasurement: ChatRenderPerfMeasurement<*>,
    isMultiModelReply: Boolean
) {
    // The summary is built inside the lambda handed to the logger, so whether its cost is paid
    // depends on the logger invoking it.
    PerfLogger.logPerfEvent("assistant_blocks") {
        describeRenderStats(
            blocks = assistantBlocks,
            renderPerfStats = renderPerfStats,
            assistantBlocksMeasurement = assistantBlocksMeasurement,
            isMultiModelReply = isMultiModelReply
        )
    }
}
