package com.bravador.ai.referral

import com.bravador.ai.analyze.FeatureMeasurement
import com.bravador.ai.analyze.GrowthFeatureMeasurement.Feature
import com.bravador.ai.analyze.GrowthFeatureMeasurement.Source
import com.bravador.ai.analyze.GrowthFeatureMeasurement.Stage
import com.bravador.ai.home.signInAtStandIn
import com.bravador.ai.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.bravador.ai.member.MemberApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** M19: WeChat's answer to a share is matched to it; the share claims the share reward (a usage-reset coupon) once per user. */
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

        // WeChat's answer to the share reaches the pending share through the entry activity.
        var answered = false
        val tracker = ReferralMeasurementTracker.shared
        tracker.pending = PendingReferral("coupon_referral_reward_19", tracker.now(), { answered = true },
            FeatureMeasurement.start(Feature.Referral, Stage.ShareCallback, Source.Wechat))
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        // An answer to another share leaves this one waiting.
        entry.onResp(SendMessageToWX.Resp().apply { errCode = 0; transaction = "another_share" })
        assertTrue(!answered && tracker.pending != null)
        entry.onResp(SendMessageToWX.Resp().apply { errCode = 0; transaction = "coupon_referral_reward_19" })
        assertTrue(answered)
        assertNull(tracker.pending)
    }
}
