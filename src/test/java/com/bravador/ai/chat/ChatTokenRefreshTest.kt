package com.bravador.ai.chat

import com.bravador.ai.auth.TokenRefreshResult
import com.bravador.ai.auth.Refreshed
import com.bravador.ai.auth.SuspendCall
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.BackendStandIn

/** A rejected token is refreshed once and the chat request retried with the new one. */
@RunWith(RobolectricTestRunner::class)
class ChatTokenRefreshTest {
    @Test
    fun retriesWithTheRefreshedToken() = runBlocking {
        BackendStandIn.ensureStarted()
        val fresh = signIn("13900000011")
        val refreshed = mutableListOf<String>()
        val api = ChatApi(object : SuspendCall {
            override suspend fun call(accessToken: String): TokenRefreshResult = Refreshed(fresh).also { refreshed += accessToken }
        })

        val result = api.fetchHistory("expired-token", 1, 20, null)
        assertTrue(result.isSuccess)
        assertEquals(listOf("expired-token"), refreshed)
        assertEquals(401, ChatApi().fetchHistory("expired-token", 1, 20, null).statusCode)
    }
}
