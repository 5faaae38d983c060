package com.bravador.ai.user

import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.LoginController
import com.bravador.ai.auth.SessionStore
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import stubs.BackendStandIn

/** Logs a fresh number in through the app's SMS login against the stand-in; returns the store. */
internal suspend fun loggedInStore(phone: String): SessionStore {
    BackendStandIn.ensureStarted()
    val store = SessionStore(RuntimeEnvironment.getApplication())
    val login = LoginController(BravadorAuthApi(), store)
    login.sendCode(phone)
    assertTrue(login.login(phone, BackendStandIn.smsCode(phone)!!).isSuccess)
    return store
}
