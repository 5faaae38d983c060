package com.bravador.ai.chat.skills

import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Modifier
import com.bravador.ai.HomeBannerState
import com.bravador.ai.HomeWebBrowserScriptRoute
import com.bravador.ai.HomeWebBrowserSkillOverlays
import com.bravador.ai.PageAutomationContext
import com.bravador.ai.WebScriptSkillsConfig
import com.bravador.ai.chat.ChatScreenHarness
import com.bravador.ai.handleMagicRunSelection
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserScriptApi
import com.bravador.ai.home.webbrowser.HomeWebBrowserScript
import com.bravador.ai.home.webbrowser.MagicRunSelection
import com.bravador.ai.chat.newController
import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * F10: using a prompt skill in chat installs and enables it and answers its runnable template with its {{variables}};
 * a task skill is added, its personal copy enabled and confirmed in the user's task list before it runs. From the chat
 * screen (添加附件 -> 妙招), an added task skill runs the next turn: the reply follows the skill's template. From the
 * browser's skills sheet opened for web scripts, 添加并使用 hands the script to the page's runner, which runs it in the tab.
 */
@RunWith(RobolectricTestRunner::class)
class F10UseSkillTest {
    @Test
    fun preparesAPromptSkillForTheChatPage() = runBlocking {
        val token = signIn("13900000110")
        val prepared = ChatSkillsApi().prepareForUse(token, "prompt:translate-en", "https://web.example/chat").data!!
        assertTrue(prepared.management.isInstalled && prepared.management.isRunnable)
        assertEquals(ChatSkillKind.Prompt, prepared.kind)
        val template = prepared.content!!.jsonPrimitive.content
        assertEquals(listOf("{{input}}"), TemplatePlaceholderPatterns.PLACEHOLDER.findAll(template).map { it.value }.toList())
    }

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
        screen.waitForText("妙招 · 全网比价")
        screen.controller.setDraftText("iPhone 16")
        screen.click("发送")
        val state = screen.pumpUntil { it.messages.size == 2 && !it.isGenerating && !it.messages[1].generating }
        assertTrue(state.messages[1].content, "比较同款商品在各商城的价格：iPhone 16" in state.messages[1].content)
        assertTrue("妙招 · 全网比价" !in screen.texts())
    }

    @Test
    fun runsAWebScriptFromTheBrowserSkillsSheet() {
        val token = signIn("13900000140")
        val banner = HomeBannerState().apply { isShown.value = true; pendingSource.value = WebScriptSkillsConfig }
        val chosen = mutableListOf<String>()
        val api = AndroidHomeWebBrowserScriptApi()
        val screen = ChatScreenHarness(newController(), token) {
            Box(Modifier.fillMaxSize()) { HomeWebBrowserSkillOverlays(banner, ChatSkillsApi(), api, token, { }, { _, _ -> }, { }, { chosen += it }) }
        }
        screen.waitForText("最新")
        screen.click("最新")
        screen.waitForText("网页夜间模式")
        assertTrue(screen.texts().toString(), "全网比价" !in screen.texts() && "学习计划" !in screen.texts())
        screen.click("网页夜间模式")
        screen.waitForText("添加并使用")
        screen.click("添加并使用")
        val deadline = System.currentTimeMillis() + 30_000
        while (chosen.isEmpty() && System.currentTimeMillis() < deadline) { screen.pump(); Thread.sleep(20) }

        val url = "https://news.example/today"
        val webView = WebView(screen.activity).apply { loadUrl(url) }
        val notices = mutableListOf<String>()
        runBlocking {
            handleMagicRunSelection(MagicRunSelection(HomeWebBrowserScript(chosen.single(), "", "", "", null, url, null, null), url, "skills_sheet"),
                api, PageAutomationContext(HomeWebBrowserScriptRoute("t1", url)), HomeWebBrowserState(listOf(HomeWebBrowserTab(id = "t1", url = url)), "t1", false),
                mutableStateMapOf("t1" to webView), token, "skills_sheet", "flow-f10", 0L, { notices += it })
        }
        assertEquals(listOf("脚本已运行"), notices)
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.orEmpty().contains("invert(1)"))
    }
}
