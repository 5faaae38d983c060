package com.bravador.ai.chat

import com.bravador.ai.chat.skills.ChatSkillIconPresentation
import com.bravador.ai.chat.skills.SkillReference

internal data class RuntimeTask(
    val runtimeSkillId: String,
    val title: String,
    val iconPresentation: ChatSkillIconPresentation?,
    val skillRef: SkillReference?,
) : ChatMarkerListener {
    /**
     * Blank values, including whitespace-only ones, throw IllegalArgumentException at
     * construction.
     */
    init {
        require(runtimeSkillId.isNotBlank()) { "runtimeSkillId must not be blank" }
        require(title.isNotBlank()) { "runtime task title must not be blank" }
    }
}

/** The name the home composer and skill callers use for a selected runtime task. */
internal typealias ChatRuntimeTask = RuntimeTask
