/*
 * Requests an SMS verification code and maps the result to UI state: success sets countdown to 60,
 * while failure shows a toast with the server message or a fixed fallback. isSendingCode is
 * cleared as soon as the request returns, before analytics and UI updates.
 */
package com.bravador.ai

import android.content.Context

import androidx.compose.runtime.MutableState

import com.bravador.ai.analyze.AuthAnalyticsAttempt
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.YodaChallenge

internal suspend fun requestSmsCode(
    authApi: BravadorAuthApi,
    sessionStore: SessionStore,
    retryAfterYoda: Boolean,
    isSendingCode: MutableState<Boolean>,
    phone: MutableState<String>,
    yodaChallenge: MutableState<YodaChallenge?>,
    context: Context,
    countdown: MutableState<Int>,
) {
    isSendingCode.value = true
    val codeAttempt = AuthAnalyticsAttempt("sms_code", "sms", "login_sms")
    val currentPhone = phone.value
    val deviceUuid = sessionStore.getOrCreateDeviceUuid()
    val result = authApi.sendVerificationCode(deviceUuid, currentPhone)
    isSendingCode.value = false
    val challenge = result.yodaChallenge
    codeAttempt.finish(
        "request",
        when {
            result.isSuccess -> null
            challenge != null -> "challenge_required"
            else -> "request_failed"
        },
        result.isSuccess,
    )
    // A failure carrying a Yoda challenge is handed to the caller through yodaChallenge unless
    // this call is already the retry after one; on a retry the challenge falls through to the
    // plain failure toast below.
    if (!result.isSuccess && challenge != null && !retryAfterYoda) {
        yodaChallenge.value = challenge
        context.showToast(result.message ?: "网络连接失败")
        return
    }
    if (result.isSuccess) {
        countdown.value = 60
    } else {
        context.showToast(result.message ?: "网络连接失败")
    }
}
