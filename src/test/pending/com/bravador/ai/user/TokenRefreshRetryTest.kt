package com.bravador.ai.user

import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.SessionTokenRefresher
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A 401 refreshes the login tokens once and the call is repeated with the new access token. */
@RunWith(RobolectricTestRunner::class)
class TokenRefreshRetryTest {
    @Test
    fun rejectedTokenIsRefreshedAndRetried() = runBlocking {
        val store = loggedInStore("13800138010")
        val before = store.snapshot().getAccessToken()
        val api = UserInfoApi(tokenRefresher = SessionTokenRefresher(store, BravadorAuthApi()))

        val result = api.fetchBaseInfo("rejected-token")

        assertTrue(result.message, result.isSuccess)
        assertNotEquals(before, store.snapshot().getAccessToken())
    }
}
