package com.bravador.ai.chat.multichat

import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.chat.ChatMessageRole
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ThinkingLevelStore
import com.bravador.ai.chat.awaitState
import com.bravador.ai.chat.newController
import com.bravador.ai.chat.sendAndAwait
import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F2: two models picked in the group-chat sheet each answer the turn, in the picked order; a thinking level is kept per model. */
@RunWith(RobolectricTestRunner::class)
class F2GroupChatTest {
    @Test
    fun picksModelsAndEachAnswers() = runBlocking {
        val token = signIn("13900000202")
        val controller = newController()
        controller.loadModels(token)
        val models = controller.awaitState { it.modelCatalogLoaded }.availableModels

        // One tap adds a model, a second tap on the same key removes it; the sheet takes 2..5.
        var picked = MultiChatSelectionPolicy.toggleModel(emptyList(), "Stand-in Fast", models, "standin-chat")
        picked = MultiChatSelectionPolicy.toggleModel(picked, "Stand-in Chat", models, "standin-chat")
        val visible = mutableStateOf(true)
        ModelSelectionValidator({ controller.setSelectedModels(it) }, mutableStateOf(null), visible).invoke(picked)
        assertEquals(false, visible.value)
        controller.setChatMode(ChatMode.MultiModel)
        val sent = controller.sendAndAwait(token, "你们好")
        val replies = sent.messages.filter { it.role == ChatMessageRole.Assistant }
        assertEquals(listOf("Stand-in Fast", "Stand-in Chat"), replies.map { it.modelName })
        assertTrue(replies.all { it.content.startsWith("你的问题是：「你们好」") })
        val groups = ArrayList(replies.reversed().map { MultiChatSequentialReplyGroup(it.modelName.orEmpty(), it, !it.generating) })
        assertEquals(listOf("Stand-in Fast", "Stand-in Chat"), MultiChatModels.visibleModels(picked, groups, emptySet(), false).map { it.modelName })

        val thinking = models.first { it.thinking != null }
        ThinkingLevelStore.setThinkingLevel(thinking, "high")
        assertEquals("high", ThinkingLevelStore.thinkingLevels.value[thinking.modelKey])
    }
}
