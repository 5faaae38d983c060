package com.bravador.ai.user

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A8: a photo goes up through presign, PUT and complete and becomes the avatar; a default one is picked by name. */
@RunWith(RobolectricTestRunner::class)
class A8ChangeAvatarTest {
    @Test
    fun uploadsAPhotoThenPicksADefault() = runBlocking {
        val token = accessTokenFor("13800138008")
        val api = UserInfoApi()

        val uploaded = api.uploadCustomAvatar(token, byteArrayOf(-1, -40, -1, -32, 1, 2, 3))
        assertTrue(uploaded.message, uploaded.isSuccess)
        assertEquals(uploaded.value, api.fetchBaseInfo(token).value?.avatarUrl)

        assertTrue(api.updateAvatar(token, "avatar_3.png").isSuccess)
        assertTrue(api.fetchBaseInfo(token).value?.avatarUrl!!.endsWith("/avatar_3.png"))
    }
}
