/*
 * Finishes a WeChat mini-program login each time the collected flow emits a completion. The
 * completion is used only when it matches the session held in phoneState and codeState holds a
 * value. No session may be logged in yet, and no finish may be running. The environment key must
 * match the expected one, or the stored state is cleared. The finish result then either saves the
 * login, leaves the state in place for a pending confirmation, or clears everything and marks the
 * flow done.
 */
package com.bravador.ai.auth.carrier.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.bravador.ai.auth.AuthStateHolder
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.WechatMiniLoginCompletion
import kotlinx.coroutines.flow.FlowCollector

/**
 * 登录状态收集器
 */
internal class LoginStateCollector(
    private val repository: SessionStore,
    private val context: Context,
    private val loginService: BravadorAuthApi,
    private val phoneState: MutableState<String?>,
    private val codeState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
    private val envKeyState: MutableState<String?>,
    private val onLoginSuccess: () -> Unit,
    private val doneState: MutableState<Boolean>
) : FlowCollector<WechatMiniLoginCompletion?> {
    override suspend fun emit(loginState: WechatMiniLoginCompletion?) {
        val phone = phoneState.value
        val code = codeState.value
        // Ignores emissions that do not belong to the stored session, for example a completion
        // whose session differs from phoneState's value.
        if (loginState == null || phone == null || code == null || loginState.session != phone) {
            return
        }

        val currentSession = repository.snapshot()
        // Skipping while loadingState is true keeps a second emission from starting a parallel
        // finish request.
        if (currentSession.isLoggedIn || loadingState.value) {
            return
        }

        // 检查环境是否匹配
        val expectedEnvKey = "production|" + "https://web.app.example".trimEnd('/')
        if (envKeyState.value != expectedEnvKey) {
            phoneState.value = null
            codeState.value = null
            envKeyState.value = null
            AuthStateHolder.INSTANCE.clear()
            Toast.makeText(context, "微信登录失败，请重试", Toast.LENGTH_SHORT).show()
            return
        }

        // Set before the request and reset in the finally block, so it is cleared even when the
        // finish call throws.
        loadingState.value = true

        try {
            val deviceUuid = repository.getOrCreateDeviceUuid()
            val completion = loginService.wechatMiniLoginFinish(
                uuid = deviceUuid,
                ticket = code,
                session = phone,
                completionCode = loginState.completionCode
            )

            val finishResponse = completion.value
            val login = finishResponse?.login
            when {
                // Requires a successful call, a "logged_in" status and a non-null login object;
                // any part missing drops to the later branches.
                completion.isSuccess && finishResponse != null && finishResponse.status == "logged_in" && login != null -> {
                    phoneState.value = null
                    codeState.value = null
                    AuthStateHolder.INSTANCE.clear()
                    // Saved as the OAuth WeChat login is (SessionStore.saveWechatLogin): the login tokens,
                    // no sync exchange.
                    if (repository.saveLogin(login, null)) {
                        onLoginSuccess()
                    } else {
                        Toast.makeText(context, "微信登录失败，请重试", Toast.LENGTH_SHORT).show()
                    }
                }
                // Pending keeps phone, code and the AuthStateHolder data, so a later emission can
                // still complete the same session.
                completion.isSuccess && finishResponse?.status == "pending" -> {
                    Toast.makeText(context, "请在微信小程序确认手机号，完成后返回 Lumio", Toast.LENGTH_SHORT).show()
                }
                else -> {
                    phoneState.value = null
                    codeState.value = null
                    AuthStateHolder.INSTANCE.clear()
                    // Unlike the other branches, failure also sets doneState, and the server
                    // message is shown when one is present.
                    doneState.value = true
                    Toast.makeText(context, completion.message ?: "微信登录失败，请重试", Toast.LENGTH_SHORT).show()
                }
            }
        } finally {
            loadingState.value = false
        }
    }
}
