package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C24: the composer draft is kept in bravador_chat and read back (also by the chat screen, when it opens again). */
@RunWith(RobolectricTestRunner::class)
class C24ComposerDraftTest {
    @Test
    fun keepsDraft() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val prefs = context.getSharedPreferences("bravador_chat", Context.MODE_PRIVATE)
        val controller = newController()
        controller.setDraftText("还没写完的问题")
        persistChatDraft(false, prefs, mutableStateOf(controller.uiState.value))
        assertEquals("", PreferenceReader(prefs, 0).invoke())
        persistChatDraft(true, prefs, mutableStateOf(controller.uiState.value))
        assertEquals("还没写完的问题", PreferenceReader(prefs, 0).invoke())
    }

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
