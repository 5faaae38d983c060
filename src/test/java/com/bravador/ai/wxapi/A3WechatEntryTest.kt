package com.bravador.ai.wxapi

import com.bravador.ai.auth.AuthStateHolder
import com.bravador.ai.auth.WechatMiniLoginCompletion
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A3: WXEntryActivity takes the mini program's answer for the held login session (its SendAuth answer: A3WechatLoginTest). */
@RunWith(RobolectricTestRunner::class)
class A3WechatEntryTest {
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
