/*
 * Supplies the chat skills composer context on demand, calling skillsContext on the input state at
 * each invocation.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.chat.skills.ChatSkillsComposerContext
import com.bravador.ai.homev2.input.HomeV2InputState

internal class SkillsContextProvider(
    private val state: HomeV2InputState,
) : () -> ChatSkillsComposerContext {
    override fun invoke(): ChatSkillsComposerContext {
        return state.skillsContext()
    }
}
