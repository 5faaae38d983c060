package com.bravador.ai.chat

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C8 through the chat screen: a reply's 删除 opens the picker with it selected; confirming deletes it here and on the server. */
@RunWith(RobolectricTestRunner::class)
class C8DeleteFromScreenTest {
    @Test
    fun deletesPickedReply() {
        val token = signIn("13900000081")
        val controller = newController()
        val state = runBlocking { controller.sendAndAwait(token, "第一轮") }
        val screen = ChatScreenHarness(controller, token)
        screen.click("删除")
        screen.click("删除 1 条消息")
        val kept = state.messages.dropLast(1).map { it.id }
        assertEquals(kept, screen.pumpUntil { it.messages.size == kept.size }.messages.map { it.id })
        assertTrue("删除 1 条消息" !in screen.texts())
        runBlocking { controller.openSession(token, state.sessionId!!).join() }
        assertEquals(kept, controller.uiState.value.messages.map { it.id })
    }
}
