package com.bravador.ai.chat

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C5: an edited user message replaces the old one; the later turns are cleared. */
@RunWith(RobolectricTestRunner::class)
class C5EditAndResendTest {
    @Test
    fun resendsTheEditedMessage() = runBlocking {
        val token = signIn("13900000005")
        val controller = newController()
        val firstUser = controller.sendAndAwait(token, "第一个问题").messages[0]
        controller.sendAndAwait(token, "第二个问题")

        controller.beginEditing(firstUser.id)
        assertEquals("第一个问题", controller.uiState.value.input.text)
        controller.setDraftText("改过的问题")
        controller.submitEdited(token)
        val state = controller.awaitState { !it.isGenerating && it.messages.size == 2 && !it.messages[1].generating }

        assertEquals("改过的问题", state.messages[0].content)
        assertTrue(state.messages[1].content.contains("改过的问题"))
        controller.openSession(token, state.sessionId!!).join()
        assertEquals(listOf("改过的问题"), controller.uiState.value.messages.filter { it.role == ChatMessageRole.User }.map { it.content })
    }

    /**
     * From the chat screen: a question's 编辑 puts it in the composer under the header 正在编辑：…, whose 取消编辑 gives the
     * composer back as it was; 发送 resends it as edited.
     */
    @Test
    fun editsFromTheScreen() {
        val token = signIn("13918187005")
        val controller = newController()
        runBlocking { controller.sendAndAwait(token, "原来的问题") }
        val screen = ChatScreenHarness(controller, token)
        controller.setDraftText("草稿")
        screen.click("编辑")
        assertTrue(screen.texts().toString(), "正在编辑：原来的问题" in screen.texts())
        screen.clickDescribed("取消编辑")
        assertEquals(null, controller.uiState.value.editingMessage)
        assertEquals("草稿", controller.uiState.value.input.text)
        assertTrue(screen.texts().toString(), "正在编辑：原来的问题" !in screen.texts())
        screen.click("编辑")
        assertEquals("原来的问题", controller.uiState.value.input.text)
        controller.setDraftText("编辑后的问题")
        screen.click("发送")
        val state = screen.pumpUntil { !it.isGenerating && it.messages.size == 2 && !it.messages[1].generating && it.messages[0].content == "编辑后的问题" }
        assertTrue(state.messages[1].content.contains("编辑后的问题"))
    }
}
