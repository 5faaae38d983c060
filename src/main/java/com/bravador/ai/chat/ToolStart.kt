/*
 * Carries the fields of a tool-call start event in a chat stream. Equality, the hash and the text
 * form are all built from the same seven fields.
 */
package com.bravador.ai.chat

class ToolStart(
    val toolCallId: String?,
    val messageId: String?,
    val parentId: String?,
    val toolCallName: String?,
    val modelName: String?,
    val rawContent: String,
    val executeRequired: Boolean?
) : ChatStreamEvent {

    /**
     * Two events are equal only when all seven fields match. This is the same set of fields that
     * hashCode uses, so equal events always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToolStart) return false
        if (toolCallId != other.toolCallId) return false
        if (messageId != other.messageId) return false
        if (parentId != other.parentId) return false
        if (toolCallName != other.toolCallName) return false
        if (modelName != other.modelName) return false
        if (rawContent != other.rawContent) return false
        if (executeRequired != other.executeRequired) return false

        return true
    }

    /**
     * Combines the fields in declaration order with the usual multiply-by-31 step. A null field
     * contributes 0, and rawContent, the only non-nullable field, is hashed directly.
     */
    override fun hashCode(): Int {
        var result = toolCallId?.hashCode() ?: 0
        result = 31 * result + (messageId?.hashCode() ?: 0)
        result = 31 * result + (parentId?.hashCode() ?: 0)
        result = 31 * result + (toolCallName?.hashCode() ?: 0)
        result = 31 * result + (modelName?.hashCode() ?: 0)
        result = 31 * result + rawContent.hashCode()
        result = 31 * result + (executeRequired?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ToolStart(toolCallId=$toolCallId, messageId=$messageId, parentId=$parentId, " +
            "toolCallName=$toolCallName, modelName=$modelName, rawContent=$rawContent, " +
            "executeRequired=$executeRequired)"
}
