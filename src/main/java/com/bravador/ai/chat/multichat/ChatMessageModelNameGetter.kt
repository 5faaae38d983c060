/*
 * Reflective property reference to ChatMessage.modelName. get casts its receiver to ChatMessage,
 * so any other receiver type throws ClassCastException.
 */
package com.bravador.ai.chat.multichat

import com.bravador.ai.chat.ChatMessage

import kotlin.jvm.internal.PropertyReference1Impl

private object ChatMessageModelNameGetter :
    PropertyReference1Impl(
        ChatMessage::class.java,
        "modelName",
        "getModelName()Ljava/lang/String;",
        0,
    ) {
    override fun get(receiver: Any?): Any? =
        (receiver as ChatMessage).modelName
}
