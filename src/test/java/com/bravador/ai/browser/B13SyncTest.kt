package com.bravador.ai.browser

import com.bravador.ai.StartApp
import com.bravador.ai.browser.data.BookmarkNode
import com.bravador.ai.browser.data.BrowserProfileStore
import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.browser.data.BrowserTabSnapshot
import com.bravador.ai.browser.data.FileBrowserSyncOutboxStore
import com.bravador.ai.browser.data.JsonBrowserBookmarkRepository
import com.bravador.ai.browser.data.JsonBrowserSessionRepository
import com.bravador.ai.browser.data.SessionBrowserOpenTabsRepository
import com.bravador.ai.browser.diagnostics.NoOpTabDiagnosticSession
import com.bravador.ai.home.signInAtHome
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.chromium.components.sync.protocol.BookmarkSpecifics
import org.chromium.components.sync.protocol.EntitySpecifics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * B13: once the home shows, the app syncs with the desktop browser over the sync protocol: it registers this device,
 * commits the bookmark and the open tab queued on the phone and brings the desktop's bookmark into the phone's Bookmarks.
 */
@RunWith(RobolectricTestRunner::class)
class B13SyncTest {
    @Test
    fun bookmarksAndDeviceGoBothWays() {
        val (token, userId) = signInAtHome("13900001313")
        val desktop = SyncTestDesktop(token)
        desktop.commit(
            SyncTestDesktop.entity(
                "desktop-bookmark-1", "Desktop page",
                EntitySpecifics.F().e(
                    BookmarkSpecifics.P().h("5f0e8d3a-1b2c-4d5e-8f90-a1b2c3d4e5f6").j("Desktop page").g("Desktop page")
                        .n("https://desktop.example/page").l(BookmarkSpecifics.Type.URL)
                        .k("82b081ec-3dd3-529c-8475-ab6c344590dd"),
                ),
            ),
        )
        val profile = File(RuntimeEnvironment.getApplication().filesDir, "browser/Profile-$userId").also { it.mkdirs() }
        val outbox = FileBrowserSyncOutboxStore(File(profile, "SyncOutbox"))
        val bookmarks = JsonBrowserBookmarkRepository(userId, File(profile, "Bookmarks"), outbox)
        val openTabs = SessionBrowserOpenTabsRepository(
            JsonBrowserSessionRepository(
                file = File(profile, "CurrentSession"), json = Json { ignoreUnknownKeys = true }, accountInfo = outbox,
                lazyLock = lazy { userId }, diagnostics = NoOpTabDiagnosticSession, lastSavedMillis = 0L,
            ),
        )
        val now = System.currentTimeMillis()
        runBlocking {
            bookmarks.createBookmark("mobile_bookmarks", "Phone page", "https://phone.example/page", now)
            val tab = BrowserTabSnapshot(tabGuid = "", index = 0, url = "https://phone.example/reading", title = "Reading", lastActiveTimeMillis = now)
            openTabs.createTab(userId, tab, isSelected = true, nowMillis = now)
        }

        StartApp.launch()
        fun all(node: BookmarkNode): List<BookmarkNode> = listOf(node) + node.children.flatMap(::all)
        val deadline = System.currentTimeMillis() + 30_000
        var local = emptyList<BookmarkNode>()
        while (System.currentTimeMillis() < deadline) {
            StartApp.settle(5)
            local = all(runBlocking { bookmarks.loadTree() }.root)
            if (local.any { it.url == "https://desktop.example/page" } &&
                BrowserSyncDataType.entries.all { runBlocking { outbox.pendingChanges(it, 10) }.isEmpty() }
            ) break
        }

        val other = runBlocking { bookmarks.loadTree() }.root.children.single { it.guid == "other_bookmarks" }
        assertEquals(listOf("Desktop page"), other.children.map { it.title })
        val remote = desktop.entities(EntitySpecifics.BOOKMARK_FIELD_NUMBER).map { it.J().bookmark }
        assertTrue(remote.any { it.url == "https://phone.example/page" && it.C() == "Phone page" })
        // The home's blank tab (restored beside the stored one) goes up too, with no navigation.
        val phoneTabs = desktop.entities(EntitySpecifics.SESSION_FIELD_NUMBER).map { it.J().session }.filter { it.x() && it.tab.A() > 0 }
        assertEquals(listOf("https://phone.example/reading"), phoneTabs.map { it.tab.z(0).w() })
        assertTrue(desktop.entities(EntitySpecifics.DEVICE_INFO_FIELD_NUMBER).any { it.J().v().u().isNotBlank() })
    }

    /** The home web mode's 更多 -> 设置 -> 与 Nimbo 桌面版同步: its 最近打开的标签页 switch turns the open tabs' sync off in the profile's preferences. */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun homeWebModeSettingsSwitchTurnsTabsSyncOff() {
        val screen = HomeWebModePage("13900001314", "https://news.example.com/b13")
        val profiles = BrowserProfileStore(File(screen.controller.get().filesDir, "browser"))
        screen.tap("更多")
        screen.tap("设置")
        screen.tap("与 Nimbo 桌面版同步")
        screen.tap("最近打开的标签页")
        val tabsSync = { runBlocking { profiles.loadPreferences(screen.userId) }.openTabsSyncEnabled }
        repeat(50) { if (tabsSync()) screen.layOut() }
        assertFalse(tabsSync())
        assertTrue(runBlocking { profiles.loadPreferences(screen.userId) }.bookmarkSyncEnabled)
    }
}
