package com.bravador.ai.chat.skills

import com.bravador.ai.auth.TokenRefreshResult
import com.bravador.ai.auth.Refreshed
import com.bravador.ai.auth.SuspendCall
import com.bravador.ai.chat.ChatApi
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatScreen
import com.bravador.ai.chat.ChatScreenHarness
import com.bravador.ai.home.lapseAccessToken
import com.bravador.ai.chat.newController
import com.bravador.ai.chat.signIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * F7 on screen: the chat composer's 添加附件 -> 妙招 opens the skills plaza, each card with how many users added it; sorted
 * by 最新 it lists a first page and loads the next; it searches, and filters the results.
 */
@RunWith(RobolectricTestRunner::class)
class F7SkillsPlazaScreenTest {
    @Test
    fun opensThePlazaFromTheComposerAndLoadsMore() {
        // Another user has added 中译英: its card counts them.
        runBlocking { ChatSkillsApi().forkSkill(signIn("13918194212"), "prompt:translate-en") }
        val screen = ChatScreenHarness(newController(), signIn("13900000172"))
        screen.click("添加附件")
        screen.click("妙招")
        val titles = setOf("学习计划", "网页夜间模式", "中译英", "一键总结", "全网比价")
        fun shown() = screen.texts().filter { it in titles }
        fun waitFor(count: Int) {
            val deadline = System.currentTimeMillis() + 30_000
            while (shown().size < count && System.currentTimeMillis() < deadline) { screen.pump(); Thread.sleep(20) }
        }
        waitFor(2)
        val added = screen.texts().dropWhile { it != "中译英" }.first { it.endsWith("人已添加") }
        assertTrue(added, added.removeSuffix("人已添加").toInt() >= 1)
        screen.click("最新")
        waitFor(3)
        assertEquals(listOf("学习计划", "网页夜间模式", "中译英"), shown())
        assertTrue("加载更多" in screen.texts())
        screen.click("加载更多")
        waitFor(5)
        assertEquals(listOf("学习计划", "网页夜间模式", "中译英", "一键总结", "全网比价"), shown())
        assertTrue("加载更多" !in screen.texts())

        // "成" is in the descriptions of 学习计划, 中译英 and 一键总结; the last two are prompt skills.
        fun waitUntil(expected: List<String>) {
            val deadline = System.currentTimeMillis() + 30_000
            while (shown() != expected && System.currentTimeMillis() < deadline) { screen.pump(); Thread.sleep(20) }
            assertEquals(expected, shown())
        }
        screen.type("搜索妙招", "成")
        screen.click("搜索")
        waitUntil(listOf("学习计划", "中译英", "一键总结"))
        screen.click("提示词")
        waitUntil(listOf("中译英", "一键总结"))
    }

    /** A session whose access token has expired: the plaza is fetched again after the chat's session refresh (it asked for login). */
    @Test
    fun refreshesAnExpiredSessionForThePlaza() {
        val fresh = signIn("13918194211")
        val refresher = object : SuspendCall { override suspend fun call(accessToken: String): TokenRefreshResult = Refreshed(fresh) }
        val screen = ChatScreenHarness(ChatController(ChatApi(refresher), CoroutineScope(SupervisorJob() + Dispatchers.IO)), "expired-token")
        screen.click("添加附件")
        screen.click("妙招")
        val deadline = System.currentTimeMillis() + 30_000
        while ("一键总结" !in screen.texts() && System.currentTimeMillis() < deadline) { screen.pump(); Thread.sleep(20) }
        assertTrue(screen.texts().toString(), "一键总结" in screen.texts())
    }

    /** The session lapsed at the server and the chat has no refresher: the plaza says the login expired and asks for it. */
    @Test
    fun aLapsedSessionWithoutRefreshAsksForLogin() {
        val phone = "13918194234"
        val token = signIn(phone)
        lapseAccessToken(phone, token)
        val controller = newController()
        var loginAsked = 0
        val screen = ChatScreenHarness(controller, token) { ChatScreen(controller, { token }, onRequestLogin = { loginAsked++ }) }
        screen.click("添加附件")
        screen.click("妙招")
        screen.waitForText("登录已过期，请重新登录")
        assertTrue(screen.texts().toString(), "登录已过期，请重新登录" in screen.texts() && "一键总结" !in screen.texts())
        assertTrue(loginAsked > 0)
    }
}
