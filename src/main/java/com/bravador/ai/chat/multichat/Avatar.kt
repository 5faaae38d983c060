/*
 * Marks a multi-chat entry that carries only a model name.
 */
package com.bravador.ai.chat.multichat

internal data class Avatar(val modelName: String) : MultiChatMarker
