/*
 * Pairs the per-model reply groups with a set of loading model keys.
 */
package chat.render

internal data class ChatMultiModelReplyPresentation(
    val groups: List<ChatMultiModelReplyGroupDescriptor>,
    val loadingModelKeys: Set<String>,
)
