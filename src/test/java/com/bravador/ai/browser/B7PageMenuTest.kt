package com.bravador.ai.browser

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.HomeWebBrowserCurrentPageMenuSheet
import com.bravador.ai.StartApp
import com.bravador.ai.browser.data.AndroidBrowserHistoryRepository
import com.bravador.ai.browser.data.BrowserProfileStore
import com.bravador.ai.browser.data.FileBrowserSyncOutboxStore
import com.bravador.ai.browser.data.JsonBrowserBookmarkRepository
import com.bravador.ai.home.webbrowser.DesktopSiteHostStore
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/**
 * B7: the current page's menu reaches bookmark (its icon shows a bookmarked page), share, ask, magic and translate, switches the desktop site
 * for the page's host (B6: a reload keeps it), and offers no share for a local file page. The home web mode's 更多 opens it over the tab's page.
 */
@RunWith(RobolectricTestRunner::class)
class B7PageMenuTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun desktopSwitchShowsItsStateAndLocalPagesHaveNoShare() {
        val activity = com.bravador.ai.StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        val page = mutableStateOf("https://news.example.com/story")
        val hosts = DesktopSiteHostStore(activity)
        val desktop = mutableStateOf(false)
        val pinned = mutableStateOf(false)
        activity.setContent {
            HomeWebBrowserCurrentPageMenuSheet(
                askText = "问问这个网页", disclosure = HomeBrowserUrlUtils.classifyHost(page.value), isPinned = pinned.value,
                canSetDesktopSite = true, isDesktopEnabled = desktop.value,
                onDismiss = {}, onReload = {},
                onToggleBookmark = {}, onShare = {},
                onOpenNewTab = {}, onAsk = {}, onOpenMagic = {},
                onTranslate = {}, onOpenSettings = {},
                onSetDesktopSiteEnabled = { enabled -> hosts.setDesktopSiteHost(page.value, enabled); desktop.value = enabled },
            )
        }
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val root = (content.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        fun find(label: String) = nodes(root.semanticsOwner.rootSemanticsNode).firstOrNull { node ->
            SemanticsActions.OnClick in node.config &&
                node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true
        }
        fun click(label: String) {
            find(label)!!.config[SemanticsActions.OnClick].action!!()
            shadowOf(Looper.getMainLooper()).idle()
        }

        // 收藏's icon shows whether the page is bookmarked.
        fun drawn() = Bitmap.createBitmap(content.width, content.height, Bitmap.Config.ARGB_8888).also { content.draw(Canvas(it)) }
        val notPinned = drawn()
        pinned.value = true
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(notPinned.sameAs(drawn()))

        // 收藏 and 分享 from the home web mode: the case below; 魔法 and 翻译: B18's and B17's page menu cases.
        click("桌面版网站")
        assertTrue("news.example.com" in hosts.loadDesktopSiteHosts())
        assertEquals(ToggleableState.On, find("桌面版网站")!!.config[SemanticsProperties.ToggleableState])

        assertTrue(find("分享") != null)
        page.value = "https://doc1.local-html.invalid/index.html"
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(find("分享"))
    }

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun homeWebModeMenuBookmarksSharesAndSwitchesDesktop() {
        val home = HomeWebModePage("13800001207", "https://news.example.com/b7")
        val (controller, userId, page) = Triple(home.controller, home.userId, home.page)
        fun tap(label: String) = home.tap(label)

        // 收藏 stores the page in the profile's bookmarks.
        tap("更多")
        tap("收藏")
        repeat(50) { if ("已收藏" !in StartApp.screenTexts(controller)) StartApp.settle(2) }
        val bookmarks = JsonBrowserBookmarkRepository(userId, BrowserProfileStore(File(controller.get().filesDir, "browser"))
            .profileDirectoryFor(userId).bookmarksFile, FileBrowserSyncOutboxStore(File(controller.get().cacheDir, "b7-outbox")))
        assertEquals(listOf("https://news.example.com/b7"), runBlocking { bookmarks.search("https://news.example.com", 10) }.map { it.url })
        // 收藏 again takes the page off the bookmarks.
        tap("收藏")
        repeat(50) { if (runBlocking { bookmarks.search("https://news.example.com", 10) }.isNotEmpty()) StartApp.settle(2) }
        assertEquals(emptyList<String>(), runBlocking { bookmarks.search("https://news.example.com", 10) }.map { it.url })
        // 分享 hands the address to the system's share sheet and closes the menu.
        tap("分享")
        val chooser = shadowOf(controller.get().application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("https://news.example.com/b7", (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))
        assertFalse("桌面版网站" in StartApp.screenTexts(controller))
        // 桌面版网站 remembers the host and reloads the page as the desktop site.
        tap("更多")
        tap("桌面版网站")
        assertTrue("news.example.com" in DesktopSiteHostStore(controller.get()).loadDesktopSiteHosts())
        assertTrue(page.settings.userAgentString.contains("Macintosh"))
        assertEquals("https://news.example.com/b7", shadowOf(page).lastLoadedUrl)
        // 刷新 gives the tab a new WebView, which loads the page as the desktop site of its remembered host.
        tap("更多")
        tap("刷新")
        fun webView(v: View): WebView? = v as? WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }
        val reloaded = webView(controller.get().window.decorView)!!
        assertTrue(reloaded !== page)
        assertEquals("https://news.example.com/b7", shadowOf(reloaded).lastLoadedUrl)
        assertTrue(reloaded.settings.userAgentString.contains("Macintosh"))
    }

