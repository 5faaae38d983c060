package chat.render

/**
 * Markdown text owned by a message, together with its streaming state.
 */
data class ChatMarkdownSourceDescriptor(
    val ownerKey: String,
    val text: String,
    val isStreaming: Boolean
)
