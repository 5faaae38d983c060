package com.bravador.ai.ui.screens.member

import com.bravador.ai.StartApp
import com.bravador.ai.member.MemberApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * M16 from the start: the remaining-usage page's (设置 -> 剩余用量) 订单 tab lists the account's member orders under a status filter; a
 * reset-coupon order left unpaid (billing answers unpaid) is 待支付, not 已完成.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class M16OrdersTabTest {
    @Test
    fun unpaidOrderIsListedUnderItsFilter() {
        val controller = openUsagePage("13800138161") { token ->
            val api = MemberApi()
            runBlocking { assertTrue(api.createWechatOrder(token, api.fetchCouponSku(token).value!!.productSkuId, "android").isSuccess) }
        }
        usagePageTexts(controller, "当前方案")
        StartApp.click(controller, "订单")
        val all = usagePageTexts(controller, "用量重置券  待支付")
        assertTrue(all.toString(), "用量重置券  待支付" in all)

        StartApp.click(controller, "已完成")
        val completed = usagePageTexts(controller, "暂无订单")
        assertTrue(completed.toString(), "暂无订单" in completed && "用量重置券  待支付" !in completed)

        StartApp.click(controller, "待支付")
        val pending = usagePageTexts(controller, "用量重置券  待支付")
        assertTrue(pending.toString(), "用量重置券  待支付" in pending)
    }
}
