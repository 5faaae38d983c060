package com.bravador.ai.chat

/** What the composer's top header shows: the message being edited, or the prompt skill the next turn is sent with. */
internal sealed interface ChatComposerTopState {
    data class Editing(val preview: String) : ChatComposerTopState
    data class Skill(val skill: ChatPromptSkill) : ChatComposerTopState
}
