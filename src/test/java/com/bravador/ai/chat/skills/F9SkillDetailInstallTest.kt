package com.bravador.ai.chat.skills

import com.bravador.ai.browser.HomeWebModePage
import com.bravador.ai.chat.signIn
import com.bravador.ai.ui.screens.member.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F9: a shared skill opens by its code, "添加并使用" installs it, and its detail then shows it installed and on. */
@RunWith(RobolectricTestRunner::class)
class F9SkillDetailInstallTest {
    @Test
    fun opensASharedSkillAndInstallsIt() = runBlocking {
        val token = signIn("13900000191")
        val api = ChatSkillsApi()

        val shared = api.fetchSharedDetail(token, "share-prompt-summary").data!!
        assertEquals("一键总结", shared.title)
        assertFalse(shared.management.isInstalled)

        assertEquals("prompt:summary", api.forkSkill(token, shared.id).data)

        val store = ChatSkillsStore(DefaultChatSkillsRepository(api))
        store.loadDetail(token, shared.id)
        val detail = store.uiState.detail.detail!!
        assertTrue(detail.management.isInstalled)
        assertEquals(true, detail.enabled)
    }

    /** A share link whose share has ended (B19 opens it natively from a home tab): the sheet says so and offers nothing to add. */
    @Test
    fun anEndedShareLinkSaysSo() {
        val home = HomeWebModePage("13918194235", "https://skills.corvex.example/share/skill/share-ended")
        val texts = waitForText(home.controller, "分享已失效")
        assertTrue(texts.toString(), "分享已失效" in texts && "添加并使用" !in texts)
    }
}
