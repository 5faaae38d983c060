package com.bravador.ai.chat.voice

import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.bravador.ai.chat.signIn
import java.io.File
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
}
