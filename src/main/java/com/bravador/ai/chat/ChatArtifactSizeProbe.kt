/*
 * Finds the byte size of a remote resource without reading its body. byteCount builds the request
 * and hands it to executeCall, which runs it asynchronously on one shared OkHttp client and
 * suspends until it has a size or null.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

object ChatArtifactSizeProbe {
    /**
     * One client serves every probe, and every failure becomes null: a stalled connect or read
     * ends after eight seconds and the whole call after ten.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(8, TimeUnit.SECONDS)
        .callTimeout(10, TimeUnit.SECONDS)
        .build()

    private suspend fun executeCall(request: Request): Long? = suspendCancellableCoroutine { cont ->
        val call = client.newCall(request)
        // Cancelling the waiting coroutine also cancels the HTTP call, so the request does not
        // outlive its caller.
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    cont.resume(null)
                }

                override fun onResponse(call: Call, response: Response) {
                    val length = response.use {
                        if (!it.isSuccessful) return@use null
                        // The size comes from the header, and the body is closed unread. For a
                        // reply such as 'bytes 0-0/12345' the total after the slash, 12345, is
                        // returned. With no slash or a non-numeric total, Content-Length is used
                        // instead.
                        it.header("Content-Range")
                            ?.substringAfter("/", "")
                            ?.toLongOrNull()
                            ?: it.header("Content-Length")?.toLongOrNull()
                    }
                    cont.resume(length)
                }
            }
        )
    }

    suspend fun byteCount(url: String): Long? {
        // A malformed URL makes the builder throw, and that is turned into a null result here.
        val request = runCatching {
            Request.Builder()
                .url(url)
                .header("Accept-Encoding", "identity")
                .build()
        }.getOrNull() ?: return null

        // A one-byte range request first; the plain request only when that yields no size.
        return executeCall(
            request.newBuilder()
                .header("Range", "bytes=0-0")
                .build()
        ) ?: executeCall(request)
    }
}
