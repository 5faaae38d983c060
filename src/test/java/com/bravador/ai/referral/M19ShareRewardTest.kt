package com.bravador.ai.referral

import com.bravador.ai.home.signInAtStandIn
import com.bravador.ai.member.MemberApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M19: a share WeChat took claims the share reward (a usage-reset coupon) once per user. */
@RunWith(RobolectricTestRunner::class)
class M19ShareRewardTest {
    @Test
    fun shareClaimGrantsOneCoupon() = runBlocking {
        val (token, userId) = signInAtStandIn("13800138019")
        // A phone's finished device report; off a phone the native root probe cannot run (see M21).
        val phone = InvitationDeviceRisk(listOf(DeviceCheck("root_native", DeviceCheckState.Clear),
            DeviceCheck("android_compatibility_environment", DeviceCheckState.Unsupported)), runtimeChecksEnabled = true)
        val api = CouponReferralApi(deviceReportProvider = { phone })
        api.claimShareReward(token, userId) { true }
        api.claimShareReward(token, userId) { true }
        val coupons = MemberApi().fetchCoupons(token, "", 0, 20, syncWidgets = false).value!!.coupons
        assertEquals(1, coupons.size)
    }
}
