/*
 * Wraps the HTTP endpoints for a file import session: create it, poll its status, download each
 * listed file and mark the import consumed. Every call goes through request(), which switches to
 * Dispatchers.IO and delegates to WechatImportApiRequest with the path, method, token and a byte
 * cap. JSON replies are decoded leniently, and an id passed in is validated before it becomes part
 * of a path.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.UUID

internal class WechatImportApi(
    val origin: String = "https://web.service.example".trimEnd('/'),
    private val openConnection: (URL) -> HttpURLConnection = { url -> url.openConnection() as HttpURLConnection },
) {
    // Fields the server adds beyond the model are skipped rather than failing decoding.
    private val json = Json { ignoreUnknownKeys = true }

    suspend fun createImport(token: String): WechatImportSession {
        val path = "/api/v0/wechat-file-imports?version=2"
        return json.decodeFromString(
            WechatImportSession.serializer(),
            request(path, token, method = "POST").decodeToString(),
        )
    }

    suspend fun getImportStatus(id: String, token: String): WechatImportStatus {
        // The id must be the canonical form of a UUID, in any letter case. For example,
        // "1-2-3-4-5" parses but prints as "00000001-0002-0003-0004-000000000005", so require
        // fails; an uppercase canonical id passes because it is compared lowercased.
        require(UUID.fromString(id).toString() == id.lowercase(Locale.ROOT))
        return json.decodeFromString(
            WechatImportStatus.serializer(),
            request("/api/v0/wechat-file-imports/$id", token).decodeToString(),
        )
    }

    suspend fun downloadFile(
        importId: String,
        file: WechatImportFile,
        token: String,
    ): ByteArray {
        // Validates the file id before it goes into the query string.
        WechatImportPaths.wechatFileImportPath(file.fileId)
        // The read cap is the smaller of the declared size and 20971520 bytes; for example, a
        // declared size of 4096 gives a cap of 4096.
        val expectedLimit = minOf(file.size, 20971520L)
        val path = "${WechatImportPaths.wechatFileImportPath(importId)}/file?file_id=${file.fileId}"
        val bytes = request(path, token, maxBytes = expectedLimit)
        // The body must match the declared size exactly, so a truncated body is rejected with a
        // user-facing message.
        require(bytes.size.toLong() == file.size) { "微信文件导入失败，请返回后重试" }
        return bytes
    }

    suspend fun consumeFile(id: String, token: String) {
        // The same canonical-UUID rule as in getImportStatus is applied before the id goes into
        // the path.
        require(UUID.fromString(id).toString() == id.lowercase(Locale.ROOT))
        request("/api/v0/wechat-file-imports/$id/consume", token, method = "POST")
    }

    /** The connection for one request URL (the injected opener). */
    fun httpClient(url: URL): HttpURLConnection = openConnection(url)

    // WechatImportApiRequest reads the body (at most maxBytes) and fails a non-2xx reply with its
    // status (WechatImportHttpError), which recovery needs to tell an expired import (404/410) apart.
    private suspend fun request(
        path: String,
        token: String,
        method: String = "GET",
        maxBytes: Long = 1024L * 1024,
    ): ByteArray = withContext(Dispatchers.IO) {
        // Unless a caller overrides it, every call is capped at the default of 1048576 bytes.
        WechatImportApiRequest(this@WechatImportApi, path, method, token, maxBytes)(this)
    }
}
