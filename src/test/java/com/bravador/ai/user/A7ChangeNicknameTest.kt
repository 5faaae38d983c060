package com.bravador.ai.user

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A7: a valid nickname is saved and shown in the profile; invalid ones are refused before sending. */
@RunWith(RobolectricTestRunner::class)
class A7ChangeNicknameTest {
    @Test
    fun savesTheNickname() = runBlocking {
        val token = accessTokenFor("13800138007")
        val api = UserInfoApi()

        assertEquals(null, UserInputUtils.validateNickname("  小明同学 "))
        assertTrue(api.updateDisplayName(token, "小明同学").isSuccess)

        assertEquals("小明同学", api.fetchBaseInfo(token).value?.displayName)
    }

    @Test
    fun refusesInvalidNicknames() {
        assertEquals(NicknameValidationError.Invalid, UserInputUtils.validateNickname("a<b"))
        assertEquals(NicknameValidationError.Length, UserInputUtils.validateNickname("a"))
        assertEquals(NicknameValidationError.Empty, UserInputUtils.validateNickname("   "))
    }
}
