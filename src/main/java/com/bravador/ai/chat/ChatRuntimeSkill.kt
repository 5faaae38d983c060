/*
 * Holds one chat skill's identity, content and optional skill reference as an immutable value.
 */
package com.bravador.ai.chat

import com.bravador.ai.chat.skills.SkillReference

data class ChatRuntimeSkill(
    val id: String,
    val title: String,
    val type: Int?,
    val category: Int?,
    val content: String,
    val description: String,
    val isRuntimeSkill: Boolean,
    val skillRef: SkillReference?
) {
    /**
     * Short form: no type, category 4, empty content and description, runtime skill, no reference.
     */
    constructor(id: String, title: String) : this(id, title, null, 4, "", "", true, null)
}
