/*
 * Carries the inputs for building a markdown render plan, including the streaming flag.
 */
package chat.render

internal data class ChatMarkdownRenderPlanRequest(
    val ownerKey: String,
    val source: String,
    val layoutKey: MarkdownLayoutKey,
    val isStreaming: Boolean,
    val allowMergedBodySelection: Boolean,
)
