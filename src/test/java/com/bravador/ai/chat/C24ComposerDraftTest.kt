package com.bravador.ai.chat

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C24: the composer draft is kept in bravador_chat and read back (also by the chat screen, when it opens again). */
@RunWith(RobolectricTestRunner::class)
class C24ComposerDraftTest {
    @Test
    fun chatScreenKeepsTheDraft() {
        val first = ChatScreenHarness(newController(), "token")
        first.controller.setDraftText("明天要问的事")
        first.pump()
        val again = ChatScreenHarness(newController(), "token")
        assertEquals("明天要问的事", again.pumpUntil { it.input.text.isNotEmpty() }.input.text)
    }

    /** A sent question leaves no draft behind: the chat screen opened again starts empty. */
    @Test
    fun sentQuestionClearsTheDraft() {
        val token = signIn("13918195524")
        val first = ChatScreenHarness(newController(), token)
        first.controller.setDraftText("已经发出的问题")
        first.pump()
        first.click("发送")
        first.pumpUntil { it.messages.size == 2 && !it.isGenerating && !it.messages[1].generating }
        val again = ChatScreenHarness(newController(), token)
        again.pump()
        assertEquals("", again.controller.uiState.value.input.text)
    }
}
