package com.bravador.ai.chat.skills

import com.bravador.ai.chat.ChatScreenHarness
import com.bravador.ai.chat.newController
import com.bravador.ai.chat.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F7 on screen: the chat composer's 添加附件 -> 妙招 opens the skills plaza; sorted by 最新 it lists a first page and loads the next. */
@RunWith(RobolectricTestRunner::class)
class F7SkillsPlazaScreenTest {
    @Test
    fun opensThePlazaFromTheComposerAndLoadsMore() {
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
        screen.click("最新")
        waitFor(3)
        assertEquals(listOf("学习计划", "网页夜间模式", "中译英"), shown())
        assertTrue("加载更多" in screen.texts())
        screen.click("加载更多")
        waitFor(5)
        assertEquals(listOf("学习计划", "网页夜间模式", "中译英", "一键总结", "全网比价"), shown())
        assertTrue("加载更多" !in screen.texts())
    }
}
