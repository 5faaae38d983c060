package com.bravador.ai.chat.skills

import com.bravador.ai.chat.ChatScreenHarness
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserScriptApi
import com.bravador.ai.chat.newController
import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.chat.multichat.allNodes
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.bravador.ai.browser.HomeWebModePage

/**
 * F10: a task skill is added, its personal copy enabled and confirmed in the user's task list before it runs. From the chat
 * screen (添加附件 -> 妙招), a prompt skill's {{variables}} are filled in its form before the template goes into the
 * composer, and an added task skill runs the next turn: the reply follows the skill's template. In the
 * home web mode (更多 -> 魔法 -> 我的妙招), an added web script's 运行 runs it in the tab.
 */
@RunWith(RobolectricTestRunner::class)
class F10UseSkillTest {
    @Test
    fun addsEnablesAndConfirmsATaskSkill() = runBlocking {
        val token = signIn("13900000120")
        val api = ChatSkillsApi()
        val coordinator = RuntimeAddAndUseCoordinator(DefaultChatSkillsRepository(api))
        // Not added yet: the catalogue's own copy offers no switch, so enabling fails at its stage.
        val failed = coordinator.enableAndConfirm(token, "runtime_skill", "runtime_skill:price-compare", addedNow = false) as RuntimeAddAndUseFailed
        assertEquals(RuntimeAddAndUseStage.EnablePersonalCopy, failed.stage)

        assertEquals("runtime_skill:price-compare", api.forkSkill(token, "runtime_skill:price-compare").data)
        assertEquals(false, api.api.setEnabled(token, "runtime_skill:price-compare", false).data)
        assertEquals(RuntimeAddAndUseState.Ready("runtime_skill:price-compare", true),
            coordinator.enableAndConfirm(token, "runtime_skill", "runtime_skill:price-compare", addedNow = true))
        assertEquals(true, api.fetchDetail(token, "runtime_skill:price-compare").data!!.enabled)
    }

    @Test
    fun runsTheNextChatTurnAsATaskSkill() {
        val screen = ChatScreenHarness(newController(), signIn("13900000130"))
        screen.click("添加附件")
        screen.click("妙招")
        screen.click("任务")
        screen.click("最新")
        screen.waitForText("全网比价")
        screen.click("全网比价")
        screen.waitForText("添加并使用")
        screen.click("添加并使用")
        screen.pumpUntil { it.input.runtimeSkill != null }
        // The picked skill shows in the composer's header (its title, 退出输入模式) until the turn is sent.
        fun header() = screen.allNodes().any { "退出输入模式" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        assertTrue(screen.texts().toString(), header() && "全网比价" in screen.texts())
        screen.controller.setDraftText("iPhone 16")
        screen.click("发送")
        val state = screen.pumpUntil { it.messages.size == 2 && !it.isGenerating && !it.messages[1].generating }
        assertTrue(state.messages[1].content, "比较同款商品在各商城的价格：iPhone 16" in state.messages[1].content)
        assertTrue(!header())
    }

    @Test
    fun fillsAPromptSkillsVariablesBeforeTheComposer() {
        val screen = ChatScreenHarness(newController(), signIn("13900000140"))
        screen.click("添加附件")
        screen.click("妙招")
        screen.click("提示词")
        screen.waitForText("中译英")
        screen.click("中译英")
        screen.waitForText("添加并使用")
        screen.click("添加并使用")
        screen.waitForText("填写变量")
        assertTrue("请填写必填变量" in screen.texts())
        // 使用 waits for the required variable.
        val use = screen.allNodes().last { n -> n.children.any { c -> "使用" in c.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } } }
        assertTrue(SemanticsProperties.Disabled in use.config)
        screen.type("input", " 你好 ")
        screen.type("补充本次要求（可选）", "用正式语气")
        screen.click("使用")
        assertEquals("请把下面的中文翻译成英文：你好\n\n用正式语气", screen.controller.uiState.value.input.text)
    }

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun runsAnAddedWebScriptFromTheBrowserPageMenu() {
        val screen = HomeWebModePage("13800001210", "https://news.example/today")
        assertTrue(runBlocking { AndroidHomeWebBrowserScriptApi().addPlazaScript(screen.token, "script:page-dark") }.success)
        screen.tap("更多")
        screen.tap("魔法")
        screen.tap("我的妙招")
        screen.waitFor("运行")
        screen.tap("运行")
        repeat(150) { if (!shadowOf(screen.page).lastEvaluatedJavascript.orEmpty().contains("invert(1)")) screen.layOut() }
        assertTrue(shadowOf(screen.page).lastEvaluatedJavascript.orEmpty().contains("invert(1)"))
    }
}
