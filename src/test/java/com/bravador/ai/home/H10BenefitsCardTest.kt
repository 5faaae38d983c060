package com.bravador.ai.home

import com.bravador.ai.StartApp
import com.bravador.ai.signin.DailySignInApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import okhttp3.RequestBody.Companion.toRequestBody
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

    /** The card's daily sign-in row (HomeV2AccountActions): tap to sign in, then it shows signed and can't be tapped. */
    @Test
    fun dailySignInFromTheBenefitsCard() {
        signInAtHome("13800001117")
        val controller = StartApp.launch()
        StartApp.settle(60)
        assertTrue(StartApp.screenTexts(controller).toString(), "每日签到" in StartApp.screenTexts(controller))
        assertFalse("今日已签到" in StartApp.screenTexts(controller))

        StartApp.click(controller, "每日签到")
        StartApp.settle(40)
        val signed = StartApp.screenTexts(controller)
        assertTrue(signed.toString(), "签到成功，用量奖励已发放" in signed && "今日已签到" in signed)
    }

    /** Signed in elsewhere after the card loaded: the server answers already_signed, and the row shows signed, not tappable again. */
    @Test
    fun alreadySignedElsewhereShowsSigned() {
        val (token, _) = signInAtHome("13918198810")
        val controller = StartApp.launch()
        StartApp.settle(60)
        assertFalse(StartApp.screenTexts(controller).toString(), "今日已签到" in StartApp.screenTexts(controller))
        assertTrue(runBlocking { DailySignInApi().signIn(token, "other-device-8810") }.isSuccess)

        StartApp.click(controller, "每日签到")
        StartApp.settle(40)
        val signed = StartApp.screenTexts(controller)
        // The row's own status under its title (the notice says so too).
        assertEquals(signed.toString(), "今日已签到", signed[signed.indexOf("每日签到") + 1])
    }

    /** A sign-in the server refuses (the account ended since the card loaded): its message shows and the row can be tapped again. */
    @Test
    fun refusedSignInCanBeRetried() {
        val (token, _) = signInAtHome("13918192302")
        val controller = StartApp.launch()
        StartApp.settle(60)
        assertTrue(StartApp.screenTexts(controller).toString(), "每日签到" in StartApp.screenTexts(controller))
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("https://web.service.example/api/v0/user/cancel")
            .header("Authorization", "Bearer $token").post(ByteArray(0).toRequestBody()).build()).execute().close()

        StartApp.click(controller, "每日签到")
        StartApp.settle(40)
        val texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), "登录已过期，请重新登录" in texts)
        // Back to Available: the row shows no status text under its title (Signing would show one).
        assertFalse(texts.toString(), texts.getOrNull(texts.indexOf("每日签到") + 1)?.contains("签到") == true)
    }
}
