/*
 * Exposes a ChatShowWidgetBlock as message block content whose text is its id.
 */
package com.bravador.ai.chat

internal data class ShowWidget(val block: ChatShowWidgetBlock) : ChatMessageBlockContent() {

        override val text: String = block.id
    }
