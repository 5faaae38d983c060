/*
 * Key wrapping a model name; toString prints Model(modelName=...).
 */
package com.bravador.ai.chat.multichat

data class ModelKey(val modelName: String) : MultiChatMarker {
    override fun toString(): String = "Model(modelName=$modelName)"
}
