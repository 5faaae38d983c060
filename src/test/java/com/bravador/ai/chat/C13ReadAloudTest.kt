package com.bravador.ai.chat

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bravador.ai.chat.voice.TencentVoiceCredentialsApi
import com.bravador.ai.chat.voice.TencentVoiceCredentialsRepository
import com.bravador.ai.chat.voice.TencentVoiceCredentialsStore
import com.bravador.ai.chat.voice.TestAndroidKeyStore
import java.time.Duration
import java.util.Collections
import java.util.concurrent.atomic.AtomicLong
import navigation.ActionCallback
import navigation.ValueCallback2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack

/**
 * C13: a reply is read aloud while it streams (its text handed on as it grows, the rest when it
 * ends), and a finished reply is read aloud on request: the synthesized audio plays, with the
 * playback service held.
 */
@RunWith(RobolectricTestRunner::class)
class C13ReadAloudTest {
    private val events = Collections.synchronizedList(mutableListOf<String>())
    private val played = AtomicLong()

    private fun callbacks() = Callbacks(
        object : ValueCallback2 { override fun invoke(p1: Any?): Any? = events.add("error:$p1") },
        object : ActionCallback { override fun invoke(): Any? = events.add("started") },
        object : ActionCallback { override fun invoke(): Any? = events.add("finished") },
        object : ActionCallback { override fun invoke(): Any? = events.add("interrupted") },
    )

    private fun pumpUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(20)
        }
    }

    @Test
    fun readsRepliesAloud() {
        TestAndroidKeyStore.install()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The playback gate is process-wide: an earlier test's playback service never ran here.
        ChatRuntime.ttsPlaybackGate.onServiceStopped()
        ShadowAudioTrack.addAudioDataListener { _, data, _ -> played.addAndGet(data.size.toLong()) }
        val token = signIn("13900000013")
        val repository = TencentVoiceCredentialsRepository(TencentVoiceCredentialsApi(), TencentVoiceCredentialsStore(app))
        val tts = TencentTtsSpeechSynthesizer(app, { token }, repository, { ChatPreferences(app).loadTtsSettings() })
        val controller = newController()

        // While streaming: each new piece of the reply goes to synthesis, the rest when it ends.
        controller.setDraftText("今天适合去公园散步吗？")
        controller.sendMessage(token)
        tts.startStream(callbacks())
        var spoken = ""
        pumpUntil {
            val state = controller.uiState.value
            val text = state.messages.getOrNull(1)?.content.orEmpty()
            if (text.length > spoken.length) {
                val piece = text.substring(spoken.length)
                spoken = text
                tts.runOnExecutor("process_stream") { tts.processStreamingChunk(piece) }
            }
            !state.isGenerating && state.messages.getOrNull(1)?.generating == false
        }
        tts.runOnExecutor("finish_stream") { tts.finishStream() }
        pumpUntil { "finished" in events }
        assertEquals(listOf("started", "finished"), events.toList())
        assertTrue(spoken.contains("今天适合去公园散步吗"))
        assertTrue(played.get() > 0)
        val services = generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()
        assertTrue(services.toString(), ChatTtsPlaybackForegroundService::class.java.name in services)

        // A finished reply read aloud on request.
        events.clear()
        played.set(0)
        tts.cancelAll()
        tts.speak(spoken, callbacks())
        pumpUntil { "finished" in events }
        assertEquals(listOf("started", "finished"), events.toList())
        // The stand-in speaks 0.2 s of 24 kHz 16-bit audio per character: all of the reply was read.
        assertTrue(played.get() >= spoken.count { !it.isWhitespace() } * 9_600L)
        tts.release()
    }
}
