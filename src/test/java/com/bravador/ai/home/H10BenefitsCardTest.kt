package com.bravador.ai.home

import android.content.Context
import com.bravador.ai.StartApp
import com.bravador.ai.auth.PhoneLoginResponse
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.TokenRefreshResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        StartApp.closeAll()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE)
            .edit().putBoolean("privacy_consent_accepted", true).commit()
        app.getSharedPreferences("bravador_chat", Context.MODE_PRIVATE).edit().clear().commit()
        val (token, userId) = signInAtStandIn("13800001110")
        runBlocking {
            SessionStore(app).saveLogin(
                PhoneLoginResponse(userId = userId, accessToken = token, refreshToken = "", expiresIn = 3600),
                TokenRefreshResponse(accessToken = token, refreshToken = "", expiresIn = 3600),
            )
        }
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
