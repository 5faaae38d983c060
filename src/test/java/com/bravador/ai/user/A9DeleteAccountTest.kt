package com.bravador.ai.user

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A9: the account is cancelled; its token no longer opens the profile. */
@RunWith(RobolectricTestRunner::class)
class A9DeleteAccountTest {
    @Test
    fun cancelsTheAccount() = runBlocking {
        val token = accessTokenFor("13800138009")
        val api = UserInfoApi()

        assertTrue(api.cancelAccount(token).isSuccess)

        val after = api.fetchBaseInfo(token)
        assertFalse(after.isSuccess)
        assertEquals(401, after.statusCode)
    }
}
