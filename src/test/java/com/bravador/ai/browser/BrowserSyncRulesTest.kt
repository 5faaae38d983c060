package com.bravador.ai.browser

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.auth.Refreshed
import com.bravador.ai.auth.SuspendCall
import com.bravador.ai.StartApp
import com.bravador.ai.browser.data.BrowserProfileStore
import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.browser.data.BrowserSyncRunMode
import com.bravador.ai.browser.data.BrowserSyncRunStatus
import com.bravador.ai.browser.data.BrowserSyncTrigger
import com.bravador.ai.browser.data.BrowserTabSnapshot
import com.bravador.ai.browser.data.BookmarkNode
import com.bravador.ai.browser.data.FileBrowserSyncOutboxStore
import com.bravador.ai.browser.data.JsonBrowserBookmarkRepository
import com.bravador.ai.home.signInAtStandIn
import com.bravador.ai.homev2.container.effects.HomeV2BrowserSyncActions
import com.bravador.ai.homev2.container.homeBrowserRepositories
import org.chromium.components.sync.protocol.BookmarkSpecifics
import org.chromium.components.sync.protocol.EntitySpecifics
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.io.File
import org.robolectric.annotation.Config
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Sync rules: what the server acknowledged is remembered (a second run commits nothing again, the device included),
 * and this phone's own session, which the server hands back, is not listed as another device's tabs; the version token
 * is kept; an expired token is refreshed once; a desktop folder arrives with its bookmark; a push the server refuses as
 * stale (CONFLICT) is retried once, pulling first.
 */
@RunWith(RobolectricTestRunner::class)
class BrowserSyncRulesTest {
    @Test
    fun secondRunCommitsNothingAndOwnSessionStaysOut() = runBlocking {
        val (token, userId) = signInAtStandIn("13900001499")
        val repositories = homeBrowserRepositories(RuntimeEnvironment.getApplication(), userId, null)
        val now = System.currentTimeMillis()
        repositories.openTabs.createTab(
            userId, BrowserTabSnapshot(tabGuid = "", index = 0, url = "https://phone.example/a", title = "A", lastActiveTimeMillis = now),
            isSelected = true, nowMillis = now,
        )
        val actions = HomeV2BrowserSyncActions(repositories, userId, userId, token, mutableStateMapOf(), mutableStateOf<Job?>(null))

        val first = actions.runBrowserSync(BrowserSyncTrigger.ManualRefresh, BrowserSyncRunMode.PullThenPush)!!
        assertEquals(BrowserSyncRunStatus.Success, first.status)
        assertTrue(first.committedEntities >= 3) // device info, the session header and its tab
        val second = actions.runBrowserSync(BrowserSyncTrigger.ManualRefresh, BrowserSyncRunMode.PullThenPush)!!
        assertEquals(BrowserSyncRunStatus.Success, second.status)
        assertEquals(0, second.commitRequests)
        assertTrue(second.remoteChanges >= 2) // the session came back from the server
        assertTrue(repositories.syncedSessions.loadSyncedSessions(userId).sessions.isEmpty())
        // The server's version token (progress marker) is kept: once everything came back, a run pulls nothing again.
        assertEquals(0, actions.runBrowserSync(BrowserSyncTrigger.ManualRefresh, BrowserSyncRunMode.PullThenPush)!!.remoteChanges)
    }

    /** An expired access token (the stand-in answers 401): the transport refreshes it once and the run goes through. */
    @Test
    fun expiredTokenIsRefreshedOnce() = runBlocking {
        val (token, userId) = signInAtStandIn("13918196601")
        val refresher = object : SuspendCall { override suspend fun call(accessToken: String) = Refreshed(token) }
        val repositories = homeBrowserRepositories(RuntimeEnvironment.getApplication(), userId, refresher)
        val actions = HomeV2BrowserSyncActions(repositories, userId, userId, "expired-token", mutableStateMapOf(), mutableStateOf<Job?>(null))
        assertEquals(BrowserSyncRunStatus.Success, actions.runBrowserSync(BrowserSyncTrigger.ManualRefresh, BrowserSyncRunMode.PullThenPush)!!.status)
    }

