/*
 * Builds its list key from the message key and the browser block id, and reports the message key
 * as its base key.
 */
package chat.render

import com.bravador.ai.chat.ChatBrowserUseBlock
import com.bravador.ai.chat.ChatMessage

/**
 * Separate list entry for a browser-use confirmation.
 */
data class BrowserConfirmation(
    val descriptor: ChatMessageRenderDescriptor,
    val block: ChatBrowserUseBlock,
    val topSpacingDp: Int,
) : ChatListEntry {
    override fun getMessage(): ChatMessage = descriptor.message
    /**
     * Example: message key "m1" and block id "b7" give "m1:browser:b7:confirmation".
     */
    override fun getKey(): String =
        "${descriptor.messageKey}:browser:${block.id}:confirmation"
    override fun getContentType(): String = "assistant-browser-confirmation"
    override fun getBaseKey(): String = descriptor.messageKey
}
