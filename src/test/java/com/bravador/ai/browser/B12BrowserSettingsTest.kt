package com.bravador.ai.browser

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.HomeWebBrowserCurrentPageMenuSheet
import com.bravador.ai.HomeWebBrowserDownloadActions
import com.bravador.ai.HomeWebBrowserPageMenuState
import com.bravador.ai.HomeWebBrowserSettingsOverlay
import com.bravador.ai.home.HomeWebBrowserSearchEngine
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.AndroidBrowserSettingsPage
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.home.webbrowser.WebBrowserSyncSettings
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** B12: the search engine and sync choices are kept across stores; an unreadable value falls back to the defaults (Bing). */
@RunWith(RobolectricTestRunner::class)
class B12BrowserSettingsTest {
    @Test
    fun settingsSavedAndRestored() {
        val app = RuntimeEnvironment.getApplication()
        val store = HomeWebBrowserSettingsStore(app)
        assertEquals("bing", store.loadSettings().searchEngine)
        store.saveSettings(store.loadSettings().copy(
            searchEngine = HomeWebBrowserSearchEngine.fromStorageValue("BAIDU").storageValue,
            syncSettings = WebBrowserSyncSettings(true, false, true),
        ))
        val reloaded = HomeWebBrowserSettingsStore(app).loadSettings()
        assertEquals("baidu", reloaded.searchEngine)
        assertFalse(reloaded.syncSettings.historyEnabled)

        store.prefs.edit().putString("home_web_browser_settings_v1", "{broken").commit()
        assertEquals("bing", HomeWebBrowserSettingsStore(app).loadSettings().searchEngine)
    }

    /** The page menu's 设置 opens the settings sheet over the page; picking another search engine there is saved. */
    @Test
    fun pageMenuOpensSettingsAndSearchEngineIsSaved() {
        val activity = com.bravador.ai.StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        val store = HomeWebBrowserSettingsStore(activity)
        val menu = HomeWebBrowserPageMenuState(store)
        val actions = HomeWebBrowserDownloadActions(menu, emptyMap(), emptyMap(), store, activity, MainScope(), { })
        val tab = HomeWebBrowserTab(id = "t", url = "https://news.example.com/story", title = "Story")
        val browser = HomeWebBrowserState(listOf(tab), "t", false)
        activity.setContent {
            Box(Modifier.fillMaxSize()) {
                HomeWebBrowserCurrentPageMenuSheet(
                    askText = "问问这个网页", disclosure = HomeBrowserUrlUtils.classifyHost(tab.url), isPinned = false,
                    canSetDesktopSite = true, isDesktopEnabled = false, onDismiss = { }, onReload = { },
                    onToggleBookmark = { }, onShare = { }, onOpenNewTab = { }, onAsk = { }, onOpenMagic = { },
                    onTranslate = { }, onOpenSettings = { actions.openBrowserSettings(AndroidBrowserSettingsPage.Home) },
                    onSetDesktopSiteEnabled = { },
                )
                HomeWebBrowserSettingsOverlay(
                    browser, tab, menu, activity, { }, { }, { }, { }, { _, _ -> }, { _, _ -> }, { }, { }, { }, { }, { }, { },
                    { _, _ -> }, { }, { engine -> actions.updateBrowserState { it.copy(searchEngine = engine as String) } },
                    { }, { }, { }, { },
                )
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val root = (content.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        fun texts() = nodes(root.semanticsOwner.unmergedRootSemanticsNode).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        fun exactly(size: Int) = android.view.View.MeasureSpec.makeMeasureSpec(size, android.view.View.MeasureSpec.EXACTLY)
        fun click(label: String) {
            val node = nodes(root.semanticsOwner.unmergedRootSemanticsNode).lastOrNull { n ->
                SemanticsActions.OnClick in n.config && (listOf(n) + n.children).any { c ->
                    c.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true
                }
            } ?: throw AssertionError("no clickable \"$label\" in ${texts()}")
            node.config[SemanticsActions.OnClick].action!!()
            shadowOf(Looper.getMainLooper()).idle()
            // The engine list is lazy: its rows are composed as it is measured (Robolectric draws no frame that would).
            root.view.forceLayout()
            root.view.measure(exactly(root.view.width), exactly(root.view.height))
            root.view.layout(root.view.left, root.view.top, root.view.right, root.view.bottom)
        }

        assertFalse("搜索引擎" in texts())
        click("设置")
        assertTrue("下载内容" in texts())
        click("搜索引擎")
        click("百度")
        assertEquals("baidu", HomeWebBrowserSettingsStore(activity).loadSettings().searchEngine)
        assertEquals("baidu", menu.browserState.value.searchEngine)
    }
}

