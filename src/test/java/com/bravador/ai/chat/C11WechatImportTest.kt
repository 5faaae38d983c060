package com.bravador.ai.chat

import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * C11: an import made for the mini program (its id saved as WechatImporter.start saves it) is picked up by the chat
 * screen when it resumes (WechatImportEffect, WechatImporter.recoverFromSource): the file joins the composer, uploads,
 * and the import is consumed.
 */
@RunWith(RobolectricTestRunner::class)
class C11WechatImportTest {
    @Test
    fun importsWechatFile() = runBlocking {
        val (token, userId) = com.bravador.ai.home.signInAtHome("13700000011")
        val api = WechatImportApi()
        val import = api.createImport(token)
        assertEquals("waiting", api.getImportStatus(import.importId, token).status)

        // What WeChat's mini program does on the phone: upload the chosen file to the import.
        val bytes = "合同正文".toByteArray()
        OkHttpClient().newCall(Request.Builder().url("https://web.service.example/__stand-in/wechat-file-imports/${import.importId}?filename=contract.txt")
            .post(bytes.toRequestBody("text/plain".toMediaType())).build()).execute().close()

        assertEquals("ready", api.getImportStatus(import.importId, token).status)
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("wechat_file_import", Context.MODE_PRIVATE)
        prefs.edit().putString("id", import.importId).putString("owner", userId).putString("origin", api.origin).commit()

        val screen = ChatScreenHarness(newController(), token)
        val attachment = screen.pumpUntil { it.input.attachments.singleOrNull()?.status == ChatAttachmentStatus.Uploaded }.input.attachments.single()
        assertEquals("contract.txt", attachment.title)
        assertEquals(bytes.size.toLong(), attachment.sizeBytes)
        assertEquals(null, prefs.getString("id", null))
        val deadline = System.currentTimeMillis() + 10_000
        while (api.getImportStatus(import.importId, token).status != "consumed" && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals("consumed", api.getImportStatus(import.importId, token).status)

        // An import the server no longer knows answers 404, which recovery reads as expired (not a plain failure).
        val gone = runCatching { api.getImportStatus(java.util.UUID.randomUUID().toString(), token) }.exceptionOrNull()
        assertEquals(404, (gone as WechatImportHttpError).status)
    }

    /** A saved import the server no longer knows (404) is dropped when the chat screen resumes: it says so, the saved id is cleared. */
    @Test
    fun expiredImportIsDroppedOnResume() {
        val (token, userId) = com.bravador.ai.home.signInAtHome("13918195512")
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("wechat_file_import", Context.MODE_PRIVATE)
        prefs.edit().putString("id", java.util.UUID.randomUUID().toString()).putString("owner", userId).putString("origin", WechatImportApi().origin).commit()
        val screen = ChatScreenHarness(newController(), token)
        screen.waitForText("本次导入已过期，请重新选择")
        assertTrue(screen.texts().toString(), "本次导入已过期，请重新选择" in screen.texts())
        assertEquals(null, prefs.getString("id", null))
    }
}