    /** 收藏 beside a bookmark of a longer address (the page's and more) adds the page; 收藏 again takes off only the page's. */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun homeWebModeMenuBookmarkLeavesALongerAddressAlone() {
        fun bookmarks(userId: String) = org.robolectric.RuntimeEnvironment.getApplication().let { app ->
            JsonBrowserBookmarkRepository(userId, BrowserProfileStore(File(app.filesDir, "browser")).profileDirectoryFor(userId).bookmarksFile
                .also { it.parentFile!!.mkdirs() }, FileBrowserSyncOutboxStore(File(app.cacheDir, "b7-outbox")))
        }
        val home = HomeWebModePage("13800001208", "https://news.example.com/b7") { userId ->
            runBlocking { bookmarks(userId).createBookmark("mobile_bookmarks", "Later page", "https://news.example.com/b7/later", 1_000) }
        }
        fun urls() = runBlocking { bookmarks(home.userId).search("https://news.example.com", 10) }.map { it.url }.sortedBy { it }
        home.tap("更多")
        home.tap("收藏")
        repeat(50) { if (urls().size < 2) home.layOut() }
        assertEquals(listOf("https://news.example.com/b7", "https://news.example.com/b7/later"), urls())
        home.tap("收藏")
        repeat(50) { if (urls().size > 1) home.layOut() }
        assertEquals(listOf("https://news.example.com/b7/later"), urls())
    }
}

/**
 * The app started at the home signed in as [phone], in its web mode with [url] loaded in the tab (网页, the address,
 * 前往): [tap] clicks a label and lays the screen out (Robolectric draws no frame, so measured layouts such as the
 * sheets are composed as it is laid out); [waitFor] lets the app settle until [text] shows. [seed] writes the
 * signed-in profile's files before the app starts.
 */
internal class HomeWebModePage(phone: String, url: String, seed: (userId: String) -> Unit = {}) {
    private val login = signInAtHome(phone).also { seed(it.second) }
    val token = login.first
    val userId = login.second
    val controller = StartApp.launch()
    val root: ViewRootForTest

    init {
        StartApp.settle()
        StartApp.click(controller, "网页")
        root = (StartApp.composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        nodes(root.semanticsOwner.unmergedRootSemanticsNode).first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(url))
        StartApp.settle(10)
        StartApp.click(controller, "前往")
    }

    val page: WebView by lazy { webView(controller.get().window.decorView)!! }

    private fun webView(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    fun texts() = StartApp.screenTexts(controller)

    /** The signed-in profile's history (its file under files/browser, which the home's settings read). */
    fun history() = controller.get().let { app -> AndroidBrowserHistoryRepository(app, FileBrowserSyncOutboxStore(File(app.cacheDir, "test-outbox")),
        BrowserProfileStore(File(app.filesDir, "browser")).profileDirectoryFor(userId).historyFile) }

    fun layOut() {
        val view = root.view
        view.forceLayout()
        fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        view.measure(exactly(view.width), exactly(view.height))
        view.layout(view.left, view.top, view.right, view.bottom)
        StartApp.settle(2)
    }

    fun tap(label: String) = StartApp.click(controller, label).also { layOut() }

    fun waitFor(text: String) {
        repeat(150) { if (text !in texts()) layOut() }
        assertTrue("no \"$text\" in ${texts()}", text in texts())
    }
}
