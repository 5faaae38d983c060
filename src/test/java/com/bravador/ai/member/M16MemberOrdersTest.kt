package com.bravador.ai.member

import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M16: the order list and an order's detail; an unpaid WeChat order offers the native payment again. */
@RunWith(RobolectricTestRunner::class)
class M16MemberOrdersTest {
    @Test
    fun listsOrdersAndResumesAnUnpaidOne() = runBlocking {
        val token = signIn("13800138016")
        val api = MemberApi()
        val sku = api.fetchCouponSku(token).value!!.productSkuId
        val created = api.createWechatOrder(token, sku, "android").value!!

        val orders = api.fetchOrders(token, "", 0, 20, null, null).value!!.items
        assertEquals(listOf(created.orderNo), orders.map { it.orderNo })
        val detail = api.fetchOrderDetail(token, "", created.orderNo!!).value!!
        assertEquals("待支付", MemberHelper.getOrderStatusLabel(detail))
        assertEquals(MemberOrderPaymentAction.Native, MemberUtils.paymentAction(detail))

        val resumed = api.resumeOrderPayment(token, "", detail)
        assertTrue(resumed.isSuccess)
        assertEquals(created.orderNo, resumed.value!!.orderNo)
    }
}
