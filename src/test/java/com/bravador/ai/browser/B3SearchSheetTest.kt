package com.bravador.ai.browser

import com.bravador.ai.AppUiUtils
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.HomeWebBrowserSearchEngine
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.BackendStandIn

/**
 * B3: the web mode's search box searches on the engine chosen in the browser settings, opens typed
 * addresses directly, and offers suggestions for the typed text (without echoing the text itself).
 */
@RunWith(RobolectricTestRunner::class)
class B3SearchSheetTest {
    @Test
    fun searchesOnChosenEngineWithSuggestions() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val store = HomeWebBrowserSettingsStore(app)
        store.saveSettings(store.loadSettings().copy(searchEngine = HomeWebBrowserSearchEngine.Baidu.storageValue))
        val port = HomeV2LiveBrowserPort { app }
        val engine = port.searchEngine()
        assertEquals(HomeWebBrowserSearchEngine.Baidu, engine)
        assertEquals("https://www.baidu.com/s?wd=%E7%8C%AB+%E5%92%AA", BrowserUtils.resolveInputToUrl(" 猫 咪 ", engine))
        assertEquals("https://example.com/a", BrowserUtils.resolveInputToUrl("example.com/a", engine))

        BackendStandIn.ensureStarted()
        assertEquals(listOf("猫 是什么", "猫 教程", "猫 官网"), AppUiUtils.fetchSearchSuggestions("猫").map { it.query })
    }
}
