/*
 * Fetches a URL's page through OkHttp and caches each non-null result in memory by URL. No more
 * than three lookups run at once. The caller suspends while the call runs asynchronously, and
 * ChatSourceTitleCallback resumes the coroutine.
 */
package com.bravador.ai.chat

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Semaphore
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 来源标题解析器。
 *
 * 异步拉取网页标题用于展示，使用 OkHttp 加载。
 */
object ChatSourceTitleResolver {

    /**
     * The permit is taken before the cache lookup, so a fourth caller waits even if its URL is
     * already cached.
     */
    private val mutex = Semaphore(3)

    private val cache = object : LinkedHashMap<String, String>() {}

    private val httpClient = OkHttpClient.Builder()
        .callTimeout(8, TimeUnit.SECONDS)
        .build()

    /**
     * 异步解析 URL 标题。
     *
     * 优先查缓存，缓存未命中则通过 OkHttp 获取网页。
     * 信号量控制并发。
     *
     * @param url 待解析的 URL
     * @return 标题文本，失败返回 null
     */
    suspend fun resolveTitle(url: String): String? {
        mutex.acquire()
        return try {
            // This return leaves resolveTitle with the cached value, and the finally block still
            // releases the permit.
            synchronized(cache) { cache[url] }?.let { return it }

            // If the URL is malformed, the builder throws and the method returns null without
            // caching anything.
            val request = runCatching {
                Request.Builder().url(url).header("Accept", "text/html,application/xhtml+xml").build()
            }.getOrNull() ?: return null

            val raw = suspendCancellableCoroutine<String?> { continuation ->
                val call = httpClient.newCall(request)
                // Cancelling the waiting coroutine also cancels the OkHttp call.
                continuation.invokeOnCancellation { call.cancel() }
                call.enqueue(
                    ChatSourceTitleCallback(
                        continuation = continuation,
                        sourceUrl = url
                    )
                )
            }
            // Null results are not cached, so a failed URL is fetched again next time.
            if (raw != null) {
                synchronized(cache) { cache[url] = raw }
            }
            raw
        } finally {
            mutex.release()
        }
    }
}
