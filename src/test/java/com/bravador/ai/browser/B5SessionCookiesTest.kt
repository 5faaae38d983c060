package com.bravador.ai.browser

import android.webkit.CookieManager
import com.bravador.ai.webview.AndroidBravadorWebViewSession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B5: signing in hands the session to the app's web hosts as cookies; signing out (blank token) overwrites them. */
@RunWith(RobolectricTestRunner::class)
class B5SessionCookiesTest {
    @Test
    fun cookiesHandedOffAndCleared() = runBlocking {
        AndroidBravadorWebViewSession.setSessionCookiesSuspend("tok-123", "u42")
        val cookies = CookieManager.getInstance().getCookie("https://web.app.example/")
        assertTrue(cookies.contains("token=tok-123"))
        assertTrue(cookies.contains("user_id=u42"))
        assertTrue(CookieManager.getInstance().getCookie("https://go.app.example/").contains("managed=tab_browser"))

        AndroidBravadorWebViewSession.setSessionCookiesSuspend("  ", null)
        assertFalse(CookieManager.getInstance().getCookie("https://web.app.example/").orEmpty().contains("tok-123"))
    }
}
