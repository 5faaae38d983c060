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

    /** The withdrawal amount rule: yuan typed, fen sent, within the policy's bounds and the balance. */
    @Test
    fun anAmountIsTakenInYuanWithinThePolicy() = runBlocking {
        val funded = WalletApi("https://web.app.example", signIn("13918197701")).account().copy(availableAmountFen = 30000)
        assertEquals(1250L, WithdrawalUtils.parseValidAmount("12.5", funded))
        // The stand-in's policy: 1 to 200 yuan; 250 is above it, 0.5 below it; three decimals are refused.
        assertEquals(listOf(null, null, null), listOf("250", "0.5", "12.345").map { WithdrawalUtils.parseValidAmount(it, funded) })
    }

    private suspend fun codeOf(block: suspend () -> Unit): String? =
        try { block(); null } catch (e: WalletRequestException) { e.code }
}
