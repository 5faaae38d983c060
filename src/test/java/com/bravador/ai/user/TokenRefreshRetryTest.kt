package com.bravador.ai.user

import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.LoginController
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.SessionTokenRefresher
import org.robolectric.RuntimeEnvironment
import stubs.BackendStandIn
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
        BackendStandIn.ensureStarted()
        val store = SessionStore(RuntimeEnvironment.getApplication())
        val login = LoginController(BravadorAuthApi(), store)
        login.sendCode("13800138010")
        assertTrue(login.login("13800138010", BackendStandIn.smsCode("13800138010")!!).isSuccess)
        val before = store.snapshot().getAccessToken()
        val api = UserInfoApi(tokenRefresher = SessionTokenRefresher(store, BravadorAuthApi()))

        val result = api.fetchBaseInfo("rejected-token")

        assertTrue(result.message, result.isSuccess)
        assertNotEquals(before, store.snapshot().getAccessToken())
    }
}
