package com.bravador.ai.browser

import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.home.webbrowser.WebBrowserSyncSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** B12: the search engine and sync choices are kept across stores; an unreadable value falls back to the defaults (Bing). */
@RunWith(RobolectricTestRunner::class)
class B12BrowserSettingsTest {
    @Test
    fun settingsSavedAndRestored() {
        val app = RuntimeEnvironment.getApplication()
        val store = HomeWebBrowserSettingsStore(app)
        assertEquals("bing", store.loadSettings().searchEngine)
        // The search engine chosen on the settings page: the web mode case below.
        store.saveSettings(store.loadSettings().copy(syncSettings = WebBrowserSyncSettings(true, false, true)))
        assertFalse(HomeWebBrowserSettingsStore(app).loadSettings().syncSettings.historyEnabled)

        store.prefs.edit().putString("home_web_browser_settings_v1", "{broken").commit()
        assertEquals("bing", HomeWebBrowserSettingsStore(app).loadSettings().searchEngine)
    }

    /** The home web mode's page menu: 设置 opens the settings sheet over the page; picking another search engine there is saved. */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun pageMenuOpensSettingsAndSearchEngineIsSaved() {
        val screen = HomeWebModePage("13800001212", "https://news.example.com/b12")
        screen.tap("更多")
        assertFalse("搜索引擎" in screen.texts())
        screen.tap("设置")
        assertTrue(screen.texts().toString(), "下载内容" in screen.texts())
        screen.tap("搜索引擎")
        screen.tap("百度")
        assertEquals("baidu", HomeWebBrowserSettingsStore(screen.controller.get()).loadSettings().searchEngine)
    }
}

