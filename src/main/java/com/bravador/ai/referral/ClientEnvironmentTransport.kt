/*
 * Builds a two-layer encoded device and runtime context packet, posts it with bearer auth and
 * client headers, and reports whether the server confirmed it. Device fields are encoded with one
 * secret and wrapped together with the raw runtime environment. That wrapper is encoded again with
 * a second secret before a fresh nonce is added.
 */
package com.bravador.ai.referral

import device.DeviceIds
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.util.UUID

/**
 * 设备风控上下文同步器（Android）。
 *
 * 设备信息与运行环境快照分两层经 keyed digest 混淆后上报到
 * /api/commerce/activity/v1/context/sync；仅当响应为 2xx 且 synced=true 时视为成功。
 */
class ClientEnvironmentTransport(val client: HttpClient) {

    suspend fun send(serverUrl: String, token: String, deviceId: String, runtimeEnvironment: JsonObject, osVersion: String): Boolean {
        // The compact JSON string of this object is what gets encoded, so its key order shapes the
        // encoded bytes; os_version is capped at 64 characters.
        val deviceInfo = buildJsonObject {
            put("device_id", deviceId)
            put("platform", "android")
            put("os_version", osVersion.take(64))
            put("bravador_version", "1.5.0")
        }
        val context = buildJsonObject {
            put("device_info_value", CouponReferralUtil.deriveKeyedDigest(value = deviceInfo.toString(), secret = deviceInfoSalt))
            put("runtime_environment", runtimeEnvironment)
        }
        val packet = buildJsonObject {
            put("kid", "ctx_v1")
            // This is the outer layer: the whole context, including the already-encoded
            // device_info_value, is encoded again with the second secret.
            put("payload", CouponReferralUtil.deriveKeyedDigest(value = context.toString(), secret = contextPayloadSalt))
            // A fresh random UUID is made for each call, so two sends of an identical context
            // still differ.
            put("nonce", UUID.randomUUID().toString())
        }
        val request = HttpRequestBuilder().apply {
            // serverUrl is joined as-is, so it should have no trailing slash, which is the form
            // normalizeUrl produces.
            url(serverUrl + "/api/commerce/activity/v1/context/sync")
            bearerAuth(token)
            contentType(ContentType.Application.Json)
            header("x-bravador-client-platform", "android")
            header("x-bravador-app-version", "1.5.0")
            header("x-bravador-auth-state", "authenticated")
            header("unique-uuid", DeviceIds.uniqueId(true))
            setBody(packet.toString())
        }
        val response = client.post(request)
        // The result is true only for a 2xx status with a JSON object body whose synced field
        // reads as boolean true. A missing field or a non-object body gives false. A body that
        // isn't valid JSON makes parseToJsonElement throw out of send.
        if (response.status.value !in 200..299) return false
        val data = Json.parseToJsonElement(response.bodyAsText()) as? JsonObject
        return data?.get("synced")?.jsonPrimitive?.booleanOrNull == true
    }

    /**
     * These are the secrets for the inner device-info layer and the outer context layer.
     */
    private companion object {
        private const val deviceInfoSalt: String = "YOUR_DEVICE_VALUE_SALT"
        private const val contextPayloadSalt: String = "YOUR_CONTEXT_PAYLOAD_SECRET"
    }
}
