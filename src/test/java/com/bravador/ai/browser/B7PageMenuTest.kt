package com.bravador.ai.browser

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import com.bravador.ai.HomeWebBrowserCurrentPageMenuSheet
import com.bravador.ai.home.webbrowser.DesktopSiteHostStore
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * B7: the current page's menu reaches bookmark, share, magic and translate, switches the desktop site
 * for the page's host, and offers no share for a local file page.
 */
@RunWith(RobolectricTestRunner::class)
class B7PageMenuTest {
    @Test
    fun menuActionsReachTheirHandlers() {
        val activity = com.bravador.ai.StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        val page = mutableStateOf("https://news.example.com/story")
        val hosts = DesktopSiteHostStore(activity)
        val desktop = mutableStateOf(false)
        val calls = mutableListOf<String>()
        activity.setContent {
            HomeWebBrowserCurrentPageMenuSheet(
                askText = "问问这个网页", disclosure = HomeBrowserUrlUtils.classifyHost(page.value), isPinned = false,
                canSetDesktopSite = true, isDesktopEnabled = desktop.value,
                onDismiss = { calls += "dismiss" }, onReload = { calls += "reload" },
                onToggleBookmark = { calls += "bookmark" }, onShare = { calls += "share" },
                onOpenNewTab = { calls += "newTab" }, onAsk = { calls += "ask" }, onOpenMagic = { calls += "magic" },
                onTranslate = { calls += "translate" }, onOpenSettings = { calls += "settings" },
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

        listOf("收藏", "分享", "魔法", "翻译", "桌面版网站").forEach(::click)
        assertEquals(listOf("bookmark", "share", "magic", "translate"), calls)
        assertTrue("news.example.com" in hosts.loadDesktopSiteHosts())
        assertEquals(ToggleableState.On, find("桌面版网站")!!.config[SemanticsProperties.ToggleableState])

        page.value = "https://doc1.local-html.invalid/index.html"
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(find("分享"))
    }
}
