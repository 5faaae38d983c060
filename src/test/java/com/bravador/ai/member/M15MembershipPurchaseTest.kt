package com.bravador.ai.member

import app.text.CommonUtils
import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M15: a plan is chosen, the agreement confirmed and a WeChat order made; billing leaves it unpaid. */
@RunWith(RobolectricTestRunner::class)
class M15MembershipPurchaseTest {
    @Test
    fun anOrderForAnUpgradeablePlanStaysUnpaid() = runBlocking {
        val token = signIn("13800138015")
        val api = MemberApi()
        val plan = api.fetchPlans(token).value!!.first { MemberHelper.isUpgradeablePlan(it, "free") }
        assertFalse(api.fetchAgreementConfirmation(token, null).value!!.confirmed)
        assertTrue(api.confirmAgreement(token).isSuccess)

        val order = api.createWechatOrder(token, CommonUtils.toIntOrNull(plan.purchase!!.productSkuId)!!, "android").value!!
        assertTrue(order.codeUrl!!.startsWith("weixin://"))
        val polled = api.fetchWechatOrder(token, order.orderNo!!)
        assertEquals(
            MemberPaymentPollingAction.Pending,
            MemberHelper.resolvePollingAction(polled.value?.status, 0, false, polled.isSuccess),
        )
        assertEquals("free", api.fetchMemberLevel(token, "").value!!.memberLevel)
    }

    @Test
    fun aBlankTokenFailsWithoutARequest() = runBlocking {
        val result = MemberApi().createWechatOrder("", 1, "android")
        assertFalse(result.isSuccess)
        assertEquals(null, result.statusCode)
    }
}
