/*
 * Turns the shared login state into a finished WeChat mini-program login for the session this
 * screen launched. CarrierLoginStateEffect collects AuthStateHolder.loginState into a
 * CarrierLoginCollector; its Nothing return type means the collection never returns normally. The
 * collector shares the session, ticket, origin and finishing flag with launchWechat, which fills
 * them before opening the mini program. emit accepts a success only for the stored session and
 * origin and then calls the finish API. After a success or an AuthError it clears the pending
 * values.
 */
package com.bravador.ai.auth.carrier.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.AuthStateHolder
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.SessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

private class CarrierLoginStateEffect(
  private val sessionStore: SessionStore,
  private val context: Context,
  private val authApi: BravadorAuthApi,
  private val miniPhoneSession: MutableState<String?>,
  private val miniPhoneTicket: MutableState<String?>,
  private val finishingWechatLogin: MutableState<Boolean>,
  private val miniPhoneOrigin: MutableState<String?>,
  private val onLoginSuccess: () -> Unit,
  private val useSmsLogin: MutableState<Boolean>,
) {
  suspend fun invoke(scope: CoroutineScope): Nothing {
    AuthStateHolder.loginState.collect(
      CarrierLoginCollector(
        sessionStore,
        context,
        authApi,
        miniPhoneSession,
        miniPhoneTicket,
        finishingWechatLogin,
        miniPhoneOrigin,
        onLoginSuccess,
        useSmsLogin,
      )
    )
  }
}

private class CarrierLoginCollector(
  private val sessionStore: SessionStore,
  private val context: Context,
  private val authApi: BravadorAuthApi,
  private val miniPhoneSession: MutableState<String?>,
  private val miniPhoneTicket: MutableState<String?>,
  private val finishingWechatLogin: MutableState<Boolean>,
  private val miniPhoneOrigin: MutableState<String?>,
  private val onLoginSuccess: () -> Unit,
  private val useSmsLogin: MutableState<Boolean>,
) : FlowCollector<LoginState?> {
  override suspend fun emit(status: LoginState?) {
    // launchWechat reads the same flag, so no new WeChat start can begin while a finish request is
    // running.
    if (finishingWechatLogin.value) {
      return
    }
    when (status) {
      null -> return
      is LoginState.WeChatAuthSuccess -> {
        // A success for another session, or one that arrives when no session is pending, is
        // dropped.
        if (status.session != miniPhoneSession.value) {
          return
        }
        // Only a stored origin that differs from the production origin rejects the event; a null
        // origin makes the let yield null, which is not false, so the event passes.
        if (
          miniPhoneOrigin.value?.let { origin ->
            "production|" + "https://web.app.example".trimEnd('/') == origin
          } == false
        ) {
          return
        }
        // A null ticket is sent as an empty string; ticket and origin are cleared before the
        // request, so this event consumes them.
        val ticket = miniPhoneTicket.value.orEmpty()
        miniPhoneTicket.value = null
        miniPhoneOrigin.value = null
        finishingWechatLogin.value = true
        // The finish request completes the login with the ticket of this screen's launch; the
        // pending session and the finishing flag are released whatever its result.
        try {
          val completion =
            authApi.wechatMiniLoginFinish(sessionStore.getOrCreateDeviceUuid(), ticket, status.session, status.completionCode)
          // The login counts only when the call succeeded and the reply status is exactly
          // logged_in; any other status reaches the toast branch.
          val login = completion.value?.takeIf { completion.isSuccess && it.status == "logged_in" }?.login
          // No token refresh is saved on this path, unlike the carrier path.
          if (login != null && sessionStore.saveLogin(login, null)) {
            onLoginSuccess()
          } else {
            Toast.makeText(context, completion.message ?: "微信登录失败，请重试", Toast.LENGTH_SHORT).show()
          }
        } finally {
          miniPhoneSession.value = null
          finishingWechatLogin.value = false
        }
      }
      is LoginState.AuthError -> {
        // An error drops every pending WeChat value, so the next launch starts from empty state.
        finishingWechatLogin.value = false
        miniPhoneTicket.value = null
        miniPhoneSession.value = null
        miniPhoneOrigin.value = null
        Toast.makeText(context, status.message, Toast.LENGTH_SHORT).show()
      }
      // This only shows a hint; the pending values stay as they are.
      LoginState.NeedsPhoneBind -> {
        Toast.makeText(context, "请在登录弹窗中绑定手机号", Toast.LENGTH_SHORT).show()
      }
      else -> return
    }
  }
}
