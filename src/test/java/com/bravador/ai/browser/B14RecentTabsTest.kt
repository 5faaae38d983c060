package com.bravador.ai.browser

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.StartApp
import com.bravador.ai.browser.data.BrowserSyncRunMode
import com.bravador.ai.browser.data.BrowserSyncTrigger
import com.bravador.ai.browser.data.JsonBrowserSyncedSessionRepository
import com.bravador.ai.home.signInAtStandIn
import com.bravador.ai.homev2.container.effects.HomeV2BrowserSyncActions
import com.bravador.ai.homev2.container.homeBrowserRepositories
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.chromium.components.sync.protocol.SessionSpecifics
import org.chromium.components.sync.protocol.SessionHeader
import org.chromium.components.sync.protocol.TabNavigation
import org.chromium.components.sync.protocol.EntitySpecifics
import org.chromium.components.sync.protocol.SessionTab
import org.chromium.components.sync.protocol.SessionWindow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * B14: the tabs open on the desktop browser reach the phone's recent tabs from other devices with the home's sync; the
 * web mode's recent-tabs page lists them and opens one.
 */
@RunWith(RobolectricTestRunner::class)
class B14RecentTabsTest {
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun desktopTabsArrive() {
        val phone = "13900001414"
        val now = System.currentTimeMillis()
        val header = SessionSpecifics.z().f("desktop-session")
            .e(SessionHeader.v().f("Office desktop").e(SessionWindow.t().g(1).e(listOf(7, 9))))
        fun tab(node: Int, tabId: Int, url: String, title: String) = SessionSpecifics.z().f("desktop-session").h(node)
            .g(SessionTab.F().j(tabId).g(0).i(now).e(TabNavigation.z().j(url).h(title).g(now)))
        val home = HomeWebModePage(phone, "https://local.example/b14") {
            SyncTestDesktop(signInAtStandIn(phone).first).commit(
                SyncTestDesktop.entity("desktop-header", "Office desktop", EntitySpecifics.F().j(header)),
                SyncTestDesktop.entity("desktop-tab-0", "tab", EntitySpecifics.F().j(tab(0, 7, "https://news.example/today", "Today's news"))),
                SyncTestDesktop.entity("desktop-tab-1", "tab", EntitySpecifics.F().j(tab(1, 9, "https://docs.example/plan", "Plan"))),
            )
        }
        val userId = home.userId
        val repository = JsonBrowserSyncedSessionRepository(
            File(RuntimeEnvironment.getApplication().filesDir, "browser/Profile-$userId/SyncedSessions"),
            Json { ignoreUnknownKeys = true },
        )
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline && runBlocking { repository.loadSyncedSessions(userId) }.sessions.isEmpty()) {
            StartApp.settle(5)
        }

        val session = runBlocking { repository.loadSyncedSessions(userId) }.sessions.single()
        assertEquals("Office desktop", session.clientName)
        assertEquals(listOf("https://news.example/today", "https://docs.example/plan"), session.tabs.map { it.url })
        assertEquals(listOf("Today's news", "Plan"), session.tabs.map { it.title })
        assertEquals(session.tabs[1].tabGuid, session.selectedTabGuid)

        // 更多 -> 设置 -> 最近打开的标签页 lists the desktop's tabs in a section of their own, before this device's; a tab
        // of theirs opens in the tab.
        home.tap("更多")
        home.tap("设置")
        home.tap("最近打开的标签页")
        home.waitFor("Today's news")
        val texts = home.texts()
        assertTrue(texts.toString(), "Plan" in texts && texts.indexOf("Plan") < texts.indexOf("local.example"))
        home.tap("Today's news")
        repeat(50) { if (shadowOf(home.page).lastLoadedUrl != "https://news.example/today") home.layOut() }
        assertEquals("https://news.example/today", shadowOf(home.page).lastLoadedUrl)
    }

    /** The desktop's selected tab stays the selected one when a tab before it (a new-tab page) is not synced. */
    @Test
    fun selectedDesktopTabSurvivesAnUnsyncedTabBeforeIt() = runBlocking {
        val (token, userId) = signInAtStandIn("13900001415")
        val now = System.currentTimeMillis()
        val header = SessionSpecifics.z().f("desktop-session")
            .e(SessionHeader.v().f("Office desktop").e(SessionWindow.t().g(2).e(listOf(5, 7, 9))))
        fun tab(node: Int, tabId: Int, url: String, title: String) = SessionSpecifics.z().f("desktop-session").h(node)
            .g(SessionTab.F().j(tabId).g(0).i(now).e(TabNavigation.z().j(url).h(title).g(now)))
        SyncTestDesktop(token).commit(
            SyncTestDesktop.entity("desktop-header-2", "Office desktop", EntitySpecifics.F().j(header)),
            SyncTestDesktop.entity("desktop-tab-2-0", "tab", EntitySpecifics.F().j(tab(0, 5, "chrome://newtab/", "New Tab"))),
            SyncTestDesktop.entity("desktop-tab-2-1", "tab", EntitySpecifics.F().j(tab(1, 7, "https://news.example/today", "Today's news"))),
            SyncTestDesktop.entity("desktop-tab-2-2", "tab", EntitySpecifics.F().j(tab(2, 9, "https://docs.example/plan", "Plan"))),
        )
        val repositories = homeBrowserRepositories(RuntimeEnvironment.getApplication(), userId, null)
        HomeV2BrowserSyncActions(repositories, userId, userId, token, mutableStateMapOf(), mutableStateOf<Job?>(null))
            .runBrowserSync(BrowserSyncTrigger.ManualRefresh, BrowserSyncRunMode.PullThenPush)

        val session = repositories.syncedSessions.loadSyncedSessions(userId).sessions.single()
        assertEquals(listOf("Today's news", "Plan"), session.tabs.map { it.title })
        assertEquals(session.tabs[1].tabGuid, session.selectedTabGuid)
    }
}
