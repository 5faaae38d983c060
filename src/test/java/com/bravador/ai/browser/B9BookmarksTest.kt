package com.bravador.ai.browser

import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.browser.data.FileBrowserSyncOutboxStore
import com.bravador.ai.browser.data.JsonBrowserBookmarkRepository
import com.bravador.ai.browser.data.RemoteApplyResult
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * B9: a folder and a bookmark in it are created, renamed, found, stored in Bookmarks, queued for sync and deleted; sync
 * cannot move a folder into its own subfolder.
 */
@RunWith(RobolectricTestRunner::class)
class B9BookmarksTest {
    @Test
    fun foldersAndBookmarks() = runBlocking {
        val dir = Files.createTempDirectory("profile").toFile()
        val outbox = FileBrowserSyncOutboxStore(File(dir, "SyncOutbox"))
        val bookmarks = JsonBrowserBookmarkRepository("p1", File(dir, "Bookmarks"), outbox)
        val folder = bookmarks.createFolder(1_000, "mobile_bookmarks", "Reading")
        val page = bookmarks.createBookmark(folder.guid, "Example page", "https://example.com/page", 2_000)
        bookmarks.updateNode(folder.guid, "Later", null, 3_000)

        val reopened = JsonBrowserBookmarkRepository("p1", File(dir, "Bookmarks"), outbox)
        val mobile = reopened.loadTree().root.children.single { it.guid == "mobile_bookmarks" }
        assertEquals("Later", mobile.children.single().title)
        assertEquals("https://example.com/page", mobile.children.single().children.single().url)
        assertEquals(listOf(page.guid), reopened.search("example", 10).map { it.guid })
        assertTrue(outbox.pendingChanges(BrowserSyncDataType.Bookmarks, 10).any { it.entityGuid == page.guid })

        reopened.deleteNode(folder.guid, 4_000)
        assertTrue(reopened.loadTree().root.children.single { it.guid == "mobile_bookmarks" }.children.isEmpty())
        assertTrue(reopened.search("example", 10).isEmpty())
    }

    /** Sync's move of a folder into its own subfolder is ignored (the folder and its subtree stay where they were). */
    @Test
    fun remoteMoveIntoItsOwnSubfolderIsIgnored() = runBlocking {
        val dir = Files.createTempDirectory("profile").toFile()
        val bookmarks = JsonBrowserBookmarkRepository("p1", File(dir, "Bookmarks"), FileBrowserSyncOutboxStore(File(dir, "SyncOutbox")))
        val outer = bookmarks.createFolder(1_000, "mobile_bookmarks", "Outer")
        val inner = bookmarks.createFolder(2_000, outer.guid, "Inner")
        assertEquals(RemoteApplyResult.Ignored, bookmarks.applyRemoteUpsert(outer, inner.guid, null, 3_000))
        val mobile = bookmarks.loadTree().root.children.single { it.guid == "mobile_bookmarks" }
        assertEquals(listOf(inner.guid), mobile.children.single { it.guid == outer.guid }.children.map { it.guid })
    }
}
