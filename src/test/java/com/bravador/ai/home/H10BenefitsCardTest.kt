package com.bravador.ai.home

import com.bravador.ai.StartApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * H10: the home shows the member rows of the benefits card (会员计划, no Pro badge for a free account) and,
 * while the referral activity is open to the account, the coupon-referral entry, which opens the referral
 * page in the home's web tab.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class H10BenefitsCardTest {
    @Test
    fun referralEntryOpensTheReferralPage() {
        val (token, userId) = signInAtHome("13800001110")
        val controller = StartApp.launch()
        StartApp.settle(60)

        val texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), "会员计划" in texts && "邀请有礼" in texts)
        assertFalse(texts.toString(), "Pro" in texts)

        StartApp.click(controller, "邀请有礼")
        StartApp.settle(20)
        val web = StartApp.screenTexts(controller)
        assertTrue(web.toString(), "[edit] https://web.app.example/activity/coupon-referral/app" in web)
    }
}
