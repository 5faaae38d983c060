/*
 * Exposes the input state's skills composer context for the page question composer.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.chat.skills.ChatSkillsComposerContext
import com.bravador.ai.homev2.input.HomeV2InputState

fun pageQuestionSkillsContext(input: HomeV2InputState): ChatSkillsComposerContext = input.skillsContext()
