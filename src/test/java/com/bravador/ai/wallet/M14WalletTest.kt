package com.bravador.ai.wallet

import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M14: wallet balance and history, binding WeChat, and a withdrawal the balance does not cover. */
@RunWith(RobolectricTestRunner::class)
class M14WalletTest {
    @Test
    fun bindsWechatAndRefusesAnUncoveredWithdrawal() = runBlocking {
        val api = WalletApi("https://web.app.example", signIn("13800138014"))
        val account = api.account()
        assertEquals(0L, account.availableAmountFen)
        assertTrue(account.withdrawalPolicy!!.enabled)
        assertTrue(api.logs(null).items.isEmpty())
        assertFalse(api.binding().bound)
        assertEquals("wechat_not_bound", codeOf { api.apply(PendingWithdrawal("req1", 100)) })

        assertTrue(api.bind("wechat-auth-code").bound)
        assertEquals("微信用户", api.binding().nickname)
        assertEquals("insufficient_balance", codeOf { api.apply(PendingWithdrawal("req2", 100)) })
    }

    private suspend fun codeOf(block: suspend () -> Unit): String? =
        try { block(); null } catch (e: WalletRequestException) { e.code }
}
