package chat.render

data class MultiModelHeader(
    val descriptor: ChatMessageRenderDescriptor,
    val group: ChatMultiModelReplyGroupDescriptor,
    val topSpacingDp: Int
) : ChatListEntry {
    /**
     * Keyed on the group's message key rather than the descriptor's, giving one header per group.
     */
    override val key: String = "${group.descriptor.messageKey}:header"
    override val contentType: String = "multi-model-header"
    override val message = descriptor.message
    override val baseKey = descriptor.messageKey
}
