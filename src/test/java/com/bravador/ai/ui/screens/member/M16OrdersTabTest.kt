package com.bravador.ai.ui.screens.member

import android.view.View
import android.view.ViewGroup
import com.bravador.ai.StartApp
import com.bravador.ai.member.MemberApi
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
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
        usagePageTexts(controller, "本周剩余用量")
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

    /** Tapping an order on the 订单 tab loads its detail (GET orders/{order_no}) and shows it. */
    @Test
    fun tappedOrderShowsItsDetail() {
        var orderNo = ""
        val controller = openUsagePage("13800138163") { token ->
            val api = MemberApi()
            runBlocking { orderNo = api.createWechatOrder(token, api.fetchCouponSku(token).value!!.productSkuId, "android").value!!.orderNo.orEmpty() }
        }
        usagePageTexts(controller, "本周剩余用量")
        StartApp.click(controller, "订单")
        waitForText(controller, "用量重置券  待支付")
        clickText(controller, "用量重置券  待支付")
        val detail = waitForText(controller, "订单详情")
        assertTrue(detail.toString(), "订单号 $orderNo" in detail && "支付方式 微信支付" in detail)
    }

    /**
     * A reset coupon bought on the page (重置券 -> 购买, the agreement first) shows its WeChat code; billing leaves it
     * unpaid, so the 订单 tab lists it 待支付 and 继续支付 shows the code of that order again.
     */
    @Test
    fun boughtCouponStaysUnpaidAndItsPaymentContinues() {
        var token = ""
        val controller = openUsagePage("13800138162") { token = it }
        usagePageTexts(controller, "本周剩余用量")
        StartApp.click(controller, "重置券")
        waitForText(controller, "购买用量重置券 ¥6.00")
        clickText(controller, "购买用量重置券 ¥6.00")
        waitForText(controller, "同意并继续")
        clickText(controller, "同意并继续")
        val code = waitForText(controller, "微信扫码支付")
        assertTrue(code.toString(), "用量重置券  ¥6.00" in code && code.any { it.startsWith("二维码有效期至") })
        clickText(controller, "关闭")

        StartApp.click(controller, "订单")
        waitForText(controller, "用量重置券  待支付")
        clickText(controller, "继续支付")
        val again = waitForText(controller, "微信扫码支付")
        assertTrue(again.toString(), "用量重置券  ¥6.00" in again && "重置券已到账" !in again)
        // The payment went on for that order: the account still has the one order.
        assertEquals(1, runBlocking { MemberApi().fetchOrders(token, "", 0, 20, null, null) }.value!!.items.size)
    }
}

/** The nodes of the page and of its shown dialogs (their own windows). */
internal fun allNodes(controller: ActivityController<*>): List<SemanticsNode> {
    fun roots(v: View): List<ViewRootForTest> =
        if (v is ViewRootForTest) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
    val windows = listOf(controller.get().window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
    return windows.flatMap(::roots).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
}

internal fun SemanticsNode.ownTexts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

internal fun waitForText(controller: ActivityController<*>, text: String): List<String> {
    repeat(60) {
        StartApp.settle(10)
        allNodes(controller).flatMap { it.ownTexts() }.takeIf { text in it }?.let { return it }
    }
    return allNodes(controller).flatMap { it.ownTexts() }
}

internal fun clickText(controller: ActivityController<*>, text: String) {
    val nodes = allNodes(controller)
    (nodes.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && text in it.ownTexts() + it.children.flatMap { c -> c.ownTexts() } }
        ?: throw AssertionError("no clickable \"$text\" in ${nodes.flatMap { it.ownTexts() }}")).config[SemanticsActions.OnClick].action!!.invoke()
    StartApp.settle(10)
}
