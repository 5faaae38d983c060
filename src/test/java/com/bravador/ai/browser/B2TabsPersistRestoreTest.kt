package com.bravador.ai.browser

import com.bravador.ai.browser.data.BrowserTabSnapshot
import com.bravador.ai.browser.data.FileBrowserSyncOutboxStore
import com.bravador.ai.browser.data.JsonBrowserSessionRepository
import com.bravador.ai.browser.data.SessionBrowserOpenTabsRepository
import com.bravador.ai.browser.diagnostics.NoOpTabDiagnosticSession
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B2: tabs are created, selected, moved and closed, and a new repository restores them from CurrentSession. */
@RunWith(RobolectricTestRunner::class)
class B2TabsPersistRestoreTest {
    private fun openTabs(dir: File) = SessionBrowserOpenTabsRepository(
        JsonBrowserSessionRepository(
            file = File(dir, "CurrentSession"),
            json = Json { ignoreUnknownKeys = true },
            accountInfo = FileBrowserSyncOutboxStore(File(dir, "SyncOutbox")),
            lazyLock = lazy { "test" },
            diagnostics = NoOpTabDiagnosticSession,
            lastSavedMillis = 0L,
        ),
    )

    private fun tab(url: String) = BrowserTabSnapshot(tabGuid = "", index = 0, url = url, title = url, lastActiveTimeMillis = 0L)

    @Test
    fun tabsSurviveRestart() = runBlocking {
        val dir = Files.createTempDirectory("profile").toFile()
        val tabs = openTabs(dir)
        val a = tabs.createTab("p1", tab("https://a.example/"), isSelected = true, nowMillis = 1).tabs.last().tabGuid
        val b = tabs.createTab("p1", tab("https://b.example/"), isSelected = false, nowMillis = 2).tabs.last().tabGuid
        val c = tabs.createTab("p1", tab("https://c.example/"), isSelected = false, nowMillis = 3).tabs.last().tabGuid
        tabs.moveTab("p1", c, 0, nowMillis = 4)
        tabs.selectTab("p1", b, nowMillis = 5)
        tabs.deleteTab("p1", a, nowMillis = 6)

        val restored = openTabs(dir).listTabs("p1")
        assertEquals(listOf("https://c.example/", "https://b.example/"), restored.map { it.url })
        assertEquals(listOf(b), restored.filter { it.isSelected }.map { it.tabGuid })
        assertEquals(listOf(0, 1), restored.map { it.index })
    }
}
