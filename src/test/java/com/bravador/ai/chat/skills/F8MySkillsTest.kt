package com.bravador.ai.chat.skills

import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import com.bravador.ai.chat.ChatScreenHarness
import com.bravador.ai.chat.newController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F8: installed skills are listed under "my skills", can be switched off, and are gone from the list once removed. */
@RunWith(RobolectricTestRunner::class)
class F8MySkillsTest {
    @Test
    fun listsSwitchesOffAndRemoves() = runBlocking {
        val token = signIn("13900000181")
        val api = ChatSkillsApi()
        api.forkSkill(token, "prompt:summary")
        api.forkSkill(token, "script:page-dark")
        val repository = DefaultChatSkillsRepository(api)
        val store = ChatSkillsStore(repository)
        store.loadMine(token, force = true)
        assertEquals(setOf("一键总结", "网页夜间模式"), store.uiState.mine.items.map { it.title }.toSet())

        val coordinator = ChatSkillsManagementCoordinator(repository)
        val summary = api.fetchDetail(token, "prompt:summary").data!!
        assertEquals(ChatSkillResult.Applied(false), coordinator.mutate(summary.id) { ChatSkillsManagementCoordinatorSetEnabledLambda(coordinator, token, summary, false)() })
        assertEquals(false, api.fetchDetail(token, "prompt:summary").data!!.enabled)

        val script = api.fetchDetail(token, "script:page-dark").data!!
        val removed = coordinator.mutate(script.id) { ChatSkillsManagementCoordinatorRemoveLambda(coordinator, token, script)() }
        assertEquals(false, (removed as ChatSkillResult.Applied).value.isEnabled)
        store.removeSkill(script.id)
        assertEquals(listOf("一键总结"), store.uiState.mine.items.map { it.title })
    }

    /** From the chat composer: 添加附件 -> 妙招 -> 我的妙招 lists the installed skill; 停用 switches it off, 移除 drops it. */
    @Test
    fun managesFromTheComposer() {
        val token = signIn("13918187181")
        val api = ChatSkillsApi()
        runBlocking { api.forkSkill(token, "prompt:summary") }
        val screen = ChatScreenHarness(newController(), token)
        screen.click("添加附件")
        screen.click("妙招")
        screen.click("我的妙招")
        screen.waitForText("一键总结")
        screen.click("停用")
        screen.waitForText("启用")
        assertEquals(false, runBlocking { api.fetchDetail(token, "prompt:summary").data!!.enabled })
        screen.click("移除")
        val deadline = System.currentTimeMillis() + 30_000
        while ("一键总结" in screen.texts() && System.currentTimeMillis() < deadline) { screen.pump(); Thread.sleep(20) }
        assertEquals(false, "一键总结" in screen.texts())
    }
}
