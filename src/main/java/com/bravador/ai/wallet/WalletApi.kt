/*
 * Wraps a wallet and withdrawal HTTP service: each public method builds a path, passes it to the
 * shared request helper, and decodes the returned JSON text into a model type. The helper sends
 * GET or POST depending on whether a body is given, adds the bearer token and fixed client
 * headers, and turns any non-2xx status into a WalletRequestException. The list methods take an
 * optional cursor that becomes a query parameter.
 */
package com.bravador.ai.wallet

import device.DeviceIds
import io.ktor.client.HttpClient
import io.ktor.client.request.accept
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.header
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.encodeURLParameter
import io.ktor.http.encodeURLPathPart
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

internal class WalletApi(private val origin: String, private val token: String) {
    /**
     * Turning expectSuccess off stops Ktor from throwing on error statuses, so request can read
     * the body and pull out error_code itself.
     */
    internal val client = HttpClient { expectSuccess = false }
    /**
     * Unknown response fields are skipped instead of failing decoding.
     */
    private val json = Json { ignoreUnknownKeys = true; explicitNulls = false }

    suspend fun account(): WalletAccount = json.decodeFromString(WalletAccount.serializer(), request("/api/commerce/fund/v1/account"))
    suspend fun logs(before: String?): WalletOperations {
        // A null cursor yields an empty suffix, which requests the first page; "a&b" would become
        // "&before_version=a%26b".
        val cursor = before?.let { "&before_version=${it.encodeURLParameter()}" }.orEmpty()
        return json.decodeFromString(WalletOperations.serializer(), request("/api/commerce/fund/v1/account/op-logs?limit=50$cursor"))
    }
    suspend fun orders(before: String?): WalletOrders {
        val cursor = before?.let { "&before=${it.encodeURLParameter()}" }.orEmpty()
        // The withdrawal list's cursor parameter is named before, unlike before_version for the
        // operation logs.
        return json.decodeFromString(WalletOrders.serializer(), request("/api/commerce/payment/v1/withdrawals?limit=50$cursor"))
    }
    suspend fun order(id: String): WalletOrder = json.decodeFromString(WalletOrder.serializer(), request("/api/commerce/payment/v1/withdrawals/${id.encodeURLPathPart()}"))
    suspend fun apply(order: PendingWithdrawal): WalletOrder = json.decodeFromString(WalletOrder.serializer(), request("/api/commerce/payment/v1/withdrawals", buildJsonObject { put("request_no", order.requestNo); put("amount_fen", order.amountFen); put("client_type", "native_app") }))
    suspend fun confirmation(id: String): TransferInvocation = json.decodeFromString(TransferInvocation.serializer(), request("/api/commerce/payment/v1/withdrawals/${id.encodeURLPathPart()}/confirmation-params?client_type=native_app"))
    /**
     * The empty object body is what makes request send a POST rather than a GET.
     */
    suspend fun cancel(id: String): WalletOrder = json.decodeFromString(WalletOrder.serializer(), request("/api/commerce/payment/v1/withdrawals/${id.encodeURLPathPart()}/cancel", body = buildJsonObject { }))
    suspend fun bind(code: String): WechatBinding {
        val response = json.decodeFromString(WechatProfile.serializer(), request("/api/commerce/payment/v1/withdrawals/wechat/binding", buildJsonObject { put("code", code) }))
        // Bound is reported as true whenever the profile decodes, without checking its fields.
        return WechatBinding(true, response.nickname, response.avatarUrl, response.authorizationStatus)
    }
    suspend fun binding(): WechatBinding {
        val response = request("/api/commerce/payment/v1/withdrawals/wechat/binding?appId=${"YOUR_WECHAT_APP_ID".encodeURLParameter()}")
        val element = json.parseToJsonElement(response)
        // A null or empty payload means no WeChat account is bound.
        if (element == JsonNull || (element is JsonObject && element.isEmpty())) return WechatBinding(false, null, null, null)
        val profile = json.decodeFromJsonElement(WechatProfile.serializer(), element)
        return WechatBinding(true, profile.nickname, profile.avatarUrl, profile.authorizationStatus)
    }

    private suspend fun request(path: String, body: JsonObject? = null): String {
        // Trimming avoids a double slash when origin ends with "/", since every path here starts
        // with "/".
        val response = client.prepareRequest("${origin.trimEnd('/')}$path") {
            method = if (body == null) HttpMethod.Get else HttpMethod.Post
            bearerAuth(token)
            accept(ContentType.Application.Json)
            header("x-bravador-client-platform", "android")
            header("x-bravador-app-version", "1.5.0")
            header("x-bravador-auth-state", "authenticated")
            header("unique-uuid", DeviceIds.uniqueId(true))
            if (body != null) { contentType(ContentType.Application.Json); setBody(body.toString()) }
        }.execute()
        val text = response.bodyAsText()
        if (response.status.value !in 200..299) {
            // error_code is kept only if it is a JSON string, so a non-JSON body, a non-object or
            // a numeric code gives null instead of a second exception.
            val code = runCatching { (Json.parseToJsonElement(text).jsonObject["error_code"] as? JsonPrimitive)?.takeIf { it.isString }?.content }.getOrNull()
            throw WalletRequestException(response.status.value, code)
        }
        return text
    }
}
