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

    /** Polling an order the server does not answer for: retried twice, then reported as a failed query, never paid. */
    @Test
    fun anUnansweredOrderQueryIsRetriedThenFails() = runBlocking {
        val polled = MemberApi().fetchWechatOrder(signIn("13918197702"), "no-such-order")
        assertEquals(listOf(MemberPaymentPollingAction.Retry, MemberPaymentPollingAction.Retry, MemberPaymentPollingAction.QueryFailed),
            (1..3).map { MemberHelper.resolvePollingAction(polled.value?.status, it, false, polled.isSuccess && polled.value != null) })
    }

    @Test
    fun aBlankTokenFailsWithoutARequest() = runBlocking {
        val result = MemberApi().createWechatOrder("", 1, "android")
        assertFalse(result.isSuccess)
        assertEquals(null, result.statusCode)
    }
}
