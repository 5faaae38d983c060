package com.bravador.ai.browser

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsInfo
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.StartApp
import com.bravador.ai.browser.data.BrowserTabSnapshot
import com.bravador.ai.browser.data.FileBrowserSyncOutboxStore
import com.bravador.ai.browser.data.JsonBrowserSessionRepository
import com.bravador.ai.browser.data.SessionBrowserOpenTabsRepository
import com.bravador.ai.browser.diagnostics.NoOpTabDiagnosticSession
import com.bravador.ai.browser.localhtml.LocalHtmlStore
import com.bravador.ai.home.CloseTab
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.clickInWindows
import com.bravador.ai.home.resolveSelectedTab
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.container.TabEventHandler
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * B2: tabs are created, selected, moved and closed, and a new repository restores them from CurrentSession; the home
 * web mode's tab grid creates, selects and closes tabs, and its tabs come back after a restart; the grid's menu
 * (更多 while the grid stands) closes them all; a loaded page's card shows the page's thumbnail; closing the shown tab
 * shows the next one.
 */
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

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun homeWebModeTabGridCreatesSelectsAndCloses() {
        val home = HomeWebModePage("13800001202", "https://news.example.com/b2")
        val controller = home.controller
        val root = home.root
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        fun layOut() = home.layOut()
        fun tap(label: String) = home.tap(label)
        fun closeButtons() = StartApp.screenTexts(controller).count { it == "[desc] 关闭标签页" }

        // The grid lists the tab; its 新标签页 opens a blank tab beside it and shows it.
        tap("标签页")
        assertEquals(1, closeButtons())
        tap("新标签页")
        assertEquals(0, closeButtons())
        tap("标签页")
        assertEquals(2, closeButtons())
        // Its card selects the page's tab, which the home shows again.
        tap("news.example.com")
        assertEquals(0, closeButtons())
        assertTrue(StartApp.screenTexts(controller).toString(), "[edit] https://news.example.com/b2" in StartApp.screenTexts(controller))
        // Closing a card removes its tab (the blank tab stands first).
        tap("标签页")
        nodes(root.semanticsOwner.unmergedRootSemanticsNode).first { node ->
            node.children.any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("关闭标签页") == true }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        StartApp.settle(10)
        layOut()
        assertEquals(1, closeButtons())
        assertTrue("news.example.com" in StartApp.screenTexts(controller))

        // A local page's tab (a file another app opened) is saved too; the store forgets its document with the process.
        StartApp.closeAll()
        val app = RuntimeEnvironment.getApplication()
        val file = Uri.parse("content://docs.example/files/kept.html")
        shadowOf(app.contentResolver).registerInputStream(file, "<h1>Kept</h1>".byteInputStream())
        runBlocking {
            openTabs(File(app.filesDir, "browser/Profile-${home.userId}")).createTab(home.userId, BrowserTabSnapshot(
                tabGuid = "", index = 0, title = "kept.html", lastActiveTimeMillis = 0L, localHtmlDocumentId = "doc-b2", localHtmlSourceUri = "$file", localHtmlSourceKind = "system",
            ), isSelected = false, nowMillis = 7)
        }
        assertFalse("doc-b2" in LocalHtmlStore)

        // The home's tabs come back when the app starts again (the open-tabs store's current session), beside the
        // new tab it shows first; the local page's document is held again and reads from its file.
        val again = StartApp.launch()
        StartApp.settle()
        StartApp.click(again, "网页")
        StartApp.click(again, "标签页")
        val view = (StartApp.composeView(again) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        view.view.forceLayout()
        view.view.measure(exactly(view.view.width), exactly(view.view.height))
        view.view.layout(view.view.left, view.view.top, view.view.right, view.view.bottom)
        StartApp.settle(2)
        val texts = StartApp.screenTexts(again)
        assertTrue(texts.toString(), "news.example.com" in texts && "kept.html" in texts && texts.count { it == "[desc] 关闭标签页" } == 3)
        assertEquals("<h1>Kept</h1>", String(LocalHtmlStore.readDocumentBytes("doc-b2", {}, { app.contentResolver.openInputStream(Uri.parse(it.uri))!! })))
    }

    /** A saved session that no longer reads (a cut-off file) is dropped: the home's tabs start over and are saved anew. */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun homeWebModeStartsOverAnUnreadableSavedSession() {
        val app = RuntimeEnvironment.getApplication()
        fun sessionFile(userId: String) = File(app.filesDir, "browser/Profile-$userId/CurrentSession")
        val home = HomeWebModePage("13918195232", "https://news.example.com/b2-broken") { userId ->
            sessionFile(userId).apply { parentFile!!.mkdirs() }.writeText("{\"profile_id\":\"$userId\",\"tabs\":[{\"tab_guid\":")
        }
        home.tap("标签页")
        assertTrue(home.texts().toString(), "news.example.com" in home.texts())
        val deadline = System.currentTimeMillis() + 10_000
        while ("b2-broken" !in sessionFile(home.userId).readText() && System.currentTimeMillis() < deadline) StartApp.settle(2)
        assertTrue(sessionFile(home.userId).readText(), "https://news.example.com/b2-broken" in sessionFile(home.userId).readText())
    }

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun homeWebModeTabGridMenuClosesAllTabs() {
        val home = HomeWebModePage("13800001203", "https://news.example.com/b2-all")
        fun closeButtons() = home.texts().count { it == "[desc] 关闭标签页" }
        home.tap("标签页")
        home.tap("新标签页")
        home.tap("标签页")
        assertEquals(2, closeButtons())
        // The grid's menu stands in a popup window; its one item closes every tab and leaves the grid for the new one.
        clickInWindows("更多")
        clickInWindows("关闭 2 个标签页")
        home.layOut()
        assertEquals(0, closeButtons())
        home.tap("标签页")
        assertEquals(1, closeButtons())
        assertTrue(home.texts().toString(), home.texts().none { "news.example.com" in it })
    }

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun homeWebModeTabGridCardShowsThePageThumbnail() {
        val home = HomeWebModePage("13918181802", "https://news.example.com/b2-thumb")
        val page = home.page
        // The shown page gets its measured frame (Robolectric's WebView provider drops the frame layout sets), then it
        // loads (its client is told as the WebView tells it); the thumbnail is taken after it finished.
        home.layOut()
        page.right = page.measuredWidth
        page.bottom = page.measuredHeight
        val client = shadowOf(page).webViewClient
        client.onPageStarted(page, page.url, null)
        client.onPageFinished(page, page.url)
        StartApp.settle(2)
        home.tap("标签页")
        // The page's card (the grid's card with its title) draws a bitmap image: the captured page.
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        fun bitmapImages(info: SemanticsInfo): List<String> = info.childrenInfo.flatMap(::bitmapImages) +
            info.getModifierInfo().map { "${info.semanticsId} ${it.modifier}" }.filter { "BitmapPainter" in it }
        val card = nodes(home.root.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { card ->
            SemanticsActions.OnLongClick in card.config && nodes(card).any { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.any { "news.example.com/b2-thumb" in it.text } == true
            }
        }
        assertTrue(home.texts().toString(), card != null)
        bitmapImages(card!!.layoutInfo as SemanticsInfo).let { assertEquals(it.toString(), 1, it.size) }
    }

    /** Closing the shown tab shows the tab that takes its place (the next one), as the home's grid closes a card. */
    @Test
    fun closingTheShownTabShowsTheNextOne() {
        val port = HomeV2LiveBrowserPort { RuntimeEnvironment.getApplication() }
        port.applyTabState(resolveSelectedTab("a", listOf("a", "b", "c").map { HomeWebBrowserTab(it, "https://$it.example/") }, true))
        TabEventHandler(port, port, 0)(CloseTab("a"))
        assertEquals("b", port.browserState.selectedTabId)
    }
}
