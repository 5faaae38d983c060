package com.bravador.ai.referral

import com.bravador.ai.home.signInAtStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M18: the inviter's page gets a code and link; an invitee's login binds the code and awaits the coupon claim. */
@RunWith(RobolectricTestRunner::class)
class M18InviteFriendsTest {
    @Test
    fun inviteeBindsTheInvitersCode() = runBlocking {
        val (inviterToken, inviterId) = signInAtStandIn("13800138018")
        val (token, userId) = signInAtStandIn("13800138118")
        // A phone's finished device report; off a phone the native root probe cannot run (see M21).
        val phone = InvitationDeviceRisk(listOf(DeviceCheck("root_native", DeviceCheckState.Clear),
            DeviceCheck("android_compatibility_environment", DeviceCheckState.Unsupported)), runtimeChecksEnabled = true)
        val api = CouponReferralApi(deviceReportProvider = { phone })

        val invitation = api.shareInvitation(inviterToken, inviterId)
        assertTrue(invitation.url.endsWith("/activity/coupon-referral?invite_code=" + invitation.code))
        assertEquals(500L, invitation.rewardAmounts.signup)
        val typed = CouponReferralUtil.normalizeInviteInput("BRAVADOR_INVITE_V1:coupon_referral:" + invitation.code.lowercase())!!
        assertTrue(api.validateCode(typed).valid)

        val task = api.confirmLogin(token, userId, typed, { true }, null)!!
        val access = api.loadAccess(token, userId)
        assertTrue(access.needsGuide)
        assertFalse(access.canShare)
        assertEquals(task.recordId, access.task!!.recordId)
    }
}
