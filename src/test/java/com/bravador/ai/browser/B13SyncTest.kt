package com.bravador.ai.browser

import com.bravador.ai.StartApp
import com.bravador.ai.browser.data.BookmarkNode
import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.browser.data.FileBrowserSyncOutboxStore
import com.bravador.ai.browser.data.JsonBrowserBookmarkRepository
import com.bravador.ai.home.signInAtHome
import java.io.File
import kotlinx.coroutines.runBlocking
import org.chromium.components.sync.protocol.BookmarkSpecifics
import org.chromium.components.sync.protocol.h4_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * B13: once the home shows, the app syncs with the desktop browser over the sync protocol: it registers this device,
 * commits the bookmark queued on the phone and brings the desktop's bookmark into the phone's Bookmarks.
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
                h4_2.F().e(
                    BookmarkSpecifics.P().h("5f0e8d3a-1b2c-4d5e-8f90-a1b2c3d4e5f6").j("Desktop page").g("Desktop page")
                        .n("https://desktop.example/page").l(BookmarkSpecifics.Type.URL)
                        .k("82b081ec-3dd3-529c-8475-ab6c344590dd"),
                ),
            ),
        )
        val profile = File(RuntimeEnvironment.getApplication().filesDir, "browser/Profile-$userId").also { it.mkdirs() }
        val bookmarks = JsonBrowserBookmarkRepository(userId, File(profile, "Bookmarks"), FileBrowserSyncOutboxStore(File(profile, "SyncOutbox")))
        runBlocking { bookmarks.createBookmark("mobile_bookmarks", "Phone page", "https://phone.example/page", System.currentTimeMillis()) }

        StartApp.launch()
        fun all(node: BookmarkNode): List<BookmarkNode> = listOf(node) + node.children.flatMap(::all)
        val deadline = System.currentTimeMillis() + 30_000
        var local = emptyList<BookmarkNode>()
        while (System.currentTimeMillis() < deadline) {
            StartApp.settle(5)
            local = all(runBlocking { bookmarks.loadTree() }.root)
            if (local.any { it.url == "https://desktop.example/page" } &&
                runBlocking { FileBrowserSyncOutboxStore(File(profile, "SyncOutbox")).pendingChanges(BrowserSyncDataType.Bookmarks, 10) }.isEmpty()
            ) break
        }

        val other = runBlocking { bookmarks.loadTree() }.root.children.single { it.guid == "other_bookmarks" }
        assertEquals(listOf("Desktop page"), other.children.map { it.title })
        val remote = desktop.entities(h4_2.BOOKMARK_FIELD_NUMBER).map { it.J().bookmark }
        assertTrue(remote.any { it.url == "https://phone.example/page" && it.C() == "Phone page" })
        assertTrue(desktop.entities(h4_2.DEVICE_INFO_FIELD_NUMBER).any { it.J().v().u().isNotBlank() })
    }
}
