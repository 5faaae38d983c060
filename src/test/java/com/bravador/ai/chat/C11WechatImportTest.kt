package com.bravador.ai.chat

import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C11: an import made for the mini program is picked up once WeChat has uploaded, downloaded and consumed. */
@RunWith(RobolectricTestRunner::class)
class C11WechatImportTest {
    @Test
    fun importsWechatFile() = runBlocking {
        val token = signIn("13900000011")
        val api = WechatImportApi()
        val import = api.createImport(token)
        assertEquals("waiting", api.getImportStatus(import.importId, token).status)

        // What WeChat's mini program does on the phone: upload the chosen file to the import.
        val bytes = "合同正文".toByteArray()
        OkHttpClient().newCall(Request.Builder().url("https://web.service.example/__stand-in/wechat-file-imports/${import.importId}?filename=contract.txt")
            .post(bytes.toRequestBody("text/plain".toMediaType())).build()).execute().close()

        val ready = api.getImportStatus(import.importId, token)
        assertEquals("ready", ready.status)
        val file = ready.files!!.single()
        assertArrayEquals(bytes, api.downloadFile(import.importId, file, token))
        api.consumeFile(import.importId, token)
        assertEquals("consumed", api.getImportStatus(import.importId, token).status)

        // An import the server no longer knows answers 404, which recovery reads as expired (not a plain failure).
        val gone = runCatching { api.getImportStatus(java.util.UUID.randomUUID().toString(), token) }.exceptionOrNull()
        assertEquals(404, (gone as WechatImportHttpError).status)
    }
}
