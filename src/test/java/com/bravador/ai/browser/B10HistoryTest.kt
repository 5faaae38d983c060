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
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** B10: visits are recorded, listed newest first with their counts, and deleted by URL. */
@RunWith(RobolectricTestRunner::class)
class B10HistoryTest {
    @Test
    fun recordListAndDelete() = runBlocking {
        val dir = Files.createTempDirectory("profile").toFile()
        val history = AndroidBrowserHistoryRepository(
            RuntimeEnvironment.getApplication(),
            FileBrowserSyncOutboxStore(File(dir, "SyncOutbox")),
            File(dir, "History"),
        )
        history.recordVisit(BrowserHistoryVisitInput("p1", "https://a.example/", "A", BrowserVisitTransition.Typed, 1_000))
        history.recordVisit(BrowserHistoryVisitInput("p1", "https://b.example/", "B", BrowserVisitTransition.Link, 2_000))
        history.recordVisit(BrowserHistoryVisitInput("p1", "https://a.example/", "A", BrowserVisitTransition.Link, 3_000))

        val page = history.page("p1", 10)
        assertEquals(listOf("https://a.example/", "https://b.example/"), page.map { it.url })
        assertEquals(2, page[0].visitCount)
        assertEquals(1, page[0].typedCount)
        assertEquals(0, history.page("p2", 10).size)

        history.deleteUrl("p1", "https://a.example/", 4_000)
        assertEquals(listOf("https://b.example/"), history.page("p1", 10).map { it.url })
    }

    /** The home web mode's 更多 -> 设置 -> 历史记录: tapping a visit closes the settings and loads it in the tab. */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun homeWebModeSettingsHistoryRowOpensInTheTab() {
        val screen = HomeWebModePage("13800001010", "https://news.example.com/b10")
        val history = screen.history()
        runBlocking {
            history.recordVisit(BrowserHistoryVisitInput(screen.userId, "https://old.example/read", "Old read", BrowserVisitTransition.Link, System.currentTimeMillis()))
        }
        screen.tap("更多")
        screen.tap("设置")
        screen.tap("历史记录")
        screen.waitFor("Old read")
        screen.tap("Old read")
        screen.waitFor("前往")
        assertFalse("下载内容" in screen.texts())
        repeat(50) { if (shadowOf(screen.page).lastLoadedUrl != "https://old.example/read") screen.layOut() }
        assertEquals("https://old.example/read", shadowOf(screen.page).lastLoadedUrl)
    }

    /** The home web mode: the page the tab reaches is recorded in the profile's history. */
    @Test
    fun homeWebModeRecordsTheTabsVisit() {
        val screen = HomeWebModePage("13800002210", "https://news.example.com/b10-visit")
        shadowOf(screen.page).webViewClient.onPageFinished(screen.page, "https://news.example.com/b10-visit")
        val history = screen.history()
        fun urls() = runBlocking { history.page(screen.userId, 10) }.map { it.url }
        repeat(50) { if (urls().isEmpty()) screen.layOut() }
        assertEquals(listOf("https://news.example.com/b10-visit"), urls())
    }
}
