package com.bravador.ai.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import stubs.BackendStandIn

/** Signs a phone number in at the backend stand-in (SMS code, then the token grant); answers its access token. */
internal fun signIn(phone: String): String {
    BackendStandIn.ensureStarted()
    val client = OkHttpClient()
    fun post(path: String, body: String, type: String = "application/json"): JsonObject =
        client.newCall(Request.Builder().url("https://web.service.example$path").post(body.toRequestBody(type.toMediaType())).build())
            .execute().use { Json.parseToJsonElement(it.body!!.string()) as JsonObject }
    post("/api/v0/oauth/send-verification-code", """{"mobile":"$phone"}""")
    val code = post("/api/v0/oauth/login", """{"mobile":"$phone","smsCode":"${BackendStandIn.smsCode(phone)}"}""")["code"]!!.jsonPrimitive.content
    return post("/api/v0/oauth/token", "grant_type=authorization_code&code=$code", "application/x-www-form-urlencoded")["access_token"]!!.jsonPrimitive.content
}

/** A controller on a fresh ChatApi (the stand-in runs first: OkHttp takes its trust store when built). */
internal fun newController(): ChatController {
    BackendStandIn.ensureStarted()
    return ChatController(ChatApi(), CoroutineScope(SupervisorJob() + Dispatchers.IO))
}

/** Waits until the controller's state satisfies [done]. */
internal suspend fun ChatController.awaitState(done: (ChatState) -> Boolean): ChatState =
    withTimeout(30_000) { uiState.first(done) }

/** Sends [text] and waits for the whole reply. */
internal suspend fun ChatController.sendAndAwait(token: String, text: String): ChatState {
    setDraftText(text)
    sendMessage(token)
    return awaitState { !it.isGenerating && it.messages.isNotEmpty() && it.messages.none { m -> m.generating } }
}
