/*
 * Wraps the auth HTTP endpoints: each call encodes a request object to a JSON string, POSTs it
 * with a JSON content type and an android platform header, reads the body as text and decodes it
 * into a reply type. The decoded reply and the HTTP status together decide isSuccess, and the
 * outcome is packed into an AuthResult with the status code, the value only on success and a
 * message. Failure messages fall back through the reply's error.msg, its message, and
 * extractErrorMessage on the raw body. The two phone logins share postForLogin and both token
 * grants share postForToken. A login yields an authorization code that exchangeAuthorizationCode
 * turns into tokens, which refreshToken later renews.
 */
package com.bravador.ai.auth

import com.bravador.ai.auth.carrier.CarrierAuthorization
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * ignoreUnknownKeys lets replies carry extra fields without failing to decode; the default client
 * reuses the same Json instance for content negotiation, though every request here sends a
 * pre-encoded string.
 */
class BravadorAuthApi(
    internal val json: Json = Json { ignoreUnknownKeys = true },
    internal val httpClient: HttpClient = HttpClient { install(ContentNegotiation) { json(json) } },
) {
    // The request object fills platform, version and app from its defaults, so only uuid and
    // mobile come from the caller.
    suspend fun sendVerificationCode(uuid: String, mobile: String): AuthResult<Unit> {
        val requestBody = json.encodeToString(
            SendVerificationCodeRequest.serializer(),
            SendVerificationCodeRequest(uuid = uuid, mobile = mobile),
        )

        val response = httpClient.post("https://web.service-host.example/api/v0/oauth/send-verification-code") {
            contentType(ContentType.Application.Json)
            header("x-bravador-client-platform", "android")
            setBody(requestBody)
        }

        val body = response.bodyAsText()
        // Decoding errors from kotlinx.serialization extend IllegalArgumentException, so a
        // malformed or mismatched body gives null here instead of throwing.
        val parsed = try {
            json.decodeFromString(SendVerificationCodeResponse.serializer(), body)
        } catch (e: IllegalArgumentException) {
            null
        }
        // Computed on success too; for example an error reply of {"error":{"msg":"too frequent"}}
        // gives "too frequent", and a body that fails to decode falls through to
        // extractErrorMessage.
        val message = parsed?.error?.msg ?: parsed?.message ?: extractErrorMessage(body)
        // Only the status and the error object count here: with a 2xx status, a body of
        // {"success":false} or one that fails to decode still yields success, since parsed?.error
        // is null in both.
        val isSuccess = response.status.value in 200..299 && parsed?.error == null

        return AuthResult(
            isSuccess = isSuccess,
            value = if (isSuccess) Unit else null,
            message = message,
            statusCode = response.status.value,
            // A failed request may carry a verification challenge the user has to complete first.
            yodaChallenge = parsed?.takeIf { !isSuccess }?.let { response ->
                val verifyUrl = SendVerificationCodeResponse.readStringOrEmpty("verifyUrl", response.data)
                // readStringOrEmpty throws when data is present but not a JSON object, and that
                // exception propagates out of this method.
                val requestCode = SendVerificationCodeResponse.readStringOrEmpty("requestCode", response.data)
                // Both fields must be non-blank; data of {"verifyUrl":"u"} gives requestCode ""
                // and so no challenge.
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

    suspend fun wechatLogin(uuid: String, state: String, code: String): AuthResult<WechatLoginResponse> {
        val requestBody = json.encodeToString(
            WechatLoginRequest.serializer(),
            WechatLoginRequest(
                uuid = uuid,
                state = state,
                code = code,
            ),
        )

        val response = httpClient.post("https://web.service-host.example/api/v0/oauth/wechat/login") {
            contentType(ContentType.Application.Json)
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

        // On failure the message comes only from the raw body through extractErrorMessage, because
        // WechatLoginResponse has no error field to read.
        return AuthResult(
            isSuccess = isSuccess,
            value = if (isSuccess) parsed else null,
            message = if (isSuccess) null else extractErrorMessage(body),
            statusCode = response.status.value,
        )
    }

    // completionCode is sent along with ticket and session, and the reply decodes into the same
    // type that wechatMiniPhoneFinish returns.
    suspend fun wechatMiniLoginFinish(uuid: String, ticket: String, session: String, completionCode: String): AuthResult<WechatMiniPhoneFinishResponse> {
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
            contentType(ContentType.Application.Json)
            header("x-bravador-client-platform", "android")
            setBody(requestBody)
        }

        val body = response.bodyAsText()
        val parsed = try {
            json.decodeFromString(WechatMiniPhoneFinishResponse.serializer(), body)
        } catch (e: IllegalArgumentException) {
            null
        }
        // Any 2xx reply that decodes, meaning it has a status string, is a success even when login
        // is null.
        val isSuccess = response.status.value in 200..299 && parsed != null

        return AuthResult(
            isSuccess = isSuccess,
            value = if (isSuccess) parsed else null,
            message = if (isSuccess) null else extractErrorMessage(body),
            statusCode = response.status.value,
        )
    }

    /**
     * Logs in with mobile and SMS code. The reply carries the login tokens and the authorization
     * code that exchangeAuthorizationCode turns into the sync tokens.
     */
    suspend fun login(mobile: String, smsCode: String, uuid: String): AuthResult<PhoneLoginResponse> {
        val requestBody = json.encodeToString(
            PhoneLoginRequest.serializer(),
            PhoneLoginRequest(uuid = uuid, mobile = mobile, smsCode = smsCode),
        )
        // Success and message rules are shared with carrierLogin through postForLogin.
        return postForLogin("https://web.service-host.example/api/v0/oauth/login", requestBody)
    }

    /**
     * Logs in with the token the carrier SDK returned for this device's number.
     */
    suspend fun carrierLogin(authorization: CarrierAuthorization, uuid: String): AuthResult<PhoneLoginResponse> {
        // Each field copies straight from the carrier authorization, while platform is fixed at
        // "1" here instead of the "android" string used in the other request bodies.
        val requestBody = json.encodeToString(
            CarrierLoginRequest.serializer(),
            CarrierLoginRequest(
                provider = authorization.provider,
                token = authorization.token,
                opToken = authorization.operatorToken,
                operator = authorization.operator,
                gwAuth = authorization.gatewayAuth,
                uuid = uuid,
                platform = "1",
            ),
        )
        return postForLogin("https://web.service-host.example/api/v0/oauth/carrier/login", requestBody)
    }

    // Builds a block from this API instance and the arguments and invokes it at once; the result
    // is whatever that invocation returns.
    suspend fun wechatMiniLoginStart(uuid: String): AuthResult<WechatMiniLoginStartResponse> =
        WechatMiniLoginStartBlock(this, uuid)()

    suspend fun wechatMiniPhoneStart(uuid: String, ticket: String): AuthResult<WechatMiniPhoneStartResponse> =
        WechatMiniPhoneStartBlock(this, uuid, ticket)()

    suspend fun wechatMiniPhoneFinish(uuid: String, ticket: String, session: String): AuthResult<WechatMiniPhoneFinishResponse> =
        WechatMiniPhoneFinishBlock(this, uuid, ticket, session)()

    /**
     * Exchanges the authorization code of a login for the OAuth (sync) tokens of the client.
     */
    suspend fun exchangeAuthorizationCode(code: String, client: OAuthClientConfig): AuthResult<TokenRefreshResponse> =
        postForToken(
            OAuthTokenRequest(
                grantType = "authorization_code",
                code = code,
                clientId = client.clientId,
                clientSecret = client.clientSecret,
            ),
        )

    /**
     * Trades a refresh token (login or sync) for new tokens.
     */
    suspend fun refreshToken(refreshToken: String, client: OAuthClientConfig): AuthResult<TokenRefreshResponse> =
        postForToken(
            OAuthTokenRequest(
                grantType = "refresh_token",
                refreshToken = refreshToken,
                clientId = client.clientId,
                clientSecret = client.clientSecret,
            ),
        )

    private suspend fun postForLogin(url: String, requestBody: String): AuthResult<PhoneLoginResponse> {
        val response = httpClient.post(url) {
            contentType(ContentType.Application.Json)
            header("x-bravador-client-platform", "android")
            setBody(requestBody)
        }
        val body = response.bodyAsText()
        val parsed = try {
            json.decodeFromString(PhoneLoginResponse.serializer(), body)
        } catch (e: IllegalArgumentException) {
            null
        }
        // An error object or success=false in a 2xx body is a failure, as for the code request.
        val isSuccess = response.status.value in 200..299 && parsed != null && parsed.error == null && parsed.success != false
        // On success the message is the reply's own message, possibly null; on failure it tries
        // error.msg, then message, then the raw body, so a 200 reply of
        // {"success":false,"message":"bad code"} fails with "bad code".
        return AuthResult(
            isSuccess = isSuccess,
            value = if (isSuccess) parsed else null,
            message = if (isSuccess) parsed?.message else parsed?.error?.msg ?: parsed?.message ?: extractErrorMessage(body),
            statusCode = response.status.value,
        )
    }

    // Both grant types post to the same token endpoint and differ only in grantType and in whether
    // code or refreshToken is set.
    private suspend fun postForToken(request: OAuthTokenRequest): AuthResult<TokenRefreshResponse> {
        val response = httpClient.post("https://web.service-host.example/api/v0/oauth/token") {
            contentType(ContentType.Application.Json)
            header("x-bravador-client-platform", "android")
            setBody(json.encodeToString(OAuthTokenRequest.serializer(), request))
        }
        val body = response.bodyAsText()
        val parsed = try {
            json.decodeFromString(TokenRefreshResponse.serializer(), body)
        } catch (e: IllegalArgumentException) {
            null
        }
        // A reply without an access token gives nothing to store, so it is a failure too.
        val isSuccess = response.status.value in 200..299 && !parsed?.accessToken.isNullOrBlank()
        // A 2xx reply whose access token is blank or absent fails, and its message falls back in
        // the same order as in postForLogin.
        return AuthResult(
            isSuccess = isSuccess,
            value = if (isSuccess) parsed else null,
            message = if (isSuccess) null else parsed?.error?.msg ?: parsed?.message ?: extractErrorMessage(body),
            statusCode = response.status.value,
        )
    }

    // Returns the top-level "message" of a JSON object body, else the body itself: {"message":"x"}
    // gives "x", while "Bad Gateway" or "[1]" comes back unchanged because parsing or the
    // jsonObject cast fails and runCatching falls back.
    internal fun extractErrorMessage(body: String): String {
        return runCatching {
            json.parseToJsonElement(body).jsonObject["message"]?.jsonPrimitive?.content ?: body
        }.getOrElse { body }
    }
}
