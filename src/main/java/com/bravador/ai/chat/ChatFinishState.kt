/*
 * Holds a nullable message id, model name and status as a ChatEventSink value.
 */
package com.bravador.ai.chat

data class Finish(val messageId: String?, val modelName: String?, val status: String?) :
    ChatEventSink
