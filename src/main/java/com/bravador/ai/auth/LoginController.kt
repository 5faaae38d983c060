package com.bravador.ai.auth

/**
 * The account steps behind the Login screen and the log-out button: sending the SMS code, the
 * login with phone and code (login, code exchange, session saved) and clearing the session.
 */
class LoginController(
    private val authApi: BravadorAuthApi,
    private val sessionStore: SessionStore,
) {
    suspend fun sendCode(phone: String): AuthResult<Unit> =
        authApi.sendVerificationCode(sessionStore.getOrCreateDeviceUuid(), phone)

    /**
     * Succeeds only once the returned code is exchanged and the session is saved; a failure keeps
     * the server's message.
     */
    suspend fun login(phone: String, code: String): AuthResult<PhoneLoginResponse> {
        val loginResult = authApi.login(phone, code, sessionStore.getOrCreateDeviceUuid())
        val loginResponse = loginResult.value
        if (!loginResult.isSuccess || loginResponse == null) return loginResult
        val authorizationCode = loginResponse.authorizationCode?.trim().orEmpty()
        if (authorizationCode.isBlank()) {
            return AuthResult(isSuccess = false, message = "网络连接失败", statusCode = loginResult.statusCode)
        }
        val exchangeResult = authApi.exchangeAuthorizationCode(authorizationCode, OAuthClientConfig())
        val refresh = exchangeResult.value
        if (!exchangeResult.isSuccess || refresh == null || !sessionStore.saveLogin(loginResponse, refresh)) {
            return AuthResult(
                isSuccess = false,
                message = exchangeResult.message ?: loginResult.message,
                statusCode = exchangeResult.statusCode,
            )
        }
        return loginResult
    }

    suspend fun logout() {
        sessionStore.clearLogin()
    }
}
