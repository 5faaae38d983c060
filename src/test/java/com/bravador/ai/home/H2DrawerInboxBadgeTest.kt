package com.bravador.ai.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.bravador.ai.homev2.container.presentation.InboxState
import com.bravador.ai.homev2.container.presentation.startInboxPolling
import com.bravador.ai.inbox.InboxApi
import com.bravador.ai.inbox.InboxStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** H2 (inbox badge): while the home is resumed, the drawer's inbox polling fetches the unread counts that the badge shows. */
@RunWith(RobolectricTestRunner::class)
class H2DrawerInboxBadgeTest {
    @Test
    fun pollingFillsTheBadge() = runBlocking {
        val (token, _) = signInAtStandIn("13800138062")
        val state = InboxState(InboxStore(api = InboxApi(null), loginToken = token))
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }

        // Logged out, nothing is polled.
        startInboxPolling(false, token, owner.lifecycle, state)
        assertEquals(0, state.inbox.counts.total)

        owner.registry.currentState = Lifecycle.State.RESUMED
        val polling = launch { startInboxPolling(true, token, owner.lifecycle, state) }
        withTimeout(10_000) { while (state.inbox.counts.total == 0) delay(20) }
        polling.cancel()
        // A new account holds one unread welcome message.
        assertEquals(1, state.inbox.counts.categories.single { it.code == "system" }.unread)
    }
}
