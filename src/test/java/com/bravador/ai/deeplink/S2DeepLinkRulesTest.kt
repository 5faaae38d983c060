package com.bravador.ai.deeplink

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** S2 rules: how a received link becomes the pending action, is taken once, or is refused. */
@RunWith(RobolectricTestRunner::class)
class S2DeepLinkRulesTest {
    private fun coordinator() =
        ExternalDeepLinkCoordinator(AndroidEncryptedDeepLinkPendingStore(RuntimeEnvironment.getApplication()))

    @Test
    fun chatSendLinkBecomesThePendingActionOnce() = runBlocking {
        val coordinator = coordinator()
        val link = "https://www.app-host.example/mobile/v1/home/chat/send?text=hi%20there&return_url=otherapp%3A%2F%2Fback&return_label=Other"
        coordinator.receive(ExternalDeepLinkEnvelope(link, "d-1"))
        val action = coordinator.state.value.pendingAction!!
        assertEquals(ExternalDeepLinkActionKind.ChatSend, action.kind)
        assertEquals("hi there", action.value)
        assertEquals("otherapp://back", coordinator.state.value.returnContext?.url)

        coordinator.markActionConsumed(action.id)
        coordinator.receive(ExternalDeepLinkEnvelope(link, "d-1"))
        // The same delivery is not taken again.
        assertNull(coordinator.state.value.pendingAction)
    }

    @Test
    fun widgetLinkOpensUsageAndABadLinkIsRefused() = runBlocking {
        val coordinator = coordinator()
        coordinator.receive(ExternalDeepLinkEnvelope(com.bravador.ai.homewidget.HomeWidgetDeepLink.Usage.getUri(), "w-1"))
        assertEquals(ExternalDeepLinkActionKind.OpenUsage, coordinator.state.value.pendingAction?.kind)

        coordinator.receive(ExternalDeepLinkEnvelope("https://www.app-host.example/mobile/v1/home/web/open?url=javascript%3Aalert(1)", "w-2"))
        assertNull(coordinator.state.value.pendingAction)
        assertEquals("链接无效，无法执行", coordinator.state.value.toastEvent?.message)
    }
}
