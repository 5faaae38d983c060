package com.bravador.ai.savings

import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** M12: a card of the orders page opens the cashback order's detail; an order the server does not know is reported as not found. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class M12SavingsOrderDetailTest {
    /** An order the server does not know is reported as not found. */
    @Test
    fun anUnknownOrderIsNotFound() = runBlocking {
        val token = signIn("13800138112")
        val store = SavingsOrderDetailStore(SavingsOrderApi("https://web.example", token, "jd")) { true }
        store.load("JD-404")
        assertEquals("未找到该订单，请稍后刷新重试", store.errorMessage.value)
    }

    @Test
    fun tappedOrderCardShowsItsDetail() {
        val controller = openSavingsOrders("13800138115") {
            feedOrder("13800138115", order("jd", "JD-41", "2026-12-05T10:00:00+08:00", "显示器"))
        }
        textsOnceShown(controller, "显示器")
        clickHolding(controller, "显示器")
        val detail = textsOnceShown(controller, "返现金额")
        assertTrue(detail.toString(), "订单详情" in detail && "显示器" in detail && "1.20元" in detail && "我的订单" !in detail)
    }
}
