package com.bravador.ai.browser

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.browser.data.BrowserSyncRunMode
import com.bravador.ai.browser.data.BrowserSyncRunStatus
import com.bravador.ai.browser.data.BrowserSyncTrigger
import com.bravador.ai.browser.data.BrowserTabSnapshot
import com.bravador.ai.home.signInAtStandIn
import com.bravador.ai.homev2.container.effects.HomeV2BrowserSyncActions
import com.bravador.ai.homev2.container.homeBrowserRepositories
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Sync rules: what the server acknowledged is remembered (a second run commits nothing again, the device included),
 * and this phone's own session, which the server hands back, is not listed as another device's tabs.
 */
@RunWith(RobolectricTestRunner::class)
class BrowserSyncRulesTest {
    @Test
    fun secondRunCommitsNothingAndOwnSessionStaysOut() = runBlocking {
        val (token, userId) = signInAtStandIn("13900001499")
        val repositories = homeBrowserRepositories(RuntimeEnvironment.getApplication(), userId, null)
        val now = System.currentTimeMillis()
        repositories.openTabs.createTab(
            userId, BrowserTabSnapshot(tabGuid = "", index = 0, url = "https://phone.example/a", title = "A", lastActiveTimeMillis = now),
            isSelected = true, nowMillis = now,
        )
        val actions = HomeV2BrowserSyncActions(repositories, userId, userId, token, mutableStateMapOf(), mutableStateOf<Job?>(null))

        val first = actions.runBrowserSync(BrowserSyncTrigger.ManualRefresh, BrowserSyncRunMode.PullThenPush)!!
        assertEquals(BrowserSyncRunStatus.Success, first.status)
        assertTrue(first.committedEntities >= 3) // device info, the session header and its tab
        val second = actions.runBrowserSync(BrowserSyncTrigger.ManualRefresh, BrowserSyncRunMode.PullThenPush)!!
        assertEquals(BrowserSyncRunStatus.Success, second.status)
        assertEquals(0, second.commitRequests)
        assertTrue(second.remoteChanges >= 2) // the session came back from the server
        assertTrue(repositories.syncedSessions.loadSyncedSessions(userId).sessions.isEmpty())
    }
}
