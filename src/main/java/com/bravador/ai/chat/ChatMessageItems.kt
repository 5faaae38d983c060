package com.bravador.ai.chat

/**
 * The blocks of [message] as the message list lays them out (segments, thoughts, browser runs, images, artifacts,
 * widgets): [buildMessageItemsInternal]. [expandThinking] drops the thinking placeholders behind an expanded thought.
 */
internal fun buildMessageItems(message: ChatMessage, expandThinking: Boolean): List<ChatMessageBlockContent> =
    buildMessageItemsInternal(message, expandThinking)

/**
 * The ids under which the list keeps a block's expansion override: a thought's expansion state id and a browser
 * run's chat id (the keys ChatTimelineLayout reads from the overrides). Other blocks do not expand.
 */
internal fun collectExpandableBlockIds(blocks: List<ChatMessageBlockContent>): Set<String> =
    blocks.mapNotNullTo(LinkedHashSet()) { block ->
        when (block) {
            is ThoughtProcess -> block.block.expansionStateId
            is BrowserUseBlock -> block.block.chatId
            else -> null
        }
    }