    /** A desktop folder arrives with the bookmark in it (its parent is an ordinary folder, not a permanent one). */
    @Test
    fun desktopFolderArrivesWithItsBookmark() = runBlocking {
        val (token, userId) = signInAtStandIn("13918196603")
        val folder = "6a1f0c2e-7b3d-4e5f-9a01-b2c3d4e5f601"
        fun specifics(guid: String, parent: String, title: String, url: String?) = EntitySpecifics.F().e(BookmarkSpecifics.P().h(guid).j(title).g(title)
            .apply { if (url == null) l(BookmarkSpecifics.Type.FOLDER) else n(url).l(BookmarkSpecifics.Type.URL) }.k(parent))
        SyncTestDesktop(token).commit(
            SyncTestDesktop.entity("desktop-folder", "Reading", specifics(folder, "0bc5d13f-2cba-5d74-951f-3f233fe6c908", "Reading", null)),
            SyncTestDesktop.entity("desktop-page", "Page", specifics("6a1f0c2e-7b3d-4e5f-9a01-b2c3d4e5f602", folder, "Page", "https://desktop.example/in-folder")),
        )
        val repositories = homeBrowserRepositories(RuntimeEnvironment.getApplication(), userId, null)
        val actions = HomeV2BrowserSyncActions(repositories, userId, userId, token, mutableStateMapOf(), mutableStateOf<Job?>(null))
        assertEquals(BrowserSyncRunStatus.Success, actions.runBrowserSync(BrowserSyncTrigger.ManualRefresh, BrowserSyncRunMode.PullThenPush)!!.status)
        val bar = repositories.bookmarks.loadTree().root.children.single { it.guid == "bookmark_bar" }
        assertEquals(listOf("https://desktop.example/in-folder"), bar.children.single { it.title == "Reading" }.children.map { it.url })
    }

    /**
     * The desktop renamed a bookmark (and added one) after the phone synced it; the phone then unbookmarks the page from
     * its menu, on the version it had. The server answers that push CONFLICT, and the scheduler runs it again pulling
     * first: the desktop's changes reach the phone, and the phone's removal is committed on the desktop's version.
     */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun stalePushIsRetriedAfterAPull() {
        val url = "https://news.example.com/sync-conflict"
        var bookmarks: JsonBrowserBookmarkRepository? = null
        val home = HomeWebModePage("13918199211", url) { userId ->
            val profile = BrowserProfileStore(File(RuntimeEnvironment.getApplication().filesDir, "browser")).profileDirectoryFor(userId).also { it.directory.mkdirs() }
            bookmarks = JsonBrowserBookmarkRepository(userId, profile.bookmarksFile, FileBrowserSyncOutboxStore(profile.syncOutboxFile))
            runBlocking { bookmarks!!.createBookmark("mobile_bookmarks", "Phone name", url, System.currentTimeMillis()) }
        }
        val desktop = SyncTestDesktop(home.token)
        fun serverCopy() = desktop.entities(EntitySpecifics.BOOKMARK_FIELD_NUMBER).firstOrNull { it.J().bookmark.url == url }
        var deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline && serverCopy() == null) StartApp.settle(5)
        val synced = serverCopy()!!
        fun specifics(guid: String, title: String, url: String) = EntitySpecifics.F().e(BookmarkSpecifics.P().h(guid).j(title).g(title).n(url)
            .l(BookmarkSpecifics.Type.URL).k("82b081ec-3dd3-529c-8475-ab6c344590dd"))
        desktop.commit(
            SyncTestDesktop.entity(synced.idString, "Desktop name", specifics(synced.J().bookmark.A(), "Desktop name", url)).o(synced.L()),
            SyncTestDesktop.entity("desktop-added", "Desktop added", specifics("6a1f0c2e-7b3d-4e5f-9a01-b2c3d4e5f611", "Desktop added", "https://desktop.example/added")),
        )

        home.tap("更多")
        home.tap("收藏")
        fun all(node: BookmarkNode): List<BookmarkNode> = listOf(node) + node.children.flatMap(::all)
        fun arrived() = all(runBlocking { bookmarks!!.loadTree() }.root).any { it.url == "https://desktop.example/added" }
        fun removedOnServer() = desktop.entities(EntitySpecifics.BOOKMARK_FIELD_NUMBER).single { it.idString == synced.idString }.A()
        deadline = System.currentTimeMillis() + 40_000
        while (System.currentTimeMillis() < deadline && !(arrived() && removedOnServer())) StartApp.settle(5)
        assertTrue(arrived())
        assertTrue(removedOnServer())
    }
}
