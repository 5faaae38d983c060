package com.bravador.ai.member

import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M15's rules below the plans page (M15MembershipPlanScreenTest buys a plan): payment polling and a blank token. */
@RunWith(RobolectricTestRunner::class)
class M15MembershipPurchaseTest {
    /** Polling an order the server does not answer for: retried twice, then reported as a failed query, never paid. */
    @Test
    fun anUnansweredOrderQueryIsRetriedThenFails() = runBlocking {
        val polled = MemberApi().fetchWechatOrder(signIn("13918197702"), "no-such-order")
        assertEquals(listOf(MemberPaymentPollingAction.Retry, MemberPaymentPollingAction.Retry, MemberPaymentPollingAction.QueryFailed),
            (1..3).map { MemberHelper.resolvePollingAction(polled.value?.status, it, false, polled.isSuccess && polled.value != null) })
    }

    /** An order whose status_str is blank reads its order_status_str: the paid order is seen as paid. */
    @Test
    fun aBlankStatusTextGivesWayToTheOrderStatus() {
        val order = Json.decodeFromString(RawMemberWechatOrder.serializer(), """{"status_str":"","order_status_str":"paid"}""")
        assertEquals("paid", order.toMemberWechatOrder().status)
    }

    @Test
    fun aBlankTokenFailsWithoutARequest() = runBlocking {
        val result = MemberApi().createWechatOrder("", 1, "android")
        assertFalse(result.isSuccess)
        assertEquals(null, result.statusCode)
    }
}
