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

/** B11: clearing the last hour keeps older visits; clearing all time empties the profile. */
@RunWith(RobolectricTestRunner::class)
class B11ClearBrowsingDataTest {
    private val hour = 3_600_000L

    @Test
    fun clearByTimeRange() = runBlocking {
        val dir = Files.createTempDirectory("profile").toFile()
        val history = AndroidBrowserHistoryRepository(
            RuntimeEnvironment.getApplication(),
            FileBrowserSyncOutboxStore(File(dir, "SyncOutbox")),
            File(dir, "History"),
        )
        val now = 10 * hour
        history.recordVisit(BrowserHistoryVisitInput("p1", "https://old.example/", "Old", BrowserVisitTransition.Link, now - 5 * hour))
        history.recordVisit(BrowserHistoryVisitInput("p1", "https://new.example/", "New", BrowserVisitTransition.Link, now - hour / 2))

        // Last hour: as the clear-data page calls it, (now, since).
        history.clearHistory("p1", now, now - hour)
        assertEquals(listOf("https://old.example/"), history.page("p1", 10).map { it.url })

        // All time: no lower bound.
        history.clearHistory("p1", now, null)
        assertEquals(0, history.page("p1", 10).size)
    }
}
