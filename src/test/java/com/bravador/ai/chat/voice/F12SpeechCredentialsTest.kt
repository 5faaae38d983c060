package com.bravador.ai.chat.voice

import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.bravador.ai.chat.signIn
import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import com.bravador.ai.chat.ChatScreenHarness
import com.bravador.ai.chat.newController
import com.bravador.ai.home.lapseAccessToken
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F12: speech credentials are fetched once, served from the encrypted cache (also to a new repository), refreshed on demand. */
@RunWith(RobolectricTestRunner::class)
class F12SpeechCredentialsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun repository() = TencentVoiceCredentialsRepository(TencentVoiceCredentialsApi(), TencentVoiceCredentialsStore(context))

    @Test
    fun fetchCacheAndRefresh() = runBlocking {
        TestAndroidKeyStore.install()
        val token = signIn("13900000112")
        val repository = repository()
        val first = repository.getUsableCredentials(token, setOf(TencentVoiceCapability.Asr), false)
        val credentials = first.value as TencentVoiceCredentials
        assertTrue(first.isSuccess && credentials.secretId.startsWith("AKID") && TencentVoiceCapability.Asr in credentials.capabilities)

        // The stand-in issues new keys on every request: the same keys mean the cache answered.
        assertEquals(credentials, repository.getUsableCredentials(token, setOf(TencentVoiceCapability.Asr), false).value)
        assertEquals(credentials, repository().getUsableCredentials(token, setOf(TencentVoiceCapability.Asr), false).value)
        val stored = File(context.filesDir, "tencent_voice_credentials.bin").readText()
        assertFalse(stored.contains(credentials.secretKey))

        val refreshed = repository.getUsableCredentials(token, setOf(TencentVoiceCapability.Asr), true).value as TencentVoiceCredentials
        assertNotEquals(credentials.secretId, refreshed.secretId)
        assertEquals(refreshed, repository().getUsableCredentials(token, setOf(TencentVoiceCapability.Asr), false).value)
    }

    @Test
    fun expiredLoginIsReported() = runBlocking {
        TestAndroidKeyStore.install()
        val result = repository().getUsableCredentials("", setOf(TencentVoiceCapability.Tts), false)
        assertFalse(result.isSuccess)
        assertEquals("登录已过期，请重新登录", result.message)
    }

    /**
     * From the chat composer, the session lapsed at the server: a held 按住说话 gets no credentials, and the server's
     * reason is what the composer says; nothing is sent.
     */
    @Test
    fun aLapsedSessionIsSaidInTheComposer() {
        TestAndroidKeyStore.install()
        val phone = "13918194233"
        val token = signIn(phone)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                Thread.sleep(20)
                val n = minOf(size, 640) and 1.inv()
                data.fill(0, offset, offset + n)
                return n
            }
        })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        lapseAccessToken(phone, token)
        val screen = ChatScreenHarness(newController(), token)
        screen.click("语音输入")
        val down = SystemClock.uptimeMillis()
        screen.touch("按住说话", MotionEvent.ACTION_DOWN, down)
        repeat(8) { screen.pump(); Thread.sleep(60) }
        screen.touch("按住说话", MotionEvent.ACTION_UP, down)
        screen.waitForText("登录已过期，请重新登录")
        assertTrue(screen.texts().toString(), "登录已过期，请重新登录" in screen.texts())
        assertTrue(screen.controller.uiState.value.messages.isEmpty())
    }

    /** Two callers at once, one writing the credentials file while another store reads it: both complete. */
    @Test
    fun concurrentReadAndWriteOfTheCache() = runBlocking {
        TestAndroidKeyStore.install()
        val credentials = TencentVoiceCredentials("app", "AKIDconcurrent", "secret", "token", 0L, 0L, setOf(TencentVoiceCapability.Asr))
        val writer = TencentVoiceCredentialsStore(context)
        val reader = TencentVoiceCredentialsStore(context)
        writer.write(credentials)
        coroutineScope {
            repeat(50) {
                launch(Dispatchers.IO) { writer.write(credentials) }
                launch(Dispatchers.IO) { assertEquals(credentials, reader.read()) }
            }
        }
    }
}
