/*
 * Runs one carrier one-tap login attempt: it raises the logging-in flag and asks the manager for a
 * carrier authorization. It sends that authorization with the device UUID to the backend carrier
 * login, exchanges the returned authorization code for OAuth tokens, and saves both replies in the
 * session store. Every outcome finishes the analytics attempt with a stage and reason and shows a
 * toast. It then hands over to SMS login, calls onLoginSuccess, or releases the manager and
 * prefetches again; the flag is lowered once the branch has run.
 */
package com.bravador.ai.auth.carrier.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AuthAnalyticsAttempt
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.OAuthClientConfig
import com.bravador.ai.auth.carrier.CarrierAuthSuccess
import com.bravador.ai.auth.carrier.CarrierAuthorization
import com.bravador.ai.auth.carrier.CarrierFailure
import com.bravador.ai.auth.carrier.CarrierLoginManager
import com.bravador.ai.auth.carrier.CarrierFailureKind
import kotlinx.coroutines.CoroutineScope

private class CarrierLoginAction(
  private val coordinator: CarrierLoginManager,
  private val onUseSmsLogin: () -> Unit,
  private val authApi: BravadorAuthApi,
  private val sessionStore: SessionStore,
  private val onLoginSuccess: () -> Unit,
  private val isLoggingIn: MutableState<Boolean>,
  private val context: Context,
  private val uiState: MutableState<CarrierUiState?>,
) {
  suspend fun invoke(scope: CoroutineScope) {
    // Raised before the authorization request so the screen reflects the attempt while it runs; it
    // is lowered only at the end of invoke.
    isLoggingIn.value = true
    // One analytics attempt per invocation; each branch below calls finish on it once, with a
    // stage, a reason and a success flag.
    val attempt = AuthAnalyticsAttempt("login", "carrier", "login_carrier")
    // With no prefetched carrier, the manager answers NotConfigured, which switches to SMS.
    when (val result = coordinator.authorize()) {
      is CarrierFailure ->
        {
          // The reason is the lowercased kind name, so Timeout is logged as "timeout" and
          // UnsupportedCarrier as "unsupportedcarrier".
          attempt.finish("carrier_authorize", result.kind.name.lowercase(), false)
          // NotConfigured and UnsupportedCarrier switch to SMS without a toast; any other kind
          // only shows a toast and does not release or prefetch again.
          when (result.kind) {
            CarrierFailureKind.NotConfigured,
            CarrierFailureKind.UnsupportedCarrier -> onUseSmsLogin.invoke()
            else ->
              Toast.makeText(
                  context,
                  when (result.kind) {
                    // This when is an argument expression, so it must cover every
                    // CarrierFailureKind; a new kind needs a message here.
                    CarrierFailureKind.Network,
                    CarrierFailureKind.Timeout -> "网络连接失败"
                    CarrierFailureKind.Service -> "一键登录失败，请重试"
                    CarrierFailureKind.NotConfigured,
                    CarrierFailureKind.UnsupportedCarrier -> "当前网络暂不支持一键登录，请使用短信登录"
                  },
                  Toast.LENGTH_SHORT,
                )
                .show()
          }
        }
      is CarrierAuthSuccess -> {
        // The cast requires the success value to be a CarrierAuthorization, or it throws here; the
        // device UUID is the same one the WeChat paths send.
        val response =
          authApi.carrierLogin(result.value as CarrierAuthorization, sessionStore.getOrCreateDeviceUuid())
        val loginResponse = response.value
        // A success flag without a body, or a body without the flag, falls to the request_failed
        // branch below.
        if (response.isSuccess && loginResponse != null) {
          // The trimmed authorization code of the reply (its "code", as on the SMS path); a missing
          // or blank value counts as an exchange failure.
          val authorizationCode = loginResponse.authorizationCode?.trim()
          if (authorizationCode.isNullOrBlank()) {
            attempt.finish("exchange_or_save", "exchange_or_save_failed", false)
            Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show()
            // Each failure path releases the providers and prefetches again, so a retry starts
            // from a new prefetch.
            coordinator.release()
            prefetch(coordinator, onUseSmsLogin, uiState)
          } else {
            // The code is exchanged with a default OAuthClientConfig; the carrier reply and the
            // token reply are saved only together.
            val exchangeResult =
              authApi.exchangeAuthorizationCode(
                authorizationCode,
                OAuthClientConfig(),
              )
            val oauthResponse = exchangeResult.value
            if (exchangeResult.isSuccess && oauthResponse != null) {
              val saved =
                sessionStore.saveLogin(
                  response = loginResponse,
                  tokenRefresh = oauthResponse,
                )
              // A false result from saveLogin is handled like a failed exchange and shows the
              // exchange message when there is one.
              if (saved) {
                attempt.finish("session_saved", null, true)
                // The success path only releases the providers and does not prefetch again.
                coordinator.release()
                Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show()
                onLoginSuccess.invoke()
              } else {
                attempt.finish("exchange_or_save", "exchange_or_save_failed", false)
                Toast.makeText(context, exchangeResult.message ?: "网络连接失败", Toast.LENGTH_SHORT).show()
                coordinator.release()
                prefetch(coordinator, onUseSmsLogin, uiState)
              }
            } else {
              attempt.finish("exchange_or_save", "exchange_or_save_failed", false)
              Toast.makeText(context, exchangeResult.message ?: "网络连接失败", Toast.LENGTH_SHORT).show()
              coordinator.release()
              prefetch(coordinator, onUseSmsLogin, uiState)
            }
          }
        } else {
          // The carrier login call itself failed or returned no body; the server message is shown
          // when present, otherwise a fixed retry text.
          attempt.finish("login", "request_failed", false)
          Toast.makeText(context, response.message ?: "一键登录失败，请重试", Toast.LENGTH_SHORT).show()
          coordinator.release()
          prefetch(coordinator, onUseSmsLogin, uiState)
        }
      }
    }
    isLoggingIn.value = false
  }
}
