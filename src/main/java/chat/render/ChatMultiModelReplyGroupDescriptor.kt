/*
 * Holds one model's reply: its names, render descriptor, finished and error flags, and an optional
 * parallel message id.
 */
package chat.render

data class ChatMultiModelReplyGroupDescriptor(
    val modelName: String,
    val modelKey: String,
    val descriptor: ChatMessageRenderDescriptor,
    val isFinished: Boolean,
    val hasError: Boolean,
    val actionableParallelMessageId: String?,
)
