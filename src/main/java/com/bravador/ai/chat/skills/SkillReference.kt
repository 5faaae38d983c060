package com.bravador.ai.chat.skills

import kotlinx.serialization.Serializable

/**
 * Because versionId has a default, kotlinx.serialization decodes input without that field and sets
 * it to null.
 */
@Serializable
data class SkillReference(
    val resourceType: String,
    val resourceId: String,
    val versionId: String? = null,
) {
    /** Maps the resource type name to its numeric code, or null for an unknown type. */
    fun typeCode(): Int? = when (resourceType) {
        "prompt" -> 1
        "script" -> 2
        "runtime_skill" -> 4
        "agent_skill" -> 3
        else -> null
    }

    /** Type and id joined as "resourceType:resourceId". */
    val key: String get() = "$resourceType:$resourceId"
}
