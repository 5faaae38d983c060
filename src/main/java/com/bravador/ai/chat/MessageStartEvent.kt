/*
 * Event carrying the message id, parent id and model name of a starting message, all nullable. It
 * has value semantics: equal when all three fields match, hashed by combining them with 31, and
 * printed under the MessageStart label.
 */
package com.bravador.ai.chat

class MessageStartEvent(
    val messageId: String?,
    val parentId: String?,
    val modelName: String?,
) : ChatEventSink {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageStartEvent) return false
        if (messageId != other.messageId) return false
        if (parentId != other.parentId) return false
        if (modelName != other.modelName) return false
        return true
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable value gives 0 for null, so null ids hash without
        // throwing.
        var result = messageId.hashCode()
        result = 31 * result + parentId.hashCode()
        result = 31 * result + modelName.hashCode()
        return result
    }

    override fun toString(): String {
        return "MessageStart(messageId=$messageId, parentId=$parentId, modelName=$modelName)"
    }
}
