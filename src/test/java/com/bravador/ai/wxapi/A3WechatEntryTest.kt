package com.bravador.ai.wxapi

import com.bravador.ai.auth.AuthStateHolder
import com.bravador.ai.auth.WechatAuthBridge
import com.bravador.ai.auth.WechatMiniLoginCompletion
import com.bravador.ai.auth.WechatAuthResult
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A3: WXEntryActivity hands WeChat's answer for the stored login state over to the login screen. */
@RunWith(RobolectricTestRunner::class)
class A3WechatEntryTest {
    @Test
    fun entryActivityHandsOverTheAuthorization() = runBlocking {
        com.bravador.ai.StartApp.closeAll() // login screens of earlier tests would take the answer
        RuntimeEnvironment.getApplication().getSharedPreferences("wechat_login", 0).edit()
            .putString("state", "s-1").putString("origin", "https://web.app.example").commit()
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        entry.onResp(SendAuth.Resp().apply { errCode = 0; state = "s-1"; code = "wx-code-entry" })
        assertEquals(WechatAuthResult("wx-code-entry", "s-1"), withTimeout(2000) { WechatAuthBridge.results.first() })
    }

    /** The mini program's completion message in the names of the completion's serializer (snake case) is taken. */
    @Test
    fun entryActivityTakesTheMiniProgramCompletion() {
        com.bravador.ai.StartApp.closeAll()
        AuthStateHolder.INSTANCE.clear()
        AuthStateHolder.cachedToken = "mini-session-1"
        val code = "done_0123456789abcdefgh"
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        entry.onResp(WXLaunchMiniProgram.Resp().apply {
            errCode = 0
            extMsg = "{\"wechat_mini_login\":true,\"session\":\"mini-session-1\",\"completion_code\":\"$code\"}"
        })
        assertEquals(WechatMiniLoginCompletion(true, "mini-session-1", code), AuthStateHolder.loginState.value)
        AuthStateHolder.INSTANCE.clear()
    }
}
