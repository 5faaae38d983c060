package com.bravador.ai.chat

import android.app.Activity
import android.os.Looper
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

/** C12: held speech is recorded, its volume shown, and the recording recognised with fetched speech credentials. */
@RunWith(RobolectricTestRunner::class)
class C12HoldToTalkTest {
    @Test
    fun recognizesHeldSpeech() {
        TestAndroidKeyStore.install()
        val token = signIn("13900000012")
        // The microphone: a square tone, 20 ms of 16 kHz 16-bit mono per read.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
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
        })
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
}
