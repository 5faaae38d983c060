package com.bravador.ai.browser

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.browser.data.BrowserProfileStore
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * B9: a folder and a bookmark in it are created, renamed, found, stored in Bookmarks, queued for sync and deleted; the
 * browser settings' 我的收藏 lists a folder's pages and makes a folder in it; sync cannot move a folder into its own subfolder.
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

    /** A folder's bookmarks stay in the order they were added in when the tree is read back. */
    @Test
    fun bookmarksKeepTheirOrder() = runBlocking {
        val dir = Files.createTempDirectory("profile").toFile()
        val bookmarks = JsonBrowserBookmarkRepository("p1", File(dir, "Bookmarks"), FileBrowserSyncOutboxStore(File(dir, "SyncOutbox")))
        val titles = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat")
        titles.forEachIndexed { i, title -> bookmarks.createBookmark("mobile_bookmarks", title, "https://week.example/$title", 1_000L + i) }
        assertEquals(titles, bookmarks.loadTree().root.children.single { it.guid == "mobile_bookmarks" }.children.map { it.title })
    }

    /**
     * The home web mode's 更多 -> 设置 -> 我的收藏 -> 移动设备收藏 lists the pages bookmarked into that folder; its 新建文件夹
     * opens the name dialog, whose 完成 makes the folder there.
     */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun homeWebModeMobileFolderListsItsPagesAndMakesAFolder() {
        val bookmarks = { userId: String -> RuntimeEnvironment.getApplication().let { app ->
            JsonBrowserBookmarkRepository(userId, BrowserProfileStore(File(app.filesDir, "browser")).profileDirectoryFor(userId).bookmarksFile
                .also { it.parentFile!!.mkdirs() }, FileBrowserSyncOutboxStore(File(app.cacheDir, "b9-outbox")))
        } }
        val home = HomeWebModePage("13800001909", "https://news.example.com/b9") { userId ->
            runBlocking { bookmarks(userId).createBookmark("mobile_bookmarks", "Saved page", "https://saved.example/page", 1_000) }
        }
        home.tap("更多")
        home.tap("设置")
        home.tap("我的收藏")
        home.tap("移动设备收藏")
        home.waitFor("Saved page")
        assertTrue("https://saved.example/page" in home.texts())

        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        fun hasText(n: SemanticsNode, text: String) = n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        // The header's 新建文件夹 (the sheet around it is clickable too: it clears the focus).
        all(home.root.semanticsOwner.unmergedRootSemanticsNode).first { SemanticsActions.OnClick in it.config && hasText(it, "新建文件夹") }
            .config[SemanticsActions.OnClick].action!!()
        fun roots(v: View): List<ViewRootForTest> =
            if (v is ViewRootForTest) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
        fun dialog() = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { roots(it.window!!.decorView) }
            .flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
        repeat(50) { if (dialog().none { SemanticsActions.SetText in it.config }) home.layOut() }
        dialog().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("Reading"))
        home.layOut()
        dialog().last { node -> SemanticsActions.OnClick in node.config && all(node).any { hasText(it, "完成") } }
            .config[SemanticsActions.OnClick].action!!()
        val mobile = { runBlocking { bookmarks(home.userId).loadTree() }.root.children.single { it.guid == "mobile_bookmarks" } }
        repeat(50) { if (mobile().children.none { it.isFolder }) home.layOut() }
        assertEquals(listOf("Reading"), mobile().children.filter { it.isFolder }.map { it.title })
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
