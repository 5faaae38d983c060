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
import com.bravador.ai.home.lapseAccessToken
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserScriptApi
import com.bravador.ai.home.webbrowser.HomeWebBrowserMagicSort
import com.bravador.ai.home.webbrowser.HomeWebBrowserPlazaScript
import com.bravador.ai.home.webbrowser.HomeWebBrowserScript
import com.bravador.ai.home.webbrowser.MagicRunSelection
import com.bravador.ai.home.webbrowser.addAndRun
import com.bravador.ai.home.webbrowser.refreshMagicSheet
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * B18: the magic sheet loads the plaza; "add and run" on a plaza script adds it (it shows under "mine") and asks for
 * the run, which evaluates its content in the current tab's WebView; a run asked for another tab's page is refused;
 * the script is switched off and removed. The home web mode's page menu (更多 -> 魔法) opens the sheet for the page:
 * 添加并运行 on the plaza runs the script in the tab and lists it under 我的妙招; 关闭 closes it. A card under 我的妙招
 * opens its detail: 移除 (confirmed) takes it off the list; 升级妙招 is offered once a newer version is published.
 */
@RunWith(RobolectricTestRunner::class)
class B18PageScriptsTest {
    @Test
    fun addRunSwitchOffAndRemoveAPlazaScript() = runBlocking {
        val token = signIn("13900000418")
        val api = AndroidHomeWebBrowserScriptApi()
        // The magic sheet opens: the plaza and "mine" load side by side.
        val keyword = mutableStateOf<String?>(null)
        val sort = mutableStateOf(HomeWebBrowserMagicSort.Latest)
        val plaza = mutableStateOf(emptyList<HomeWebBrowserPlazaScript>())
        val mine = mutableStateOf(emptyList<HomeWebBrowserScript>())
        val added = mutableStateMapOf<String, String>()
        val detailId = mutableStateOf<String?>(null)
        val detailCopy = mutableStateOf<String?>(null)
        val loading = mutableStateOf(false)
        val errors = List(3) { mutableStateOf<String?>(null) }
        refreshMagicSheet(" ", keyword, HomeWebBrowserMagicSort.Latest, sort, loading, mutableStateOf(false), errors[0], errors[1],
            api, token, plaza, mutableStateOf(0), mutableStateOf(false), mutableStateOf(0), added, mine, detailId, detailCopy)
        val script = plaza.value.single()
        assertEquals("网页夜间模式", script.title)
        assertTrue(mine.value.isEmpty())

        // "Add and run" on the plaza card adds the user's copy, lists it under "mine" and asks for the run.
        val operation = mutableStateOf<String?>(null)
        val requested = mutableListOf<MagicRunSelection>()
        coroutineScope {
            addAndRun("magic_sheet", "flow-1", "https://news.example/today", this, operation, added, api, token, null, errors[2],
                mine, detailId, detailCopy, errors[1], mutableStateOf({ it: MagicRunSelection -> requested += it }), script)
        }
        assertEquals(null, errors[2].value)
        assertEquals(listOf(script.id), mine.value.map { it.id })
        assertEquals(script.id, added[script.id])

        val screen = com.bravador.ai.StartApp.track(Robolectric.buildActivity(Activity::class.java).setup())
        val webView = WebView(screen.get()).apply { loadUrl("https://news.example/today") }
        val tab = HomeWebBrowserTab(id = "t1", url = "https://news.example/today")
        val state = HomeWebBrowserState(selectedTabId = "t1", tabs = listOf(tab), isManagingTabs = false)
        val selection = requested.single()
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
        // The tab has gone on to another page since the run was asked for: the script is not run there.
        webView.loadUrl("https://news.example/tomorrow")
        run("t1")
        assertEquals("当前网页无法运行脚本", notices.last())

        val switched = api.updateScript(token, script.id, enabled = false)
        assertTrue(switched.message, switched.success)
        assertFalse(switched.data!!.management!!.isEnabled)
        assertTrue(api.removeScript(token, script.id).success)
        // Upgrading is offered only when a newer version is published than the copy's.
        assertFalse(api.updateScript(token, script.id, enabled = null).success)
    }

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun pageMenuOpensTheMagicSheetForThePage() {
        val screen = HomeWebModePage("13800001218", "https://news.example/today")
        screen.tap("更多")
        screen.tap("魔法")
        screen.waitFor("网页夜间模式")
        screen.tap("添加并运行")
        repeat(150) { if (!shadowOf(screen.page).lastEvaluatedJavascript.orEmpty().contains("invert(1)")) screen.layOut() }
        assertTrue(shadowOf(screen.page).lastEvaluatedJavascript.orEmpty().contains("invert(1)"))
        screen.tap("我的妙招")
        screen.waitFor("运行")
        assertTrue(screen.texts().toString(), "网页夜间模式" in screen.texts())
        screen.tap("关闭")
        assertFalse("我的妙招" in screen.texts())
    }

    /** The access token lapsed while the page showed (its refresh token still good): 魔法 refreshes it and lists the plaza. */
    @Test
    fun magicSheetRefreshesALapsedSession() {
        val phone = "13918195230"
        val screen = HomeWebModePage(phone, "https://news.example/today")
        lapseAccessToken(phone, screen.token)
        screen.tap("更多")
        screen.tap("魔法")
        screen.waitFor("网页夜间模式")
    }

    /** The home web mode's magic sheet with the plaza script added and the detail of its card under 我的妙招 open. */
    private fun openedMineDetail(phone: String): HomeWebModePage {
        val screen = HomeWebModePage(phone, "https://news.example/today")
        screen.tap("更多")
        screen.tap("魔法")
        screen.waitFor("网页夜间模式")
        screen.tap("添加并运行")
        screen.tap("我的妙招")
        screen.waitFor("运行")
        screen.tap("网页夜间模式")
        screen.waitFor("[desc] 从我的脚本中移除此妙招")
        return screen
    }

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun removesAScriptFromMineThroughItsDetail() {
        val screen = openedMineDetail("13918180181")
        screen.tap("移除")
        screen.tap("确认")
        screen.waitFor("[desc] 添加此脚本到我的脚本")
        screen.tap("‹")
        repeat(150) { if ("网页夜间模式" in screen.texts()) screen.layOut() }
        assertFalse(screen.texts().toString(), "网页夜间模式" in screen.texts())
    }

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun upgradesACopyOnceANewerVersionIsPublished() {
        val screen = openedMineDetail("13918180182")
        assertFalse("升级妙招" in screen.texts())
        OkHttpClient().newCall(Request.Builder().url("https://web.service.example/__stand-in/skills/script/page-dark/versions")
            .post(ByteArray(0).toRequestBody()).build()).execute().use { assertTrue(it.isSuccessful) }
        screen.tap("‹")
        screen.tap("网页夜间模式")
        screen.waitFor("升级妙招")
        screen.tap("升级妙招")
        repeat(30) { screen.layOut() }
        assertTrue(screen.texts().toString(), screen.texts().none { "失败" in it } && "升级妙招" in screen.texts())
    }
}
