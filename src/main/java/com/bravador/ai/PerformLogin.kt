/*
 * Runs the SMS-code login in three stages: a login request, reading an authorization code from its
 * response, and exchanging that code for a session that SessionStore saves. Each failed stage
 * records its stage and reason on the analytics attempt, shows a toast, clears isLoggingIn and
 * returns early, and success does the same after calling onLoginSuccess.
 */
package com.bravador.ai

import android.content.Context

import androidx.compose.runtime.MutableState

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.analyze.AuthAnalyticsAttempt
import com.bravador.ai.auth.OAuthClientConfig
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.BravadorAuthApi

internal suspend fun performLogin(
    agreementConfirmed: Boolean,
    authApi: BravadorAuthApi,
    sessionStore: SessionStore,
    onLoginSuccess: () -> Unit,
    agreed: MutableState<Boolean>,
    isLoggingIn: MutableState<Boolean>,
    phone: MutableState<String>,
    code: MutableState<String>,
    context: Context,
) {
    // Accepts the agreement only on its first confirmation, so the privacy event is tracked once
    // and later calls leave agreed unchanged.
    if (agreementConfirmed && !agreed.value) {
        AnalyzeTracker.trackPrivacyAgreementAccepted("login_page")
        agreed.value = true
    }
    isLoggingIn.value = true
    val loginAttempt = AuthAnalyticsAttempt("login", "sms", "login_sms")
    // Phone and code are read once here, so edits made during the suspending requests do not
    // change what is sent.
    val currentPhone = phone.value
    val currentCode = code.value
    val deviceUuid = sessionStore.getOrCreateDeviceUuid()
    val loginResult = authApi.login(currentPhone, currentCode, deviceUuid)
    val loginResponse = loginResult.value
    if (!loginResult.isSuccess || loginResponse == null) {
        loginAttempt.finish("login", "request_failed", false)
        context.showToast(loginResult.message)
        isLoggingIn.value = false
        return
    }

    val authorizationCode = loginResponse.authorizationCode?.trim().orEmpty()
    if (authorizationCode.isBlank()) {
        loginAttempt.finish("authorization", "missing_code", false)
        context.showToast("网络连接失败")
        isLoggingIn.value = false
        return
    }

    val exchangeResult = authApi.exchangeAuthorizationCode(authorizationCode, OAuthClientConfig())
    val refresh = exchangeResult.value
    // A saveLogin result of false is handled exactly like a failed exchange.
    if (!exchangeResult.isSuccess || refresh == null || !sessionStore.saveLogin(loginResponse, refresh)) {
        loginAttempt.finish("exchange_or_save", "exchange_or_save_failed", false)
        context.showToast(exchangeResult.message ?: loginResult.message)
        isLoggingIn.value = false
        return
    }

    loginAttempt.finish("session_saved", null, true)
    context.showToast("登录成功")
    onLoginSuccess()
    isLoggingIn.value = false
}
