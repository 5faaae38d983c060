package com.bravador.ai.browser

import com.bravador.ai.AppUiUtils
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.HomeWebBrowserSearchEngine
import com.bravador.ai.home.addToHistory
import com.bravador.ai.home.buildLocalSearchResults
import com.bravador.ai.home.mergeSuggestions
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
}
