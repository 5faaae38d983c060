package com.bravador.ai.browser

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.SetCurrentPageDesktopSiteCallback
import com.bravador.ai.StartApp
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserFullscreenOverlay
import com.bravador.ai.home.webbrowser.DesktopSiteHostStore
import com.bravador.ai.home.webbrowser.HomeWebBrowserDesktopSiteNavigationOverride
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * B6: the current page's desktop-site switch remembers the page's host, reloads it with the desktop user agent and
 * page zoom, and switches back; a page without a host is refused.
 */
@RunWith(RobolectricTestRunner::class)
class B6DesktopSiteTest {
    @Test
    fun desktopSitePerHost() {
        val app = RuntimeEnvironment.getApplication()
        val store = DesktopSiteHostStore(app)
        val webView = WebView(app)
        val webViews = mutableStateMapOf("t1" to webView)
        val overrides = mutableMapOf<String, HomeWebBrowserDesktopSiteNavigationOverride>()
        val revision = mutableStateOf(0)
        fun switch(url: String, enabled: Boolean) =
            SetCurrentPageDesktopSiteCallback(HomeWebBrowserTab(id = "t1", url = url), mutableStateMapOf(), store, overrides, revision, emptyMap())(enabled)

        SetCurrentPageDesktopSiteCallback(HomeWebBrowserTab(id = "t1", url = "https://News.Example./a?b=1"), webViews, store, overrides, revision, emptyMap())(true)
        assertEquals(setOf("news.example"), DesktopSiteHostStore(app).loadDesktopSiteHosts())
        assertTrue(overrides.getValue("t1").usesDesktopSite)
        assertEquals("https://News.Example./a?b=1", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.userAgentString.contains("Macintosh"))
        assertTrue(webView.settings.supportZoom())

        switch("about:blank", true)
        assertEquals(1, revision.value)
        switch("https://news.example/other", false)
        assertFalse(overrides.getValue("t1").usesDesktopSite)
        assertTrue(DesktopSiteHostStore(app).loadDesktopSiteHosts().isEmpty())
    }

    /** The home web mode: a page's fullscreen video stands over the window until the page leaves fullscreen. */
    @Test
    fun homeWebModePageVideoGoesFullscreen() {
        val screen = HomeWebModePage("13800002206", "https://video.example.com/b6")
        val video = View(screen.page.context)
        var hidden = false
        shadowOf(screen.page).webChromeClient.onShowCustomView(video, WebChromeClient.CustomViewCallback { hidden = true })
        screen.layOut()
        assertTrue(video.parent?.parent === screen.controller.get().window.decorView)
        shadowOf(screen.page).webChromeClient.onHideCustomView()
        screen.layOut()
        assertNull(video.parent)
        assertTrue(hidden)
    }

    /** The fullscreen overlay for a page's custom view stands over the window, keeping the screen on, until it leaves. */
    @Test
    fun fullscreenOverlayStandsOverTheWindow() {
        val controller = StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup())
        val video = View(controller.get())
        controller.get().setContent { AndroidHomeWebBrowserFullscreenOverlay(video, visible = true, onDismiss = {}) }
        StartApp.settle(5)
        val host = video.parent as View
        assertTrue(host.parent === controller.get().window.decorView && host.keepScreenOn)
        controller.get().setContent {}
        StartApp.settle(5)
        assertNull(host.parent)
    }
}
