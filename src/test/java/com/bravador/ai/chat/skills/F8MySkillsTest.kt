package com.bravador.ai.chat.skills

import app.util.createHttpClient
import com.bravador.ai.chat.signIn
import debug.DebugComposables
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.http.HttpMethod
import io.ktor.http.appendPathSegments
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
    /**
     * From the chat composer: 添加附件 -> 妙招 -> 我的妙招 lists the installed skills of each kind (a prompt and a web
     * script); 移除 drops the script (switched off at the server) and the prompt stays; 停用 switches the prompt off
     * (its switch then offers 启用), and 启用 switches it back on.
     */
    @Test
    fun managesFromTheComposer() {
        val token = signIn("13918187181")
        val api = ChatSkillsApi()
        runBlocking { api.forkSkill(token, "prompt:summary"); api.forkSkill(token, "script:page-dark") }
        val screen = ChatScreenHarness(newController(), token)
        screen.click("添加附件")
        screen.click("妙招")
        screen.click("我的妙招")
        screen.waitForText("网页夜间模式")
        val titles = setOf("一键总结", "网页夜间模式")
        assertEquals(listOf("一键总结", "网页夜间模式"), screen.texts().filter { it in titles })
        // The script is listed last (categories 1, 3, 4, then 2), so its 移除 is the last one.
        screen.click("移除")
        val deadline = System.currentTimeMillis() + 30_000
        while ("网页夜间模式" in screen.texts() && System.currentTimeMillis() < deadline) { screen.pump(); Thread.sleep(20) }
        assertEquals(listOf("一键总结"), screen.texts().filter { it in titles })
        assertEquals(false, runBlocking { api.fetchDetail(token, "script:page-dark").data!!.enabled })
        screen.click("停用")
        screen.waitForText("启用")
        assertEquals(false, runBlocking { api.fetchDetail(token, "prompt:summary").data!!.enabled })
        // The reloaded list shows the removed script again, switched off (the removal is a switch-off), below the
        // prompt: the prompt's 启用 is the one above the script's.
        screen.click("启用", above = 1)
        screen.waitForText("停用")
        assertEquals(true, runBlocking { api.fetchDetail(token, "prompt:summary").data!!.enabled })
    }

    /** Removing a skill whose switch-off the server refuses (here: no such install) reports the failure. */
    @Test
    fun removeFailsWhenTheSwitchOffFails() {
        val token = signIn("13918187182")
        runBlocking { ChatSkillsApi().forkSkill(token, "prompt:translate-en") }
        val lostInstall = createClientPlugin("LostInstall") {
            onRequest { request, _ -> if (request.method == HttpMethod.Patch) request.url.appendPathSegments("gone") }
        }
        val api = SkillManagementApi(createHttpClient { it.install(lostInstall) }, DebugComposables::baseUrl)
        assertEquals(false, runBlocking { api.uninstall(token, "share-prompt-translate-en") }.success)
    }
}
