/*
 * Starts a WeChat mini-program login. launchWechat blocks a second start, sets the starting flag
 * and launches WechatLaunchLambda. That coroutine checks that the user is logged out and WeChat is
 * installed and registered, asks the backend for a ticket and session, and stores them with the
 * origin. It also caches the session in AuthStateHolder and opens the mini program at the
 * backend's path. CarrierLoginCollector later matches login events against these stored values.
 * The WeChat handle is detached and the starting flag cleared on every exit.
 */
package com.bravador.ai.auth.carrier.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.AuthStateHolder
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.BravadorAuthApi
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class WechatLaunchLambda(
  private val context: Context,
  private val sessionStore: SessionStore,
  private val authApi: BravadorAuthApi,
  private val miniPhoneTicket: MutableState<String?>,
  private val miniPhoneSession: MutableState<String?>,
  private val miniPhoneOrigin: MutableState<String?>,
  private val startingWechatLogin: MutableState<Boolean>,
) {
  suspend fun invoke(scope: CoroutineScope) {
    val api = WXAPIFactory.createWXAPI(context.applicationContext, "YOUR_WECHAT_APP_ID", true)
    try {
      val snapshot = sessionStore.snapshot()
      // An already logged-in user leaves without a message; otherwise a missing app or a failed
      // registration shows the install toast.
      if (
        snapshot.isLoggedIn ||
          !api.isWXAppInstalled() ||
          !api.registerApp("YOUR_WECHAT_APP_ID")
      ) {
        if (!snapshot.isLoggedIn) {
          Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show()
        }
      } else {
        val nextOrigin = "production|" + "https://web.app.example".trimEnd('/')
        val uuid = sessionStore.getOrCreateDeviceUuid()
        val result = authApi.wechatMiniLoginStart(uuid)
        val start = result.value
        // The backend path must equal the phone-bind path built from the returned session, so the
        // mini program gets the session stored below; any mismatch shows the server message or a
        // fixed text.
        if (
          !result.isSuccess ||
            start == null ||
            start.ticket.isBlank() ||
            nextOrigin != "production|" + "https://web.app.example".trimEnd('/') ||
            start.miniProgramPath !=
            "pages/phone-bind/index?session=${start.session}&flow=login"
        ) {
          Toast.makeText(context, result.message ?: "微信登录失败，请重试", Toast.LENGTH_SHORT).show()
          return
        }
        miniPhoneTicket.value = start.ticket
        miniPhoneSession.value = start.session
        miniPhoneOrigin.value = nextOrigin
        // Under the holder's lock, the old login state is replaced by null and the new session is
        // cached, so the collector ignores the state left from an earlier attempt.
        synchronized(AuthStateHolder.INSTANCE) {
          AuthStateHolder.mutableLoginState.value = null
          AuthStateHolder.cachedToken = start.session
        }
        val request = WXLaunchMiniProgram.Req()
        request.userName = "YOUR_MINI_PROGRAM_USERNAME"
        request.path = start.miniProgramPath
        request.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        // If WeChat refuses the request, the holder, ticket and session are reset, so no later
        // event matches this launch.
        if (!api.sendReq(request)) {
          AuthStateHolder.INSTANCE.clear()
          miniPhoneTicket.value = null
          miniPhoneSession.value = null
          Toast.makeText(context, "微信登录失败，请重试", Toast.LENGTH_SHORT).show()
        }
      }
    } finally {
      api.detach()
      startingWechatLogin.value = false
    }
  }
}

/**
 * Starts the mini-program WeChat login (LaunchWechatRef's call): ignored while one is starting or
 * finishing; startingWechatLogin is set here and cleared by WechatLaunchLambda on every exit.
 */
internal fun launchWechat(
  scope: CoroutineScope,
  startingWechatLogin: MutableState<Boolean>,
  finishingWechatLogin: MutableState<Boolean>,
  miniPhoneSession: MutableState<String?>,
  miniPhoneTicket: MutableState<String?>,
  miniPhoneOrigin: MutableState<String?>,
  context: Context,
  sessionStore: SessionStore,
  authApi: BravadorAuthApi,
) {
  if (startingWechatLogin.value || finishingWechatLogin.value) return
  startingWechatLogin.value = true
  val launch = WechatLaunchLambda(context, sessionStore, authApi, miniPhoneTicket, miniPhoneSession, miniPhoneOrigin, startingWechatLogin)
  scope.launch { launch.invoke(this) }
}
