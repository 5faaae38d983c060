package com.bravador.ai.chat

import android.app.Application
import android.app.NotificationManager
import android.os.PowerManager
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager

/**
 * C3: a streaming reply holds the foreground service (and a wake lock) until it ends; finished
 * while the app is in the background, it is announced by a notification.
 */
@RunWith(RobolectricTestRunner::class)
class C3BackgroundGenerationTest {
    @Test
    fun keepsGeneratingAndNotifies() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Activities earlier tests left started in this sandbox keep the app counted in the foreground.
        com.bravador.ai.StartApp.closeAll()
        while (com.bravador.ai.ForegroundTracker.isForeground.value) com.bravador.ai.ForegroundTracker.onActivityStopped(android.app.Activity())
        // The gates and the session count are process-wide: earlier tests' services never ran here.
        synchronized(ChatForegroundRegistry.sessionCounter) { ChatForegroundRegistry.sessionCounter.activeSessions = 0 }
        ChatRuntime.streamingGate.onServiceStopped()
        val token = signIn("13900000003")
        val controller = newController()
        controller.setDraftText("介绍一下黄河的源头。".repeat(40))
        controller.sendMessage(token)
        controller.awaitState { it.messages.getOrNull(1)?.content.orEmpty().isNotEmpty() }

        val start = shadowOf(app).nextStartedService
        assertEquals(ChatStreamingForegroundService::class.java.name, start.component?.className)
        val service = Robolectric.buildService(ChatStreamingForegroundService::class.java, start).create().get()
        assertEquals("正在生成...", shadowOf(shadowOf(service).lastForegroundNotification).contentText)
        assertTrue(ShadowPowerManager.getLatestWakeLock()?.isHeld == true)

        val state = controller.awaitState { !it.isGenerating && it.messages.none { m -> m.generating } }
        assertEquals(ChatStreamingForegroundService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        assertTrue(ShadowPowerManager.getLatestWakeLock()?.isHeld == false)
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { it.channelId == ChatCompletionNotifier.CHANNEL_ID }
        assertEquals(state.messages[1].content.take(20), shadowOf(posted).contentText.toString().take(20))
    }
}
