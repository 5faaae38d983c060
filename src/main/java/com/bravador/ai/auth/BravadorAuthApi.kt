package com.bravador.ai.auth

import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class BravadorAuthApi(
    private val json: Json,
    private val httpClient: HttpClient,
) {
    /**
     * Asks the server to send a verification code to mobile. A 2xx status alone is not success: an
     * error object in the body makes it a failure, and a failed reply may carry a challenge.
     */
    suspend fun sendVerificationCode(uuid: String, mobile: String): AuthResult {
        val requestBody = json.encodeToString(
            SendVerificationCodeRequest.serializer(),
            SendVerificationCodeRequest(uuid = uuid, mobile = mobile),
        )

        val response = httpClient.post("https://web.service-host.example/api/v0/oauth/send-verification-code") {
            header("x-bravador-client-platform", "android")
            setBody(requestBody)
        }

        val body = response.bodyAsText()
        // SerializationException is an IllegalArgumentException, so a body that does not decode
        // becomes null instead of throwing. Other exceptions still propagate.
        val parsed = try {
            json.decodeFromString(SendVerificationCodeResponse.serializer(), body)
        } catch (e: IllegalArgumentException) {
            null
        }
        // Prefers error.msg, then the top-level message, then the raw-body fallback, so message is
        // set even on success.
        val message = parsed?.error?.msg ?: parsed?.message ?: extractErrorMessage(body)
        // A 2xx body that fails to decode has no error object, so it counts as success.
        val isSuccess = response.status.value in 200..299 && parsed?.error == null

        return AuthResult(
            isSuccess = isSuccess,
            value = if (isSuccess) Unit else null,
            message = message,
            statusCode = response.status.value,
            // A failed request may carry a verification challenge the user has to complete first.
            yodaChallenge = parsed?.takeIf { !isSuccess }?.let { response ->
                val verifyUrl = SendVerificationCodeResponse.readStringOrEmpty("verifyUrl", response.data)
                val requestCode = SendVerificationCodeResponse.readStringOrEmpty("requestCode", response.data)
                // The challenge needs both values. If either is missing or blank, no challenge is
                // returned.
                if (verifyUrl.isNotBlank() && requestCode.isNotBlank()) {
                    YodaChallenge(
                        verifyUrl = verifyUrl,
                        requestCode = requestCode,
                    )
                } else {
                    null
                }
            },
        )
    }

    suspend fun wechatLogin(uuid: String, state: String, code: String): AuthResult {
        val requestBody = json.encodeToString(
            WechatLoginRequest.serializer(),
            WechatLoginRequest(
                uuid = uuid,
                state = state,
                code = code,
            ),
        )

        val response = httpClient.post("https://web.service-host.example/api/v0/oauth/wechat/login") {
            header("x-bravador-client-platform", "android")
            setBody(requestBody)
        }

        val body = response.bodyAsText()
        val parsed = try {
            json.decodeFromString(WechatLoginResponse.serializer(), body)
        } catch (e: IllegalArgumentException) {
            null
        }
        // Success here needs the body to decode. status is required, so a 2xx reply
        // of {} fails to decode.
        val isSuccess = response.status.value in 200..299 && parsed != null

        return AuthResult(
            isSuccess = isSuccess,
            value = if (isSuccess) parsed else null,
            message = if (isSuccess) null else extractErrorMessage(body),
            statusCode = response.status.value,
        )
    }

    suspend fun wechatMiniLoginFinish(uuid: String, ticket: String, session: String, completionCode: String): AuthResult {
        val requestBody = json.encodeToString(
            WechatMiniLoginFinishRequest.serializer(),
            WechatMiniLoginFinishRequest(
                uuid = uuid,
                ticket = ticket,
                session = session,
                completionCode = completionCode,
            ),
        )

        val response = httpClient.post("https://web.service-host.example/api/v0/oauth/wechat/mini-login/finish") {
            header("x-bravador-client-platform", "android")
            setBody(requestBody)
        }

        val body = response.bodyAsText()
        val parsed = try {
            json.decodeFromString(WechatMiniPhoneFinishResponse.serializer(), body)
        } catch (e: IllegalArgumentException) {
            null
        }
        val isSuccess = response.status.value in 200..299 && parsed != null

        return AuthResult(
            isSuccess = isSuccess,
            value = if (isSuccess) parsed else null,
            message = if (isSuccess) null else extractErrorMessage(body),
            statusCode = response.status.value,
        )
    }

    /**
     * Returns the top-level "message" when the body is a JSON object holding it as a primitive.
     * Otherwise returns the whole body, which may be empty.
     */
    private fun extractErrorMessage(body: String): String {
        return runCatching {
            json.parseToJsonElement(body).jsonObject["message"]?.jsonPrimitive?.content ?: body
        }.getOrElse { body }
    }
}
