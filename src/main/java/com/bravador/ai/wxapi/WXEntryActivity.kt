/*
 * Receives WeChat SDK callbacks, hands each response to the part of the app waiting for it, then
 * returns to MainActivity. onCreate and onNewIntent pass the intent to the SDK, which calls onReq
 * or onResp, and the activity finishes if the SDK does not handle it. onResp checks, in order, for
 * a wallet authorization matched by state or a business-view result, then a mini-program login
 * completion, then a login result tied to state saved in preferences, then a share result matched
 * by transaction id. Responses not handled by then return silently on success or cancel, and show
 * a toast otherwise.
 */
package com.bravador.ai.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.widget.Toast
import com.bravador.ai.logging.AppLogger
import com.bravador.ai.MainActivity
import com.bravador.ai.analyze.GrowthFeatureMeasurement
import com.bravador.ai.auth.AuthEvents
import com.bravador.ai.auth.AuthStateHolder
import com.bravador.ai.auth.Authorized
import com.bravador.ai.auth.WeChatLoginFailed
import com.bravador.ai.auth.WechatMiniLoginCompletion
import com.bravador.ai.referral.ReferralMeasurementTracker
import com.bravador.ai.wallet.WalletWechat
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.serialization.json.Json

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Created on first use. The boolean argument asks the SDK to check the app signature.
     */
    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(
            this,
            "YOUR_WECHAT_APP_ID",
            true
        )
    }

    /**
     * The activity closes if handleIntent returns false or throws.
     */
    private fun dispatch(intent: Intent) {
        try {
            if (!api.handleIntent(intent, this)) finish()
        } catch (e: Exception) {
            finish()
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and delivers the intent to
     * it rather than stacking a new copy. This activity finishes even if that start fails.
     */
    private fun returnToApp() {
        runCatching {
            startActivity(
                Intent(this, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
        }.onFailure { AppLogger.warn("WechatImport") { "return activity unavailable" } }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dispatch(intent)
    }

    override fun onDestroy() {
        // Detaches the SDK handle before the activity is torn down.
        api.detach()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the newest intent for later readers.
        setIntent(intent)
        dispatch(intent)
    }

    override fun onReq(req: BaseReq) = returnToApp()

    override fun onResp(resp: BaseResp) {
        val isAuthResponse = resp is SendAuth.Resp
        // Wallet authorization and business views are answered by returning to the app.
        val handledPayment = if (!isAuthResponse) {
            resp is WXOpenBusinessView.Resp
        } else {
            // A login response belongs to the wallet only when its state equals the pending wallet
            // request's state. Otherwise it falls through to the login path below.
            val pendingAuth = WalletWechat.pendingAuth
            if (pendingAuth != null && resp.state == pendingAuth.state) {
                val result = pendingAuth.result
                val code = resp.code
                // The code is accepted only on ERR_OK, when it is not blank, and within 300,000 ms
                // of the wallet request's start. For example, a reply at 299,999 ms completes with
                // the code, while one at 300,000 ms fails the result.
                if (
                    resp.errCode == BaseResp.ErrCode.ERR_OK &&
                    !code.isNullOrBlank() &&
                    SystemClock.elapsedRealtime() - pendingAuth.started < 300_000L
                ) {
                    result.complete(code)
                } else {
                    result.completeExceptionally(IllegalStateException("微信授权未完成，请重新授权"))
                }
                true
            } else {
                false
            }
        }
        if (handledPayment) {
            returnToApp()
            return
        }

        val isWechatMiniProgramResponse =
            resp is WXLaunchMiniProgram.Resp
        if (isWechatMiniProgramResponse && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            val miniProgramMessage = resp.extMsg
            // The lock on the auth holder makes the token read and the store one step. The
            // completion is ignored if the message is over 1,024 characters, the JSON is
            // malformed, the session differs from the cached token, or completionCode is not 20 to
            // 128 letters, digits, underscores or hyphens. compareAndSet keeps only the first
            // accepted completion.
            synchronized(AuthStateHolder.INSTANCE) {
                val expectedSession = AuthStateHolder.cachedToken
                if (expectedSession != null && miniProgramMessage != null && miniProgramMessage.length <= 1_024) {
                    runCatching {
                        Json.decodeFromString(WechatMiniLoginCompletion.serializer(), miniProgramMessage)
                    }.getOrNull()?.let { completion ->
                        if (
                            completion.isWechatMiniLogin &&
                            completion.session == expectedSession &&
                            completion.completionCode.matches(Regex("^[A-Za-z0-9_-]{20,128}$"))
                        ) {
                            AuthStateHolder.mutableLoginState.compareAndSet(null, completion)
                        }
                    }
                }
            }
        }

        if (isAuthResponse) {
            val events = AuthEvents.events
            // Saved state and origin are cleared before the result is checked, so each saved login
            // attempt is used by one response only. With no saved state, no event is sent.
            val preferences = getSharedPreferences("wechat_login", MODE_PRIVATE)
            val expectedState = preferences.getString("state", null)
            if (expectedState != null) {
                val origin = preferences.getString("origin", null)
                preferences.edit().clear().apply()
                val errCode = resp.errCode
                // A user cancel sends no event and any other error sends WeChatLoginFailed.
                // Success sends Authorized only when the saved origin matches and the response
                // state equals the saved state.
                if (errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
                    if (errCode != BaseResp.ErrCode.ERR_OK) {
                        events.trySend(WeChatLoginFailed())
                    } else {
                        val code = resp.code
                        if (
                            origin == "https://web.app.example" &&
                            resp.state == expectedState &&
                            !code.isNullOrBlank()
                        ) {
                            events.trySend(Authorized(expectedState, code))
                        } else {
                            events.trySend(WeChatLoginFailed())
                        }
                    }
                }
            }
            // Login responses always end here, whatever the outcome.
            returnToApp()
            return
        }

        val isShareResponse = resp is SendMessageToWX.Resp
        if (isShareResponse) {
            val responseId = resp.transaction
            val shared = resp.errCode == BaseResp.ErrCode.ERR_OK
            // Only the pending attempt whose id equals this transaction is finished, and it is
            // cleared so a later response cannot finish it again.
            ReferralMeasurementTracker.shared.pending
                ?.takeIf { it.id == responseId }
                ?.let { attempt ->
                    ReferralMeasurementTracker.shared.pending = null
                    val elapsed = ReferralMeasurementTracker.shared.now() - attempt.started
                    // The window is 0 to 600,000 ms inclusive. At 600,000 ms with ERR_OK the
                    // result is Success and completed() runs. At 600,001 ms, or with a negative
                    // elapsed time, the result is Unavailable whatever the error code.
                    val withinSuccessWindow = elapsed >= 0L && elapsed < 600_001L
                    val result = when {
                        !withinSuccessWindow -> GrowthFeatureMeasurement.Result.Unavailable
                        shared -> GrowthFeatureMeasurement.Result.Success
                        else -> GrowthFeatureMeasurement.Result.Failed
                    }
                    attempt.flow.finish(result)
                    if (shared && withinSuccessWindow) attempt.completed()
                }
        }

        AppLogger.debug("WechatSDK") { "sdk callback type=${resp.type} code=${resp.errCode}" }
        // Success or cancel of any response that was not returned from earlier closes without a
        // message.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK || resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            returnToApp()
            return
        }

        // The toast text depends on the response type, and any other failing type gets the last
        // message.
        val message = if (isShareResponse) {
            "无法打开微信分享，请重试"
        } else if (isWechatMiniProgramResponse) {
            "未能打开微信小程序，请返回后重试"
        } else {
            "微信文件导入失败，请返回后重试"
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        returnToApp()
    }
}
