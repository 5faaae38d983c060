/*
 * Downloads one HTTPS response from the import API origin into memory, sending a bearer token,
 * with no redirects and a byte cap. A non-2xx status becomes WechatImportHttpError. The connection
 * is disconnected on every exit path.
 */
package com.bravador.ai.chat

import java.io.ByteArrayOutputStream
import java.net.URL
import kotlinx.coroutines.CoroutineScope

internal class WechatImportApiRequest(
    private val api: WechatImportApi,
    private val path: String,
    private val method: String,
    private val token: String,
    private val limit: Long
) {
    suspend operator fun invoke(scope: CoroutineScope): ByteArray {
        val url = URL("${api.origin}$path")
        // require throws IllegalArgumentException for any non-https URL, so no connection is
        // opened for it.
        require(url.protocol == "https")
        val connection = api.httpClient(url)
        try {
            connection.requestMethod = method
            connection.instanceFollowRedirects = false
            // Both timeouts are in milliseconds: 15 s to connect and 60 s per read.
            connection.connectTimeout = 15_000
            connection.readTimeout = 60_000
            connection.setRequestProperty("Authorization", "Bearer $token")
            connection.setRequestProperty("Cache-Control", "no-store")
            val status = connection.responseCode
            if (status !in 200..299) throw WechatImportHttpError(connection.responseCode)
            val output = ByteArrayOutputStream()
            val buffer = ByteArray(8 * 1024)
            connection.inputStream.use { input ->
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    // The check runs before writing, so a body of exactly limit bytes passes. With
                    // limit 100, 96 buffered bytes plus an 8-byte read gives 104, which throws.
                    if (output.size().toLong() + read > limit) throw IllegalArgumentException("单个文件不能超过 20MB")
                    output.write(buffer, 0, read)
                }
            }
            return output.toByteArray()
        } finally {
            connection.disconnect()
        }
    }
}
