package com.bravador.ai.browser

import com.bravador.ai.browser.data.BrowserHistoryVisitInput
import com.bravador.ai.browser.data.BrowserVisitTransition
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * B11: the home web mode's 更多 -> 设置 -> 删除浏览数据 -> 完成 clears the profile's last hour (the page's default range) and
 * keeps older visits; there, the 时间范围 card opens the range page, and 所有时间, then 完成, clears every visit.
 */
@RunWith(RobolectricTestRunner::class)
class B11ClearBrowsingDataTest {
    private val hour = 3_600_000L

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun homeWebModeSettingsClearLastHourThenAllTime() {
        val screen = HomeWebModePage("13800001111", "https://news.example.com/b11")
        val history = screen.history()
        val now = System.currentTimeMillis()
        runBlocking {
            history.recordVisit(BrowserHistoryVisitInput(screen.userId, "https://old.example/", "Old", BrowserVisitTransition.Link, now - 50 * hour))
            history.recordVisit(BrowserHistoryVisitInput(screen.userId, "https://new.example/", "New", BrowserVisitTransition.Link, now - hour / 2))
        }
        val left = { runBlocking { history.page(screen.userId, 10) }.map { it.url } }
        screen.tap("更多")
        screen.tap("设置")
        screen.tap("删除浏览数据")
        screen.tap("完成")
        repeat(50) { if (left().size > 1) screen.layOut() }
        assertEquals(listOf("https://old.example/"), left())

        // 完成 closes the sheet; it opens again for the range page.
        screen.tap("更多")
        screen.tap("设置")
        screen.tap("删除浏览数据")
        screen.tap("时间范围")
        screen.tap("所有时间")
        screen.tap("完成")
        repeat(50) { if (left().isNotEmpty()) screen.layOut() }
        assertEquals(emptyList<String>(), left())
    }
}
