package com.bravador.ai.chat

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A user message's preview text (ChatMessageRules.getPreviewText through SkillPromptParser): reference mentions are
 * taken out and the typed text stays as typed. stripReferenceTitles had lost its patterns, so an empty Regex put a
 * space between every character of the preview.
 */
class ChatMessagePreviewTextTest {
    @Test
    fun referenceTitlesLeaveThePreview() {
        val message = ChatMessage(
            id = "u1",
            role = ChatMessageRole.User,
            content = "总结 报告.pdf 的要点",
            references = listOf(ChatReference(type = "file", title = "报告.pdf")),
        )
        assertEquals("总结 的要点", getPreviewText(message))
    }
}
