/*
 * Starts a WeChat login by requesting a state value from the server and saving it to private
 * preferences. It then sends a SendAuth request with that state through the WeChat SDK. It returns
 * null on success, or an error message for the user otherwise.
 */
package com.bravador.ai.auth

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI

internal class WechatLoginCoordinator {
    suspend fun android.content.Context.start(
        client: AuthClient,
        baseUrl: String,
        api: IWXAPI,
    ): String? {
        try {
            val response = client.requestWechatStart(baseUrl)
            val start = response.value
            val state = start?.state?.takeIf { response.isSuccess && it.isNotBlank() }
                ?: return response.message ?: "微信登录失败，请重试"
            // commit() writes synchronously, so the state is stored before the WeChat app is
            // launched.
            val saved = getSharedPreferences("wechat_login", Context.MODE_PRIVATE)
                .edit()
                .putString("state", state)
                .putString("origin", "https://web.app.example")
                .commit()
            if (!saved) return "微信登录失败，请重试"
            val request = SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                this.state = state
            }
            if (!api.sendReq(request)) {
                // Clears the saved state so that a failed send leaves no pending login behind.
                getSharedPreferences("wechat_login", Context.MODE_PRIVATE).edit().clear().apply()
                return "微信登录失败，请重试"
            }
            return null
        } finally {
            // Runs on every exit, including thrown errors.
            api.detach()
        }
    }
}
