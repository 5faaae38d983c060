package com.bravador.ai.wallet

import com.bravador.ai.StartApp
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.TokenRefreshResponse
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.home.signInAtStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/**
 * M14 from the start: the savings hub's 返现 opens the cashback wallet (balance and its history, WeChat binding, records). Binding
 * needs WeChat's authorisation: without WeChat on the phone the wallet says so and stays unbound (the store's
 * one-argument bind used to send "bind" itself as the authorisation code).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class M14WalletScreenTest {
    @Test
    fun walletOpensFromTheHubAndBindingNeedsWechat() {
        val (token, _) = signInAtHome("13800138141")
        // A cashback order credited to the account: the wallet's balance and its history.
        com.bravador.ai.savings.feedOrder("13800138141", com.bravador.ai.savings.order("jd", "JD-14", "2026-12-01T10:00:00+08:00", "耳机")
            .replace("\"pending\"", "\"credited\""))
        val controller = StartApp.launch()
        StartApp.settle(60)
        StartApp.click(controller, "AI省钱助手")
        textsOnceShown(controller, "返现")
        StartApp.click(controller, "返现")

        val wallet = textsOnceShown(controller, "微信：未绑定")
        assertTrue(wallet.toString(), "可提现 ¥1.20" in wallet && "耳机  ¥1.20" in wallet && "暂无提现记录" in wallet && "绑定微信" in wallet)

        StartApp.click(controller, "绑定微信")
        val refused = textsOnceShown(controller, "请安装或更新微信后重试")
        assertTrue(refused.toString(), "请安装或更新微信后重试" in refused && "微信：未绑定" in refused)
        val api = WalletApi("https://web.app.example", token)
        assertFalse(runBlocking { api.binding() }.bound)

        StartApp.click(controller, "返回")
        val hub = textsOnceShown(controller, "外卖红包")
        assertTrue(hub.toString(), "返现" in hub && "返现钱包" !in hub)
    }

    /** The session's token refreshed while the hub is open (as any refresher saves it): 返现 opens the wallet for the new token. */
    @Test
    fun walletFromTheHubFollowsARefreshedToken() {
        signInAtHome("13918196210")
        val controller = StartApp.launch()
        StartApp.settle(60)
        StartApp.click(controller, "AI省钱助手")
        textsOnceShown(controller, "外卖红包")
        val (fresh, _) = signInAtStandIn("13918196210")
        runBlocking { SessionStore(RuntimeEnvironment.getApplication()).saveTokenRefresh(TokenRefreshResponse(accessToken = fresh, refreshToken = "", expiresIn = 3600)) }
        StartApp.settle(10)
        StartApp.click(controller, "返现")
        val wallet = textsOnceShown(controller, "可提现")
        assertTrue(wallet.toString(), "可提现 ¥0.00" in wallet && "登录状态已变化，请重新进入钱包" !in wallet)
    }

    private fun textsOnceShown(controller: ActivityController<*>, text: String): List<String> {
        repeat(60) {
            StartApp.settle(10)
            StartApp.screenTexts(controller).takeIf { texts -> texts.any { text in it } }?.let { return it }
        }
        return StartApp.screenTexts(controller)
    }
}
