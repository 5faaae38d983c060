/*
 * Sends growth-attribution observations in the background. observe passes the work to an
 * IO-dispatched scope, which reads or creates a visitor UUID for each origin in shared
 * preferences. It then hands that UUID and the caller's fields to GrowthEventClient, whose poster
 * sends the JSON through a lazily built HttpClient and parses the reply. A semaphore limits work
 * in flight, and failures other than cancellation are only logged.
 */
package com.bravador.ai.growth

import android.content.Context
import com.bravador.ai.logging.AppLogger
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

object GrowthAttribution {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Four permits. tryAcquire in observe does not wait, so a fifth concurrent call returns at
     * once and its observation is dropped, not queued.
     */
    private val mutex = Semaphore(4)
    private val lock = Any()

    private val httpClient: HttpClient by lazy { createHttpClient() }

    /**
     * A non-2xx status throws IllegalStateException here, which observe catches and logs like any
     * other failure.
     */
    private val eventClient = GrowthEventClient(
        poster = { url, payload ->
            val response = httpClient.post(url) {
                contentType(ContentType.Application.Json)
                setBody(payload.toString())
            }
            check(response.status.value in 200..299) { "observation unavailable" }
            Json.parseToJsonElement(response.bodyAsText()).jsonObject
        },
    )

    fun observe(
        context: Context,
        code: String?,
        event: String?,
        source: String?,
        origin: String,
    ) {
        if (!mutex.tryAcquire()) return
        // Only the application context is kept by the coroutine, not the context that was passed
        // in.
        val app = context.applicationContext
        scope.launch {
            try {
                // Holding the lock across the read and the commit stops two concurrent
                // observations for one origin from both finding no value and storing different
                // UUIDs.
                val visitor = synchronized(lock) {
                    val prefs = app.getSharedPreferences("bravador_growth_observation_v1", Context.MODE_PRIVATE)
                    val key = "visitor:$origin"
                    // A stored value that does not parse as a UUID is treated as absent and
                    // replaced.
                    val stored = prefs.getString(key, null)?.takeIf { runCatching { UUID.fromString(it) }.isSuccess }
                    stored ?: UUID.randomUUID().toString().also { candidate ->
                        check(prefs.edit().putString(key, candidate).commit()) { "visitor unavailable" }
                    }
                }
                eventClient.record(origin, "invitation_cashback_activity", code, visitor, event, source)
            } catch (error: CancellationException) {
                // Rethrown so that cancellation of the scope still propagates instead of being
                // logged as a failure.
                throw error
            } catch (error: Exception) {
                AppLogger.error("GrowthAttribution") { "observation_not_confirmed event=$event" }
            } finally {
                // Runs on success, failure and cancellation, so each acquired permit is returned
                // exactly once.
                mutex.release()
            }
        }
    }

    private fun createHttpClient(): HttpClient {
        return HttpClient()
    }
}
