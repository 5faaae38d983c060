/*
 * A list entry heading a multi-model reply group, keyed by the group's message key plus a header
 * suffix.
 */
package chat.render

data class MultiModelHeader(
    val descriptor: ChatMessageRenderDescriptor,
    val group: ChatMultiModelReplyGroupDescriptor,
    val topSpacingDp: Int
) : ChatListEntry {
    override fun getKey(): String = "${group.descriptor.messageKey}:header"
    override fun getContentType(): String = "multi-model-header"
    override fun getMessage() = descriptor.message
    override fun getBaseKey() = descriptor.messageKey
}
