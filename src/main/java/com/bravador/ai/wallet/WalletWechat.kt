/*
 * Connects the wallet to the WeChat SDK. It checks the installed app, opens the merchant transfer
 * view, and runs a login authorization whose code arrives asynchronously through pendingAuth. Each
 * call creates its own API handle and detaches it in finally. authorize waits up to five minutes
 * for pendingAuth's deferred to be completed.
 */
package com.bravador.ai.wallet

import android.content.Context
import android.os.SystemClock
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

object WalletWechat {
    private const val APP_ID = "YOUR_WECHAT_APP_ID"

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Non-null only while an authorize call is in flight; it is the hand-off point between the
     * waiting coroutine and whatever delivers the response.
     */
    var pendingAuth: WalletAuthorization? = null

    fun launchMerchantTransfer(context: Context, invocation: TransferInvocation) {
        // Throws before any request is built when the app is missing or too old.
        ensureWeChatSupported(context)
        val api = WXAPIFactory.createWXAPI(context, APP_ID, true)
        try {
            val request = WXOpenBusinessView.Req().apply {
                businessType = "requestMerchantTransfer"
                query = invocation.toQueryString()
            }
            // A false return from sendReq becomes an IllegalStateException for the caller.
            if (api.sendReq(request).not()) error("未能打开微信，请稍后从原单继续")
        } finally {
            api.detach()
        }
    }

    fun ensureWeChatSupported(context: Context) {
        val api = WXAPIFactory.createWXAPI(context, APP_ID, true)
        try {
            // Fails if the app is absent or its reported API level is below the fixed minimum.
            if (api.isWXAppInstalled.not() || api.wxAppSupportAPI < 671100211) error("请安装或更新微信后重试")
        } finally {
            api.detach()
        }
    }

    suspend fun authorize(context: Context): String {
        // A second authorize while one is pending throws at once instead of replacing the first.
        check(pendingAuth == null) { "微信授权未完成，请重新授权" }
        val api = WXAPIFactory.createWXAPI(context, APP_ID, true)
        val authorization = WalletAuthorization(
            UUID.randomUUID().toString(),
            SystemClock.elapsedRealtime(),
            CompletableDeferred<String>(),
        )
        try {
            check(api.isWXAppInstalled && api.registerApp(APP_ID)) { "请安装或更新微信后重试" }
            // Set before sendReq so that a fast response can already find the entry; the request
            // carries this attempt's fresh random state.
            pendingAuth = authorization
            val request = SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                state = authorization.state
            }
            check(api.sendReq(request)) { "未能打开微信，请稍后从原单继续" }
            // 5 * 60 * 1_000 ms is five minutes; the timeout is turned into a plain error in the
            // catch below.
            return withTimeout(5 * 60 * 1_000L) { authorization.result.await() as String }
        } catch (e: TimeoutCancellationException) {
            error("微信授权未完成，请重新授权")
        } finally {
            authorization.job?.cancel()
            // The identity check clears only this attempt's entry.
            if (pendingAuth === authorization) pendingAuth = null
            api.detach()
        }
    }

}
