package com.bravador.ai.auth

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.BackendStandIn

/** A5: log-out clears the saved session, so the start routes to Login again. */
@RunWith(RobolectricTestRunner::class)
class A5LogoutTest {
    @Test
    fun logoutClearsTheSession() = runBlocking {
        BackendStandIn.ensureStarted()
        val store = SessionStore(RuntimeEnvironment.getApplication())
        val login = LoginController(BravadorAuthApi(), store)
        login.sendCode("13800138005")
        assertTrue(login.login("13800138005", BackendStandIn.smsCode("13800138005")!!).isSuccess)
        val deviceUuid = store.getOrCreateDeviceUuid()

        login.logout()

        val session = store.snapshot()
        assertFalse(session.isLoggedIn)
        assertTrue(session.getAccessToken().isEmpty())
        assertTrue(store.currentRefreshToken().isEmpty())
        // The device id survives the log-out.
        assertTrue(deviceUuid == store.getOrCreateDeviceUuid())
    }
}
