/*
 * Wraps a browser-use block as a tool block whose id is that block's chatId.
 */
package com.bravador.ai.chat

/** 浏览器操作轨迹。 */
data class BrowserUse(val block: ChatBrowserUseBlock) : ChatToolBlock() {
    override val blockId: String = block.chatId
}
