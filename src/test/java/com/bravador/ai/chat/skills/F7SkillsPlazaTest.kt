package com.bravador.ai.chat.skills

import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F7: the skills plaza lists newest first, loads the next page after the first, and searches within a filter. */
@RunWith(RobolectricTestRunner::class)
class F7SkillsPlazaTest {
    @Test
    fun browsesLoadsMoreAndSearches() = runBlocking {
        val token = signIn("13900000171")
        val store = ChatSkillsStore(DefaultChatSkillsRepository(ChatSkillsApi()))

        store.setPlazaQuery(ChatSkillsPlazaQuery("", ChatSkillFilter.All, ChatSkillsPlazaSort.Latest, 1, null))
        store.refreshPlaza(token)
        assertEquals(listOf("学习计划", "网页夜间模式", "中译英"), store.uiState.plaza.items.map { it.title })
        assertTrue(store.uiState.plaza.hasMore)

        store.loadMorePlaza(token)
        assertEquals(listOf("学习计划", "网页夜间模式", "中译英", "一键总结", "全网比价"), store.uiState.plaza.items.map { it.title })
        assertFalse(store.uiState.plaza.hasMore)

        store.setPlazaQuery(ChatSkillsPlazaQuery("网页", ChatSkillFilter.WebScript, ChatSkillsPlazaSort.Latest, 1, null))
        store.refreshPlaza(token)
        assertEquals(listOf("网页夜间模式"), store.uiState.plaza.items.map { it.title })
        assertEquals(ChatSkillKind.WebScript, store.uiState.plaza.items.single().kind)
    }
}
