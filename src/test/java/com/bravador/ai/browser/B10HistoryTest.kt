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
}
