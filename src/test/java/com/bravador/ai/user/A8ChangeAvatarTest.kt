package com.bravador.ai.user

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A8: a photo goes up through presign, PUT and complete and becomes the avatar (the default pick: A8AvatarEditorTest). */
@RunWith(RobolectricTestRunner::class)
class A8ChangeAvatarTest {
    @Test
    fun uploadsAPhoto() = runBlocking {
        val token = accessTokenFor("13800138008")
        val api = UserInfoApi()

        val uploaded = api.uploadCustomAvatar(token, byteArrayOf(-1, -40, -1, -32, 1, 2, 3))
        assertTrue(uploaded.message, uploaded.isSuccess)
        assertEquals(uploaded.value, api.fetchBaseInfo(token).value?.avatarUrl)
    }
}
