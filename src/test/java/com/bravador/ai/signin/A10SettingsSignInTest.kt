package com.bravador.ai.signin

import android.content.Context
import com.bravador.ai.StartApp
import com.bravador.ai.auth.PhoneLoginResponse
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.TokenRefreshResponse
import com.bravador.ai.home.signInAtStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stubs.BackendStandIn

/** A10 from the settings hub: the 每日签到 row shows today's status, a tap signs in and the row then reads signed. */
@RunWith(RobolectricTestRunner::class)
class A10SettingsSignInTest {
    @Test
    fun signsInFromTheSettingsHub() {
        StartApp.closeAll()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE)
            .edit().putBoolean("privacy_consent_accepted", true).commit()
        val (token, userId) = signInAtStandIn("13700001010")
        runBlocking {
            SessionStore(app).saveLogin(
                PhoneLoginResponse(userId = userId, accessToken = token, refreshToken = "", expiresIn = 3600),
                TokenRefreshResponse(accessToken = token, refreshToken = "", expiresIn = 3600),
            )
        }
        val controller = StartApp.launch()
        StartApp.settle()
        StartApp.click(controller, "设置")
        StartApp.settle()
        var texts = StartApp.screenTexts(controller)
        assertEquals(texts.toString(), "签到领用量", texts[texts.indexOf("每日签到") + 1])

        ShadowToast.reset()
        StartApp.click(controller, "每日签到")
        StartApp.settle()
        // The usage reward is told.
        assertEquals("签到成功，用量奖励已发放", ShadowToast.getTextOfLatestToast())
        texts = StartApp.screenTexts(controller)
        assertEquals(texts.toString(), "今日已签到", texts[texts.indexOf("每日签到") + 1])
        val status = runBlocking { DailySignInApi().fetchStatus(token) }.value!!
        assertTrue(status.toString(), status.results.single().signInResult == "signed")
    }

    /** The session lapsed while the hub was open: the tap is refused, the server's message is told and the row offers the sign-in again. */
    @Test
    fun refusedSignInIsToldAndCanBeTappedAgain() {
        StartApp.closeAll()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE)
            .edit().putBoolean("privacy_consent_accepted", true).commit()
        val phone = "13918191233"
        val (token, userId) = signInAtStandIn(phone)
        runBlocking {
            SessionStore(app).saveLogin(
                PhoneLoginResponse(userId = userId, accessToken = token, refreshToken = "", expiresIn = 3600),
                TokenRefreshResponse(accessToken = token, refreshToken = "", expiresIn = 3600),
            )
        }
        val controller = StartApp.launch()
        StartApp.settle()
        StartApp.click(controller, "设置")
        StartApp.settle()
        var texts = StartApp.screenTexts(controller)
        assertEquals(texts.toString(), "签到领用量", texts[texts.indexOf("每日签到") + 1])

        (java.net.URL("http://127.0.0.1:${BackendStandIn.ensureStarted()}/__stand-in/lapse-access-tokens?mobile=$phone")
            .openConnection(java.net.Proxy.NO_PROXY) as java.net.HttpURLConnection).run { requestMethod = "POST"; responseCode; disconnect() }
        ShadowToast.reset()
        StartApp.click(controller, "每日签到")
        StartApp.settle()
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast())
        texts = StartApp.screenTexts(controller)
        assertEquals(texts.toString(), "签到领用量", texts[texts.indexOf("每日签到") + 1])
    }
}
