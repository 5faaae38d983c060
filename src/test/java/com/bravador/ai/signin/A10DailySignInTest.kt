package com.bravador.ai.signin

import com.bravador.ai.user.accessTokenFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A10: today's status is unsigned, the sign-in grants the reward once, then the status reads signed. */
@RunWith(RobolectricTestRunner::class)
class A10DailySignInTest {
    @Test
    fun signsInOncePerDay() = runBlocking {
        val token = accessTokenFor("13800138010")
        val api = DailySignInApi()

        val before = api.fetchStatus(token).value!!
        assertEquals("unsigned", before.results.single().signInResult)

        val first = api.signIn(token, "req-1")
        assertTrue(first.message, first.isSuccess)
        assertEquals("success", first.value!!.results.single().signInResult)
        assertEquals("already_signed", api.signIn(token, "req-2").value!!.results.single().signInResult)

        val after = api.fetchStatus(token).value!!
        assertEquals("signed", after.results.single().signInResult)
    }
}
