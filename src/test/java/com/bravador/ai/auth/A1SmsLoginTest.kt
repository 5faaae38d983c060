package com.bravador.ai.auth

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.BackendStandIn

/** A1: SMS-code login against the backend stand-in: code sent, login, code exchange, session saved. */
@RunWith(RobolectricTestRunner::class)
class A1SmsLoginTest {
    @Test
    fun smsCodeLoginSavesTheSession() = runBlocking {
        BackendStandIn.ensureStarted()
        val store = SessionStore(RuntimeEnvironment.getApplication())
        val login = LoginController(BravadorAuthApi(), store)
        val phone = "13800138001"

        assertTrue(login.sendCode(phone).isSuccess)
        val code = BackendStandIn.smsCode(phone)!!
        val result = login.login(phone, code)

        assertTrue(result.message, result.isSuccess)
        val session = store.snapshot()
        assertTrue(session.isLoggedIn)
        assertEquals(result.value?.userId, session.userId)
        assertTrue(session.getAccessToken().isNotBlank())
        // The exchanged OAuth tokens are kept apart as the sync tokens.
        assertTrue(session.syncAccessToken.isNotBlank())
    }

    @Test
    fun wrongCodeLeavesTheUserLoggedOut() = runBlocking {
        BackendStandIn.ensureStarted()
        val store = SessionStore(RuntimeEnvironment.getApplication())
        store.clearLogin() // the session DataStore outlives a test in the same sandbox
        val login = LoginController(BravadorAuthApi(), store)
        login.sendCode("13800138002")

        val result = login.login("13800138002", "000000x")

        assertFalse(result.isSuccess)
        assertEquals("验证码错误或已过期", result.message)
        assertFalse(store.snapshot().isLoggedIn)
    }
}
