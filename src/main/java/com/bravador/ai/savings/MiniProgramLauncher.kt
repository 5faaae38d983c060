/*
 * Launches the release build of a WeChat mini program at a destination's username and path, and
 * reports success as a Boolean.
 */
package com.bravador.ai.savings

import android.content.Context
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

internal object MiniProgramLauncher {
    private const val SupportWeChatAppId = "WECHAT_APP_ID_PLACEHOLDER"

    fun launchMiniProgram(
        context: Context,
        destination: SavingsMiniProgramDestination,
    ): Boolean {
        // Any exception thrown by the SDK becomes false through getOrDefault.
        return runCatching {
            val appContext = context.applicationContext
            val api = WXAPIFactory.createWXAPI(appContext, SupportWeChatAppId, true)
            try {
                // Returning false here still runs the finally block, so the API is detached either
                // way.
                if (!api.isWXAppInstalled || !api.registerApp(SupportWeChatAppId)) return@runCatching false
                val req = WXLaunchMiniProgram.Req().apply {
                    userName = destination.username
                    path = destination.path
                    miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                }
                api.sendReq(req)
            } finally {
                // A failure to detach is swallowed, so it cannot replace the result of sendReq.
                runCatching { api.detach() }
            }
        }.getOrDefault(false)
    }
}
