/*
 * A private state marker holding the id of the message being edited and its preview text.
 */
package com.bravador.ai.chat

private data class Editing(
    val messageId: String,
    val preview: String
) : ChatStateMarker
