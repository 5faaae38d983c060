package com.bravador.ai.chat

/**
 * One block of an assistant reply as the message list lays it out: a body segment, a thought
 * process, a browser-use run, generated images, agent artifacts or a widget. The list, the
 * markdown source cache and the spacing rules switch over these kinds exhaustively.
 * text is the block's id (each kind's own id), which keys its list entry.
 */
sealed class ChatMessageBlockContent {
    abstract val text: String

    val key: String get() = text
}

/** A body segment of the reply (text, status line or notice). */
data class SegmentKey(val segment: ChatMessageBodySegment) : ChatMessageBlockContent() {
    override val text: String get() = segment.id
}

/** A browser-use run of the reply, drawn as one block. */
data class BrowserUseBlock(val block: ChatBrowserUseBlock) : ChatMessageBlockContent() {
    override val text: String get() = block.id
}

/** The documents an agent task produced. */
data class ToolBlock(val block: ChatAgentArtifactBlock) : ChatMessageBlockContent() {
    override val text: String get() = block.id
}

/**
 * One text segment of a message body. rendersMarkdown is false for plain status lines and notices;
 * status is set where the segment stands for a message state (a risky notice); toolName names the tool of a tool line.
 */
data class ChatMessageBodySegment(
    val id: String,
    val text: String,
    val tone: ChatMessageBodyTone,
    val rendersMarkdown: Boolean = true,
    val status: ChatMessageStatus? = null,
    val showsThinkingIndicator: Boolean = false,
    val searchResults: List<ChatSearchResult> = emptyList(),
    val toolName: String? = null,
)
