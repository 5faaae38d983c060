package com.bravador.ai.user

import com.bravador.ai.auth.BravadorAuthApi
import org.junit.Assert.assertTrue
import stubs.BackendStandIn

/**
 * Logs a number in with the app's auth client against the stand-in (code sent, SMS login) and
 * returns the access token of the reply.
 */
internal suspend fun accessTokenFor(phone: String): String {
    BackendStandIn.ensureStarted()
    val api = BravadorAuthApi()
    val uuid = "account-test-device"
    assertTrue(api.sendVerificationCode(uuid, phone).isSuccess)
    val login = api.login(phone, BackendStandIn.smsCode(phone)!!, uuid)
    assertTrue(login.message, login.isSuccess)
    return login.value!!.accessToken!!
}
