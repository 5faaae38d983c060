/*
 * A list entry for one body of a multi-model reply group, flagged by its place in the group and by
 * suggestion display.
 */
package chat.render

data class MultiModelBody(
    val descriptor: ChatMessageRenderDescriptor,
    val group: ChatMultiModelReplyGroupDescriptor,
    val body: EntryChild,
    val isFirstBody: Boolean,
    val isLastBody: Boolean,
    val showsSuggestions: Boolean
) : ChatListEntry {
    /**
     * An AssistantEntry body reuses its entry's key, and the other two bodies take fixed suffixes
     * of the group's message key.
     */
    override fun getKey(): String = when (body) {
        is AssistantEntry -> body.entry.key
        MultiModelLoadingBody -> "${group.descriptor.messageKey}:loading"
        ExpandMarkerItem -> "${group.descriptor.messageKey}:error"
    }
    override fun getContentType(): String = "multi-model-body"
    override fun getMessage() = descriptor.message
    override fun getBaseKey() = descriptor.messageKey
}
