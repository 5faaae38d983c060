/*
 * Key wrapping a model name; toString prints Nickname(modelName=...).
 */
package com.bravador.ai.chat.multichat

data class NicknameKey(val modelName: String) : MultiChatMarker {
    override fun toString(): String = "Nickname(modelName=$modelName)"
}
