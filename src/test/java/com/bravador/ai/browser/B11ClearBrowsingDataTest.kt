package com.bravador.ai.browser

import org.robolectric.RuntimeEnvironment
import com.bravador.ai.browser.data.AndroidBrowserHistoryRepository
import com.bravador.ai.browser.data.BrowserHistoryVisitInput
import com.bravador.ai.browser.data.BrowserVisitTransition
import com.bravador.ai.browser.data.FileBrowserSyncOutboxStore
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** B11: clearing the last hour keeps older visits; clearing all time (the settings' range page) empties the profile. */
@RunWith(RobolectricTestRunner::class)
class B11ClearBrowsingDataTest {
    private val hour = 3_600_000L

    @Test
    fun clearAllTime() = runBlocking {
        val dir = Files.createTempDirectory("profile").toFile()
        val history = AndroidBrowserHistoryRepository(
            RuntimeEnvironment.getApplication(),
            FileBrowserSyncOutboxStore(File(dir, "SyncOutbox")),
            File(dir, "History"),
        )
        val now = 10 * hour
        history.recordVisit(BrowserHistoryVisitInput("p1", "https://old.example/", "Old", BrowserVisitTransition.Link, now - 5 * hour))
        history.recordVisit(BrowserHistoryVisitInput("p1", "https://new.example/", "New", BrowserVisitTransition.Link, now - hour / 2))

        // All time: no lower bound (the last hour, from the settings page, is the case below).
        history.clearHistory("p1", now, null)
        assertEquals(0, history.page("p1", 10).size)
    }

    /** The home web mode's 更多 -> 设置 -> 删除浏览数据 -> 完成 clears the profile's last hour (the page's default range). */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun homeWebModeSettingsClearLastHour() {
        val screen = HomeWebModePage("13800001111", "https://news.example.com/b11")
        val history = screen.history()
        val now = System.currentTimeMillis()
        runBlocking {
            history.recordVisit(BrowserHistoryVisitInput(screen.userId, "https://old.example/", "Old", BrowserVisitTransition.Link, now - 5 * hour))
            history.recordVisit(BrowserHistoryVisitInput(screen.userId, "https://new.example/", "New", BrowserVisitTransition.Link, now - hour / 2))
        }
        screen.tap("更多")
        screen.tap("设置")
        screen.tap("删除浏览数据")
        screen.tap("完成")
        val left = { runBlocking { history.page(screen.userId, 10) }.map { it.url } }
        repeat(50) { if (left().size > 1) screen.layOut() }
        assertEquals(listOf("https://old.example/"), left())
    }

    /** There, the 时间范围 card opens the range page; 所有时间, then 完成, clears every visit of the profile. */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun homeWebModeSettingsClearAllTime() {
        val screen = HomeWebModePage("13800001113", "https://news.example.com/b11-all")
        val history = screen.history()
        val now = System.currentTimeMillis()
        runBlocking {
            history.recordVisit(BrowserHistoryVisitInput(screen.userId, "https://old.example/", "Old", BrowserVisitTransition.Link, now - 50 * hour))
            history.recordVisit(BrowserHistoryVisitInput(screen.userId, "https://new.example/", "New", BrowserVisitTransition.Link, now - hour / 2))
        }
        screen.tap("更多")
        screen.tap("设置")
        screen.tap("删除浏览数据")
        screen.tap("时间范围")
        screen.tap("所有时间")
        screen.tap("完成")
        val left = { runBlocking { history.page(screen.userId, 10) }.map { it.url } }
        repeat(50) { if (left().isNotEmpty()) screen.layOut() }
        assertEquals(emptyList<String>(), left())
    }
}
