package com.bravador.ai.auth

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.security.SecureRandom
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Joins the login screen to the WeChat OAuth round trip: requestAuth stores the state the way
 * WXEntryActivity checks it ("wechat_login": state and origin) and sends SendAuth; the
 * authorizations WXEntryActivity accepts come back on AuthEvents as results.
 */
object WechatAuthBridge {
    val results: Flow<WechatAuthResult> = AuthEvents.events.receiveAsFlow()
        .filterIsInstance<Authorized>()
        .map { WechatAuthResult(code = it.code, state = it.state) }

    /**
     * Returns the state of the request that was sent, or null when WeChat is missing or the
     * request could not be sent.
     */
    fun requestAuth(context: Context): String? {
        val api = WXAPIFactory.createWXAPI(context.applicationContext, "YOUR_WECHAT_APP_ID", true)
        try {
            if (!api.isWXAppInstalled || !api.registerApp("YOUR_WECHAT_APP_ID")) return null
            val state = buildString(32) {
                val random = SecureRandom()
                repeat(32) { append("0123456789abcdef"[random.nextInt(16)]) }
            }
            val preferences = context.getSharedPreferences("wechat_login", Context.MODE_PRIVATE)
            // commit() so that the state is stored before WeChat can answer.
            if (!preferences.edit().putString("state", state).putString("origin", "https://web.app.example").commit()) {
                return null
            }
            val request = SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                this.state = state
            }
            if (!api.sendReq(request)) {
                preferences.edit().clear().apply()
                return null
            }
            return state
        } finally {
            api.detach()
        }
    }

    /** Drops any authorization that is not collected yet. */
    fun reset() {
        while (AuthEvents.events.tryReceive().isSuccess) Unit
    }
}
