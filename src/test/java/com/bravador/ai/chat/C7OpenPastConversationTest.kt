package com.bravador.ai.chat

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.StartApp
import com.bravador.ai.home.openFromDrawer
import com.bravador.ai.home.sendFromComposer
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.home.windowNodes
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** C7: a past conversation is listed in the history and opens with its messages. */
@RunWith(RobolectricTestRunner::class)
class C7OpenPastConversationTest {
    @Test
    fun opensFromHistory() = runBlocking {
        val token = signIn("13900000007")
        val sent = newController().sendAndAwait(token, "怎么做红烧肉")

        val controller = newController()
        controller.loadHistory(token).join()
        val session = controller.uiState.value.history.sessions.single()
        assertEquals(sent.sessionId, session.id)
        controller.openSession(token, session.id).join()

        val state = controller.uiState.value
        assertEquals(session.id, state.sessionId)
        assertEquals(sent.messages.map { it.id to it.content }, state.messages.map { it.id to it.content })
    }

    /** A reply both saved (with its server id) and still held locally at the same time keeps the saved copy. */
    @Test
    fun duplicateReplyKeepsTheSavedCopy() {
        val local = ChatMessage(id = "r1", role = ChatMessageRole.Assistant, content = "本地", createdAt = 5L)
        val saved = local.copy(content = "已保存", serverMessageId = "s1")
        assertEquals(listOf("已保存"), ChatMessageStatusUtils.mergedMessages(listOf(saved, local)).map { it.content })
        assertEquals(listOf("已保存"), ChatMessageStatusUtils.mergedMessages(listOf(local, saved)).map { it.content })
    }

    /** A group chat opened from the home drawer's history comes back as a group chat (its bar, 更多设置): its models answer the next question. */
    @Test
    @Config(qualifiers = "h1600dp") // a tall screen: the chat's message list is lazy and composes only what is on screen
    fun groupChatOpensFromTheDrawerAsAGroup() {
        val (token, _) = signInAtHome("13918193210")
        runBlocking {
            val group = newController()
            group.setSelectedModels(listOf("Stand-in Fast", "Stand-in Chat"))
            group.setChatMode(ChatMode.MultiModel)
            group.sendAndAwait(token, "群聊 C7 你们好")
        }
        val app = StartApp.launch()
        StartApp.settle()
        openFromDrawer(app, "群聊 C7 你们好")
        val shown = StartApp.screenTexts(app)
        assertTrue(shown.toString(), "更多设置" in shown)
        // The next question goes to the group again: both models answer it.
        sendFromComposer(app, "再问一次 C7")
        // The list keeps its place: scrolled to the new turn's reply (its 4th row).
        windowNodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == "chat_message_list" }
            .config[SemanticsActions.ScrollToIndex].action!!.invoke(3)
        StartApp.settle(10)
        val answered = StartApp.screenTexts(app)
        assertEquals(answered.toString(), 2, answered.count { it == "你的问题是：「再问一次 C7」。" })
    }
}
