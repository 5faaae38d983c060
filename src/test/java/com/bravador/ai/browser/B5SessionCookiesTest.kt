package com.bravador.ai.browser

import com.bravador.ai.home.signOutFromSettings
import android.webkit.CookieManager
import com.bravador.ai.StartApp
import com.bravador.ai.home.signInAtHome
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * B5: the app started signed in hands the session to the app's web hosts as cookies; 退出登录 in the settings hub
 * (a blank token) overwrites them.
 */
@RunWith(RobolectricTestRunner::class)
class B5SessionCookiesTest {
    @Test
    fun cookiesHandedOffAndCleared() {
        val (token, userId) = signInAtHome("13918195220")
        val controller = StartApp.launch()
        StartApp.settle()
        val cookies = CookieManager.getInstance().getCookie("https://web.app.example/")
        assertTrue(cookies.toString(), cookies.orEmpty().contains("token=$token"))
        assertTrue(cookies.contains("user_id=$userId"))
        assertTrue(cookies.contains("SAPISID=$userId"))
        assertTrue(CookieManager.getInstance().getCookie("https://go.app.example/").contains("managed=tab_browser"))

        signOutFromSettings(controller)
        assertFalse(CookieManager.getInstance().getCookie("https://web.app.example/").orEmpty().contains(token))
    }
}
