package com.bravador.ai.member

import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M17: the usage summary and records, and the reset coupons (none yet for a new account). */
@RunWith(RobolectricTestRunner::class)
class M17UsageQuotaTest {
    @Test
    fun readsUsageAndCoupons() = runBlocking {
        val token = signIn("13800138017")
        val api = MemberApi()
        val summary = api.fetchUsageSummary(token, "", "Asia/Shanghai", notifyWidget = false).value!!
        assertEquals("free", summary.effectiveMemberLevel)
        assertTrue(api.fetchUsageRecords(token, "", "Asia/Shanghai").value!!.records.isEmpty())
        assertTrue(api.fetchCoupons(token, "", 0, 20, syncWidgets = false).value!!.coupons.isEmpty())
        // Using a coupon the account does not hold fails.
        assertFalse(api.useCoupon(token, "", "no-such-coupon").value?.useResult == "success")
    }
}
