package com.bravador.ai.browser

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.AppUiUtils
import com.bravador.ai.StartApp
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.HomeWebBrowserSearchEngine
import com.bravador.ai.home.addToHistory
import com.bravador.ai.home.buildLocalSearchResults
import com.bravador.ai.home.mergeSuggestions
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.BackendStandIn

/**
 * B3: the web mode's search box searches on the engine chosen in the browser settings, opens typed
 * addresses directly, and offers the matching earlier searches first, then the suggestions for the
 * typed text (without echoing the text itself or repeating an earlier search).
 */
@RunWith(RobolectricTestRunner::class)
class B3SearchSheetTest {
    @Test
    fun opensAddressesAndSuggests() = runBlocking {
        // The chosen engine's search: the web mode case below.
        val port = HomeV2LiveBrowserPort { RuntimeEnvironment.getApplication() }
        assertEquals("https://example.com/a", BrowserUtils.resolveInputToUrl("example.com/a", port.searchEngine()))

        BackendStandIn.ensureStarted()
        val suggestions = AppUiUtils.fetchSearchSuggestions("猫")
        assertEquals(listOf("猫 是什么", "猫 教程", "猫 官网"), suggestions.map { it.query })

        val history = addToHistory("https://www.bing.com/search?q=%E7%8C%AB+%E6%98%AF%E4%BB%80%E4%B9%88", addToHistory("狗", emptyList()))
        val local = buildLocalSearchResults("猫", port.browserState.tabs, history)
        assertEquals(listOf("猫 是什么"), local.map { it.query })
        assertEquals(listOf("猫 教程", "猫 官网"), mergeSuggestions("猫", suggestions, local).map { it.query })
    }

    /** From the home's web mode: words typed in the address box open the search of the engine chosen in the settings. */
    @Test
    fun webModeSearchesOnTheChosenEngine() {
        val store = HomeWebBrowserSettingsStore(RuntimeEnvironment.getApplication())
        store.saveSettings(store.loadSettings().copy(searchEngine = HomeWebBrowserSearchEngine.Baidu.storageValue))
        val screen = HomeWebModePage("13918187203", "猫 咪")
        val url = "https://www.baidu.com/s?wd=%E7%8C%AB+%E5%92%AA"
        repeat(50) { if (shadowOf(screen.page).lastLoadedUrl != url) screen.layOut() }
        assertEquals(url, shadowOf(screen.page).lastLoadedUrl)
    }

    /**
     * From the home's web mode: words typed in the address box bring their suggestions under it (an address brings
     * none); a tapped suggestion opens its search in the tab.
     */
    @Test
    fun typedWordsShowSuggestionsUnderTheAddressBox() {
        signInAtHome("13800000303")
        val controller = StartApp.launch()
        StartApp.settle()
        StartApp.click(controller, "网页")
        val root = (StartApp.composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun type(text: String) {
            fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
            nodes(root.semanticsOwner.unmergedRootSemanticsNode).first { SemanticsActions.SetText in it.config }
                .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        }
        type("猫")
        repeat(50) { if ("猫 教程" !in StartApp.screenTexts(controller)) StartApp.settle(2) }
        assertTrue(StartApp.screenTexts(controller).containsAll(listOf("猫 是什么", "猫 教程", "猫 官网")))
        type("example.com/b3")
        StartApp.settle(10)
        assertTrue("猫 教程" !in StartApp.screenTexts(controller))

        type("猫")
        repeat(50) { if ("猫 教程" !in StartApp.screenTexts(controller)) StartApp.settle(2) }
        StartApp.click(controller, "猫 教程")
        fun webViews(v: View): List<WebView> = (v as? WebView)?.let(::listOf)
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } }.orEmpty()
        val url = "https://www.bing.com/search?q=%E7%8C%AB+%E6%95%99%E7%A8%8B"
        repeat(50) { if (webViews(controller.get().window.decorView).none { shadowOf(it).lastLoadedUrl == url }) StartApp.settle(2) }
        assertTrue(webViews(controller.get().window.decorView).any { shadowOf(it).lastLoadedUrl == url })
        assertTrue("猫 是什么" !in StartApp.screenTexts(controller))
    }
}
