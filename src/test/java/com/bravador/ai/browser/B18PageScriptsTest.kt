package com.bravador.ai.browser

import android.app.Activity
import android.webkit.WebView
import androidx.compose.runtime.mutableStateMapOf
import com.bravador.ai.HomeWebBrowserScriptRoute
import com.bravador.ai.PageAutomationContext
import com.bravador.ai.chat.signIn
import com.bravador.ai.handleMagicRunSelection
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserScriptApi
import com.bravador.ai.home.webbrowser.HomeWebBrowserMagicSort
import com.bravador.ai.home.webbrowser.HomeWebBrowserScript
import com.bravador.ai.home.webbrowser.MagicRunSelection
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * B18: a page script from the plaza is added, shows under "mine", runs on the current tab's page (its content is
 * evaluated in the tab's WebView), is switched off and removed; a run asked for another tab's page is refused.
 */
@RunWith(RobolectricTestRunner::class)
class B18PageScriptsTest {
    @Test
    fun addRunSwitchOffAndRemoveAPlazaScript() = runBlocking {
        val token = signIn("13900000418")
        val api = AndroidHomeWebBrowserScriptApi()
        val plaza = api.fetchPlazaScripts(token, 1, null, HomeWebBrowserMagicSort.Latest)
        val script = plaza.data!!.scripts.single()
        assertEquals("网页夜间模式", script.title)

        val added = api.addPlazaScript(token, script.id)
        assertTrue(added.message, added.success)
        assertEquals(listOf(added.data), api.fetchScripts(token).data!!.map { it.id })

        val screen = com.bravador.ai.StartApp.track(Robolectric.buildActivity(Activity::class.java).setup())
        val webView = WebView(screen.get()).apply { loadUrl("https://news.example/today") }
        val tab = HomeWebBrowserTab(id = "t1", url = "https://news.example/today")
        val state = HomeWebBrowserState(selectedTabId = "t1", tabs = listOf(tab), isManagingTabs = false)
        val selection: MagicRunSelection = com.bravador.ai.home.webbrowser.HomeWebBrowserMagicRunSelection(
            HomeWebBrowserScript(script.id, script.title, script.summary, "", null, script.bindUrl, null, null), null, "run",
        )
        val notices = mutableListOf<String>()
        suspend fun run(tabId: String) = handleMagicRunSelection(
            selection, api, PageAutomationContext(HomeWebBrowserScriptRoute(tabId, "https://news.example/today")), state,
            mutableStateMapOf("t1" to webView), token, "page_menu", "flow-1", 0L, { notices += it },
        )
        run("t1")
        assertEquals(listOf("脚本已运行"), notices)
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.orEmpty().contains("invert(1)"))
        run("t2")
        assertEquals("当前网页无法运行脚本", notices.last())

        val switched = api.updateScript(token, script.id, enabled = false)
        assertTrue(switched.message, switched.success)
        assertFalse(switched.data!!.management!!.isEnabled)
        assertTrue(api.removeScript(token, script.id).success)
        // Upgrading is offered only when a newer version is published; the stand-in's scripts have one version.
        assertFalse(api.updateScript(token, script.id, enabled = null).success)
    }
}
