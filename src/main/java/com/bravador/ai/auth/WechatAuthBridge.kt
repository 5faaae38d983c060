package com.bravador.ai.auth

import android.content.Context
import android.widget.Toast
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Joins the login screen to the WeChat OAuth round trip: requestAuth starts it through
 * WechatLoginCoordinator (the state WXEntryActivity checks, "wechat_login", and SendAuth); the
 * authorizations WXEntryActivity accepts, and the ones it refuses, come back on AuthEvents as results.
 */
object WechatAuthBridge {
    val results: Flow<WechatAuthResult> = AuthEvents.events.receiveAsFlow()
        .mapNotNull {
            when (it) {
                is Authorized -> WechatAuthResult(code = it.code, state = it.state)
                // A refused authorization comes with no code, which the login screen shows as its failure.
                is WeChatLoginFailed -> WechatAuthResult(code = null, state = null)
                else -> null
            }
        }

    /**
     * Returns the state of the request that was sent, or null when WeChat is missing or the
     * request could not be sent. WechatLoginCoordinator asks the server for the state, stores it
     * and sends SendAuth; a message it returns is shown. Without WeChat the user is asked to install
     * it, as the mini-program login start (WechatLaunchLambda) does.
     */
    suspend fun requestAuth(context: Context): String? {
        val api = WXAPIFactory.createWXAPI(context.applicationContext, "YOUR_WECHAT_APP_ID", true)
        if (!api.isWXAppInstalled || !api.registerApp("YOUR_WECHAT_APP_ID")) {
            api.detach()
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show()
            return null
        }
        val message = with(WechatLoginCoordinator()) {
            context.start(AuthClient(SessionStore(context.applicationContext)), "https://web.service-host.example", api)
        }
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            return null
        }
        return context.getSharedPreferences("wechat_login", Context.MODE_PRIVATE).getString("state", null)
    }

    /** Drops any authorization that is not collected yet. */
    fun reset() {
        while (AuthEvents.events.tryReceive().isSuccess) Unit
    }
}
