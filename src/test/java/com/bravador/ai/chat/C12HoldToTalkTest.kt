package com.bravador.ai.chat

import android.app.Activity
import android.Manifest
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.test.core.app.ApplicationProvider
import com.bravador.ai.chat.voice.TencentVoiceCredentialsApi
import com.bravador.ai.chat.voice.TencentVoiceCredentialsRepository
import com.bravador.ai.chat.voice.TencentVoiceCredentialsStore
import com.bravador.ai.chat.voice.TestAndroidKeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord

/** The microphone: a square tone, 20 ms of 16 kHz 16-bit mono per read. */
private val squareTone = object : ShadowAudioRecord.AudioRecordSource {
    override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
        Thread.sleep(20)
        val n = minOf(size, 640) and 1.inv()
        for (i in 0 until n step 2) {
            val sample = if ((i / 2) % 32 < 16) 8000 else -8000
            data[offset + i] = sample.toByte()
            data[offset + i + 1] = (sample shr 8).toByte()
        }
        return n
    }
}

/** A silent microphone: 20 ms of zero samples per read. */
private val silence = object : ShadowAudioRecord.AudioRecordSource {
    override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
        Thread.sleep(20)
        val n = minOf(size, 640) and 1.inv()
        data.fill(0, offset, offset + n)
        return n
    }
}

/** C12: held speech is recorded, its volume shown, and the recording recognised with fetched speech credentials. */
@RunWith(RobolectricTestRunner::class)
class C12HoldToTalkTest {
    @Test
    fun recognizesHeldSpeech() {
        TestAndroidKeyStore.install()
        val token = signIn("13900000012")
        ShadowAudioRecord.setSource(squareTone)
        val activity = com.bravador.ai.StartApp.track(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val repository = TencentVoiceCredentialsRepository(TencentVoiceCredentialsApi(), TencentVoiceCredentialsStore(activity))
        val recognizer = TencentAsrVoiceRecognizer(activity, { token }, repository)
        var result: String? = null
        var error: String? = null
        val volumes = mutableListOf<Int>()
        recognizer.start(SpeechCallbacks(onVolumeChanged = { volumes += it }, onResult = { result = it }, onError = { error = it }))
        Thread.sleep(600)
        shadowOf(Looper.getMainLooper()).idle()
        recognizer.stop()
        val deadline = System.currentTimeMillis() + 20_000
        while (result == null && error == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(null, error)
        assertTrue(result, result!!.startsWith("语音输入"))
        assertTrue(volumes.any { it > 0 })
    }

    /** A hold started again before the last release's recognition answered gets its own speech recognised, not the last. */
    @Test
    fun aNewHoldGetsItsOwnTranscript() {
        TestAndroidKeyStore.install()
        val token = signIn("13900000512")
        ShadowAudioRecord.setSource(squareTone)
        val activity = com.bravador.ai.StartApp.track(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val repository = TencentVoiceCredentialsRepository(TencentVoiceCredentialsApi(), TencentVoiceCredentialsStore(activity))
        val recognizer = TencentAsrVoiceRecognizer(activity, { token }, repository)
        fun callbacks(events: MutableList<String>) =
            SpeechCallbacks(onRecognizing = { events += "recognizing" }, onResult = { events += it }, onError = { events += "error: $it" })
        val second = mutableListOf<String>()
        recognizer.start(callbacks(mutableListOf()))
        // Held until its speech credentials are in, so the release sends the recognition at once.
        repeat(30) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        recognizer.stop()
        recognizer.start(callbacks(second))
        Thread.sleep(600)
        shadowOf(Looper.getMainLooper()).idle()
        recognizer.stop()
        val deadline = System.currentTimeMillis() + 20_000
        while (second.size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(second.toString(), "recognizing", second.firstOrNull())
        assertTrue(second.toString(), second.size == 2 && second[1].startsWith("语音输入"))
    }

    /** From the chat composer: 语音输入, then hold 按住说话, speak, release: the recognised text is sent as the next turn. */
    @Test
    fun holdsToTalkInTheComposer() {
        // Held past 200 ms: recording, with the microphone's volume.
        val (screen, down) = holdInComposer("13700000112", squareTone, 8)
        assertEquals(ChatVoiceRecognitionPhase.Recording, screen.controller.uiState.value.voice.phase)
        screen.touch("按住说话", MotionEvent.ACTION_UP, down)
        val state = screen.pumpUntil { it.messages.size == 2 && !it.isGenerating && !it.messages[1].generating }
        assertTrue(state.messages.firstOrNull()?.content, state.messages.firstOrNull()?.content.orEmpty().startsWith("语音输入"))
        assertEquals(ChatVoiceRecognitionPhase.Idle, state.voice.phase)
    }

    /** Dragged up past the cancel distance, then released: the hold is dropped, nothing is sent. */
    @Test
    fun dragUpCancelsTheHold() {
        val (screen, down) = holdInComposer("13700000212", squareTone, 5)
        screen.touch("按住说话", MotionEvent.ACTION_MOVE, down, dy = -400f)
        assertTrue(screen.controller.uiState.value.voice.isCanceling)
        screen.touch("按住说话", MotionEvent.ACTION_UP, down, dy = -400f)
        repeat(10) { screen.pump(); Thread.sleep(60) }
        val state = screen.controller.uiState.value
        assertEquals(ChatVoiceRecognitionPhase.Idle, state.voice.phase)
        assertTrue(state.messages.isEmpty())
    }

    /** A hold with nothing said: the blank recognition says so and voice input is ready again. */
    @Test
    fun silentHoldSaysNothingWasRecognized() {
        val (screen, down) = holdInComposer("13900000312", silence, 8)
        screen.touch("按住说话", MotionEvent.ACTION_UP, down)
        screen.waitForText("未识别到内容，请重试")
        assertTrue(screen.texts().toString(), "未识别到内容，请重试" in screen.texts())
        val state = screen.controller.uiState.value
        assertEquals(ChatVoiceRecognitionPhase.Idle, state.voice.phase)
        assertTrue(state.messages.isEmpty())
    }

    /** Held without the microphone permission: nothing records; the notice says why and the permission is asked for. */
    @Test
    fun holdWithoutTheMicrophoneAsksForIt() {
        val (screen, down) = holdInComposer("13918195513", null, 5)
        assertTrue(screen.texts().toString(), "麦克风权限说明" in screen.texts())
        screen.touch("按住说话", MotionEvent.ACTION_UP, down)
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), shadowOf(screen.activity).lastRequestedPermission?.requestedPermissions?.toList())
        assertEquals(ChatVoiceRecognitionPhase.Idle, screen.controller.uiState.value.voice.phase)
    }

    /**
     * The chat screen of a user signed in as [phone], in voice input, 按住说话 pressed and held for [pumps] pumps; the
     * microphone plays [source] with its permission granted (null: no permission). Answers the screen and the press time.
     */
    private fun holdInComposer(phone: String, source: ShadowAudioRecord.AudioRecordSource?, pumps: Int): Pair<ChatScreenHarness, Long> {
        TestAndroidKeyStore.install()
        val token = signIn(phone)
        if (source != null) {
            ShadowAudioRecord.setSource(source)
            shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        }
        val screen = ChatScreenHarness(newController(), token)
        screen.click("语音输入")
        val down = SystemClock.uptimeMillis()
        screen.touch("按住说话", MotionEvent.ACTION_DOWN, down)
        repeat(pumps) { screen.pump(); Thread.sleep(60) }
        return screen to down
    }
}
