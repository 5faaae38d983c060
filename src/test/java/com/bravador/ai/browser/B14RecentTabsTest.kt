package com.bravador.ai.browser

import com.bravador.ai.StartApp
import com.bravador.ai.browser.data.JsonBrowserSyncedSessionRepository
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.home.webbrowser.HomeWebBrowserUtils
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.chromium.components.sync.protocol.SessionSpecifics
import org.chromium.components.sync.protocol.ab
import org.chromium.components.sync.protocol.cd
import org.chromium.components.sync.protocol.h4_2
import org.chromium.components.sync.protocol.hb
import org.chromium.components.sync.protocol.kb
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** B14: the tabs open on the desktop browser reach the phone's recent tabs from other devices with the home's sync. */
@RunWith(RobolectricTestRunner::class)
class B14RecentTabsTest {
    @Test
    fun desktopTabsArrive() {
        val (token, userId) = signInAtHome("13900001414")
        val now = System.currentTimeMillis()
        val desktop = SyncTestDesktop(token)
        val header = SessionSpecifics.z().f("desktop-session")
            .e(ab.v().f("Office desktop").e(kb.t().g(1).e(listOf(7, 9))))
        fun tab(node: Int, tabId: Int, url: String, title: String) = SessionSpecifics.z().f("desktop-session").h(node)
            .g(hb.F().j(tabId).g(0).i(now).e(cd.z().j(url).h(title).g(now)))
        desktop.commit(
            SyncTestDesktop.entity("desktop-header", "Office desktop", h4_2.F().j(header)),
            SyncTestDesktop.entity("desktop-tab-0", "tab", h4_2.F().j(tab(0, 7, "https://news.example/today", "Today's news"))),
            SyncTestDesktop.entity("desktop-tab-1", "tab", h4_2.F().j(tab(1, 9, "https://docs.example/plan", "Plan"))),
        )

        StartApp.launch()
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

        // The recent-tabs page lists the desktop's tabs in a section of their own, before this device's.
        val local = com.bravador.ai.home.HomeWebBrowserTab(id = "t1", url = "https://local.example/a", title = "A")
        val sections = HomeWebBrowserUtils.buildSearchSections(listOf(local), runBlocking { repository.loadSyncedSessions(userId) })
        assertEquals(listOf("Office desktop", "本机"), sections.map { it.title })
        assertEquals(listOf("https://news.example/today", "https://docs.example/plan"), sections[0].items.map { it.url })
    }
}
