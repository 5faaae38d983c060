package com.bravador.ai.signin

import com.bravador.ai.StartApp
import com.bravador.ai.home.openFromDrawer
import com.bravador.ai.home.signInAtHome
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubs.BackendStandIn

/** A10 from the settings hub: the 每日签到 row shows today's status, a tap signs in and the row then reads signed. */
@RunWith(RobolectricTestRunner::class)
class A10SettingsSignInTest {
    /** Signed in as [phone], the settings hub open; its 每日签到 row offers today's sign-in. */
    private fun openHubUnsigned(phone: String): Pair<ActivityController<*>, String> {
        val (token, _) = signInAtHome(phone)
        val controller = StartApp.launch()
        StartApp.settle()
        openFromDrawer(controller, "设置")
        StartApp.settle()
        val texts = StartApp.screenTexts(controller)
        assertEquals(texts.toString(), "签到领用量", texts[texts.indexOf("每日签到") + 1])
        return controller to token
    }

    @Test
    fun signsInFromTheSettingsHub() {
        val (controller, token) = openHubUnsigned("13700001010")

        ShadowToast.reset()
        StartApp.click(controller, "每日签到")
        StartApp.settle()
        // The usage reward is told.
        assertEquals("签到成功，用量奖励已发放", ShadowToast.getTextOfLatestToast())
        val texts = StartApp.screenTexts(controller)
        assertEquals(texts.toString(), "今日已签到", texts[texts.indexOf("每日签到") + 1])
        val status = runBlocking { DailySignInApi().fetchStatus(token) }.value!!
        assertTrue(status.toString(), status.results.single().signInResult == "signed")
    }

    /** The session lapsed while the hub was open: the tap is refused, the server's message is told and the row offers the sign-in again. */
    @Test
    fun refusedSignInIsToldAndCanBeTappedAgain() {
        val phone = "13918191233"
        val (controller, _) = openHubUnsigned(phone)

        (java.net.URL("http://127.0.0.1:${BackendStandIn.ensureStarted()}/__stand-in/lapse-access-tokens?mobile=$phone")
            .openConnection(java.net.Proxy.NO_PROXY) as java.net.HttpURLConnection).run { requestMethod = "POST"; responseCode; disconnect() }
        ShadowToast.reset()
        StartApp.click(controller, "每日签到")
        StartApp.settle()
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast())
        val texts = StartApp.screenTexts(controller)
        assertEquals(texts.toString(), "签到领用量", texts[texts.indexOf("每日签到") + 1])
    }
}
