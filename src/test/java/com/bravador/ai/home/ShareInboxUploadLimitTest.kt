package com.bravador.ai.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bravador.ai.StartApp
import com.bravador.ai.auth.PhoneLoginResponse
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.TokenRefreshResponse
import com.bravador.ai.chat.ChatFileShareActivity
import com.bravador.ai.homev2.container.loadShareBatches
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Files shared into the home go through the composer runtime's upload, so its limits hold for them too: ten shared
 * pictures are refused whole ("最多添加 9 个附件") and none is uploaded (the share inbox uploaded any number).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareInboxUploadLimitTest {
    @Test
    fun tenSharedFilesAreRefused() {
        val context = RuntimeEnvironment.getApplication()
        context.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE)
            .edit().putBoolean("privacy_consent_accepted", true).commit()
        val (token, userId) = signInAtStandIn("13800001406")
        runBlocking {
            SessionStore(context).saveLogin(
                PhoneLoginResponse(userId = userId, accessToken = token, refreshToken = "", expiresIn = 3600),
                TokenRefreshResponse(accessToken = token, refreshToken = "", expiresIn = 3600),
            )
        }
        val images = ArrayList((1..10).map { i ->
            Uri.parse("content://photos.example/media/limit-$i.png").also {
                shadowOf(context.contentResolver).registerInputStream(it, byteArrayOf(1, i.toByte()).inputStream())
            }
        })
        val share = Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png").putParcelableArrayListExtra(Intent.EXTRA_STREAM, images)
        val inbox = StartApp.track(Robolectric.buildActivity(ChatFileShareActivity::class.java, share).setup()).get()
        val home = StartApp.launch(shadowOf(inbox).nextStartedActivity)
        StartApp.settle(60)

        assertTrue(StartApp.screenTexts(home).toString(), "最多添加 9 个附件" in StartApp.screenTexts(home))
        assertTrue(runBlocking { loadShareBatches(context) }.isEmpty())
        val space = OkHttpClient().newCall(
            Request.Builder().url("https://web.service.example/api/v0/bravador-space/files").header("Authorization", "Bearer $token").build(),
        ).execute().use { it.body!!.string() }
        assertFalse(space, "limit-1.png" in space)
    }
}
