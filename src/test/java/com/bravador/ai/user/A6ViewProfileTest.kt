package com.bravador.ai.user

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A6: the profile of the logged-in user, with the nickname fallback and the masked number. */
@RunWith(RobolectricTestRunner::class)
class A6ViewProfileTest {
    @Test
    fun fetchesTheProfile() = runBlocking {
        val token = accessTokenFor("13800138006")

        val result = UserInfoApi().fetchBaseInfo(token)

        assertTrue(result.message, result.isSuccess)
        val profile = result.value!!
        assertEquals("匿名Tabber", profile.displayName)
        assertEquals("138****8006", profile.secretMobile)
        assertTrue(profile.userId!!.isNotBlank())
    }
}
