package com.bravador.ai.savings

import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M11: the cashback order list merges each provider's pages, newest first. */
@RunWith(RobolectricTestRunner::class)
class M11SavingsOrdersTest {
    @Test
    fun listsOrdersOfEveryProviderNewestFirst() = runBlocking {
        val token = signIn("13800138111")
        feedOrder("13800138111", order("jd", "JD-1", "2026-12-01T10:00:00+08:00", "耳机"))
        feedOrder("13800138111", order("jutuike", "JT-1", "2026-12-03T10:00:00+08:00", "外卖券"))
        feedOrder("13800138111", order("jd", "JD-2", "2026-12-02T10:00:00+08:00", "键盘"))
        val state = SavingsOrderListState(listOf("jd", "meituan", "jutuike"), { true }) { provider, cursor ->
            SavingsOrderApi("https://web.example", token, provider).list(cursor)
        }
        state.load()
        assertEquals(listOf("JT-1", "JD-2", "JD-1"), state.orders.value.map { it.orderNo })
        assertEquals("已付款", state.orders.value.first().getOrderStatusLabel())
        assertNull(state.errorMessage.value)
    }
}
