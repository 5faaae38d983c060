/*
 * Classifies a chat message for agent-style presentation. evaluateMessageState combines the
 * message's task name, its blocks and its sub-messages into an AgentPresentationState, and uses
 * isTerminationSubMessage and areSubMessagesTerminal to decide whether the agent work has
 * finished.
 */
@file:Suppress("KotlinConstantConditions")

package com.bravador.ai.chat

import java.util.Locale

/**
 * Both patterns search raw metadata text and allow whitespace around the colon; a match anywhere
 * in the text counts.
 */
internal val TERMINATION_FINAL_METADATA_PATTERN = """\"browser_task_final\"\s*:\s*true""".toRegex()

internal val terminationNamePattern = """"name"\s*:\s*"termination"""".toRegex()

internal fun evaluateMessageState(
    message: ChatMessage,
    blocks: List<ChatMessageBlockContent>,
): AgentPresentationState {
    val isGenerating = message.generating
    val subMessages = message.subMessages
    // Trimmed and lower-cased with the root locale, so " Agent " yields "agent" and counts as an
    // agent task.
    val taskName = message.taskName?.trim()?.lowercase(Locale.ROOT)
    val isAgentTask = taskName == "agent"

    val hasBlockAgentContent = blocks.any { it is ChatMessageBlock.Agent }
    val shouldUseAgentPresentation = isAgentTask || taskName == "browser_use" || hasBlockAgentContent
    val shouldUseBrowserBlocks = blocks.any { block ->
        block is ChatMessageBlock.Agent
    }

    // Checked in order, and the first match wins. For example, a finished agent message with no
    // sub-messages, no agent blocks and no image generation reaches the last branch and is
    // terminal only if its content is not blank.
    val resolvedTerminalBlocks = if (!shouldUseAgentPresentation || isGenerating) {
        false
    } else if (subMessages.any { isTerminationSubMessage(it) }) {
        true
    } else if (areSubMessagesTerminal(message)) {
        true
    } else if (subMessages.any { isActiveStatus(it.status) }) {
        false
    } else if (shouldUseBrowserBlocks || subMessages.isNotEmpty()) {
        false
    } else {
        message.content.isNotBlank()
    }

    val shouldHideActionCard = resolvedTerminalBlocks && shouldUseAgentPresentation

    // Execution chrome shows only while an agent message is still generating. Subagent messages
    // always show it; otherwise a termination sub-message or terminal sub-messages hide it.
    val shouldShowExecutionChrome = when {
        !shouldUseAgentPresentation -> false
        !isGenerating -> false
        BrowserTaskMessageUtils.isSubagentMessage(message) -> true
        subMessages.any { isTerminationSubMessage(it) } -> false
        else -> !areSubMessagesTerminal(message)
    }

    return AgentPresentationState(
        isAgent = shouldUseAgentPresentation,
        shouldUseBrowserBlocks = shouldUseBrowserBlocks,
        shouldHideActionCard = shouldHideActionCard && shouldUseAgentPresentation,
        shouldShowExecutionChrome = shouldShowExecutionChrome,
    )
}

internal fun isTerminationSubMessage(subMessage: ChatSubMessage): Boolean {
    if (subMessage.type != ChatSubMessageType.Text) return false
    val toolName = subMessage.toolName?.lowercase(Locale.ROOT)
    if (toolName == "termination") return true
    val metadata = subMessage.metadata.orEmpty()
    return TERMINATION_FINAL_METADATA_PATTERN.containsMatchIn(metadata) ||
        terminationNamePattern.containsMatchIn(metadata)
}

/**
 * Returns false for any message without image generation; with it, a null or empty sub-message
 * list counts as terminal.
 */
internal fun areSubMessagesTerminal(message: ChatMessage): Boolean {
    if (!ChatImageExtractor.hasImageGeneration(message)) return false
    val subMessages = message.subMessages
    if (subMessages.isNullOrEmpty()) return true
    return subMessages.none { isActiveStatus(it.status) }
}
