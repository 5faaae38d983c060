/*
 * Groups an owner id, member and source id lists, an optional fork target id and three boolean
 * flags into one value compared field by field.
 */
package com.bravador.ai.chat

internal data class ChatReplyActionContext(
    val ownerId: String,
    val memberIds: ArrayList<String>,
    val sourceIds: List<String>,
    val forkTargetId: String?,
    val isGenerating: Boolean,
    val requiresExactSources: Boolean,
    val canDelete: Boolean
)
