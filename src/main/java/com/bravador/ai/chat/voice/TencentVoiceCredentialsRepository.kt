/*
 * Supplies voice credentials, reusing the stored copy where possible and fetching new ones from
 * the backend only when needed. getUsableCredentials checks the cached set against a sixty-second
 * margin. Before refreshAfter it is returned as is. Between refreshAfter and expiry a refresh is
 * tried, with the cached set as the fallback. Otherwise a refresh must succeed. refresh runs under
 * a mutex and re-reads the store, so concurrent callers cause a single fetch, and each successful
 * fetch is written back to the store.
 */
package com.bravador.ai.chat.voice

import com.bravador.ai.chat.ChatServiceResult
import com.bravador.ai.logging.AppLogger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TencentVoiceCredentialsRepository(
    private val backendApi: TencentVoiceCredentialsApi,
    private val credentialsStore: TencentVoiceCredentialsStore
) {
    /**
     * Time in epoch seconds, the unit of the credentials' refreshAfter and expiresAt fields.
     */
    private val nowProvider: () -> Long = { System.currentTimeMillis() / 1000L }
    /**
     * Serializes refreshes so only one backend fetch runs at a time.
     */
    private val mutex = Mutex()

    suspend fun getUsableCredentials(
        accessToken: String,
        requiredCapabilities: Set<TencentVoiceCapability>,
        forceRefresh: Boolean
    ): ChatServiceResult {
        return try {
            // An empty request asks for both Asr and Tts.
            val capabilities = requiredCapabilities.ifEmpty {
                setOf(TencentVoiceCapability.Asr, TencentVoiceCapability.Tts)
            }
            // A forced refresh bypasses the cache, including the re-check inside refresh.
            if (forceRefresh) return refresh(accessToken, capabilities, force = true)

            val cached = credentialsStore.read()
            if (cached?.hasCapabilities(capabilities) == true) {
                val now = nowProvider()
                // Example: with refreshAfterEpochSeconds 1000, a read at now=939 uses the cache
                // (999 < 1000), while at now=940 it falls through (1000 is not < 1000).
                if (cached.isValid && now + SAFETY_MARGIN_SECONDS < cached.refreshAfterEpochSeconds) {
                    AppLogger.info("VoiceSTS") { "Using cached voice credentials for $capabilities" }
                    return ChatServiceResult(isSuccess = true, value = cached)
                }
            }
            // Cached credentials are still valid but due for refresh: fall back to them if the refresh fails.
            if (cached?.hasCapabilities(capabilities) == true) {
                val now = nowProvider()
                if (cached.isValid && now + SAFETY_MARGIN_SECONDS < cached.expiresAtEpochSeconds) {
                    val refreshed = refresh(accessToken, capabilities, force = false)
                    return if (refreshed.isSuccess) refreshed else ChatServiceResult(isSuccess = true, value = cached)
                }
            }
            refresh(accessToken, capabilities, force = false)
        } catch (exception: TencentVoiceCredentialsStoreException) {
            AppLogger.error("VoiceSTS") { "Voice credentials store unavailable: ${exception.message}" }
            ChatServiceResult(isSuccess = false, message = "\u8bed\u97f3\u8f93\u5165\u6682\u4e0d\u53ef\u7528")
        }
    }

    private suspend fun refresh(
        accessToken: String,
        capabilities: Set<TencentVoiceCapability>,
        force: Boolean
    ): ChatServiceResult {
        mutex.withLock {
            if (!force) {
                // Re-read after taking the lock, since another caller may have stored fresh
                // credentials while this one waited.
                val cached = credentialsStore.read()
                if (cached?.hasCapabilities(capabilities) == true) {
                    val now = nowProvider()
                    if (cached.isValid && now + SAFETY_MARGIN_SECONDS < cached.refreshAfterEpochSeconds) {
                        return ChatServiceResult(isSuccess = true, value = cached)
                    }
                }
            }
            val response = backendApi.fetchCredentials(accessToken, capabilities)
            val credentials = response.value as? TencentVoiceCredentials
            // A failed status and a value of the wrong type are both treated as failure, and
            // nothing is written to the store.
            if (!response.isSuccess || credentials == null) {
                AppLogger.error("VoiceSTS") {
                    "Voice credentials request failed: status=${response.statusCode}, message=${response.message}"
                }
                return ChatServiceResult(
                    isSuccess = false,
                    message = response.message ?: "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5",
                    statusCode = response.statusCode
                )
            }
            // Persisted before returning so that later calls are served from the cache.
            credentialsStore.write(credentials)
            return ChatServiceResult(isSuccess = true, value = credentials, statusCode = response.statusCode)
        }
    }

    private companion object {
        const val SAFETY_MARGIN_SECONDS = 60L
    }
}
