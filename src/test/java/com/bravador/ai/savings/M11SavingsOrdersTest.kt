package com.bravador.ai.savings

import org.junit.Assert.assertTrue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.StartApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** M11: the savings hub's 订单 lists the cashback orders of every provider, newest first, searches them and keeps a status tab's. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class M11SavingsOrdersTest {
    @Test
    fun hubOrdersPageListsAndSearches() {
        val controller = openSavingsOrders("13800138114") {
            feedOrder("13800138114", order("jd", "JD-31", "2026-12-01T10:00:00+08:00", "耳机"))
            feedOrder("13800138114", order("meituan", "MT-31", "2026-12-03T10:00:00+08:00", "外卖券"))
        }
        val list = textsOnceShown(controller, "耳机")
        assertTrue(list.toString(), "我的订单" in list && list.indexOf("外卖券") in 0 until list.indexOf("耳机") && "订单号 JD-31" in list)

        onTagged(controller, "savings.orders.search", SemanticsActions.OnClick) { it() }
        onTagged(controller, "savings.orders.search.input", SemanticsActions.SetText) { it(AnnotatedString("MT-31")) }
        val found = textsOnceShown(controller, "外卖券")
        assertTrue(found.toString(), "外卖券" in found && "耳机" !in found)
    }

    /** The status tabs keep the orders of their state: 已退款 shows the refunded order only. */
    @Test
    fun refundedTabShowsOnlyRefundedOrders() {
        val controller = openSavingsOrders("13918197703") {
            feedOrder("13918197703", order("jd", "JD-71", "2026-12-01T10:00:00+08:00", "耳机"))
            feedOrder("13918197703", order("jd", "JD-72", "2026-12-02T10:00:00+08:00", "键盘").replace("\"paid\"", "\"refunded\""))
        }
        textsOnceShown(controller, "耳机")
        com.bravador.ai.StartApp.click(controller, "已退款")
        com.bravador.ai.StartApp.settle(10)
        val refunded = textsOnceShown(controller, "键盘")
        assertTrue(refunded.toString(), "键盘" in refunded && "耳机" !in refunded)
    }

    /** One provider's page is malformed (an order with a negative reward): the others still list, with 订单加载失败 and 重试. */
    @Test
    fun aMalformedProviderPageFailsAloneWithRetry() {
        val controller = openSavingsOrders("13918196234") {
            feedOrder("13918196234", order("jd", "JD-91", "2026-12-01T10:00:00+08:00", "耳机").replace("\"reward_amount_fen\":120", "\"reward_amount_fen\":-120"))
            feedOrder("13918196234", order("meituan", "MT-91", "2026-12-02T10:00:00+08:00", "外卖券"))
        }
        val list = textsOnceShown(controller, "外卖券")
        assertTrue(list.toString(), "外卖券" in list && "订单加载失败，请稍后重试" in list && "重试" in list && "耳机" !in list)
    }
}
