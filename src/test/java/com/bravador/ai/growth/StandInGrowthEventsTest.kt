package com.bravador.ai.growth

import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.BackendStandIn

/** The app's growth client reaches the backend stand-in through its placeholder host. */
@RunWith(RobolectricTestRunner::class)
class StandInGrowthEventsTest {
    @Test
    fun growthEventIsAcceptedThroughThePlaceholderHost() = runBlocking {
        BackendStandIn.ensureStarted()
        val http = HttpClient()
        val posted = mutableListOf<String>()
        val client = GrowthEventClient { url, body ->
            posted += url
            Json.parseToJsonElement(http.post(url) { setBody(body.toString()) }.bodyAsText()).jsonObject
        }
        // Throws unless the stand-in accepts the event and echoes this call's touch id.
        client.record("https://web.example", "invitation", "ABC123", "visitor-1", "page_view", "wechat")
        assertEquals(listOf("https://web.example/api/commerce/growth/v1/events"), posted)
    }
}
