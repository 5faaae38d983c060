package com.bravador.ai.browser

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.app.Activity
import android.app.AlertDialog
import android.widget.FrameLayout
import com.bravador.ai.webview.CoroutineSupport
import com.bravador.ai.webview.ExternalNavigationWebView
import com.bravador.ai.webview.IntentFallbackParser
import com.bravador.ai.webview.NoWebViewMarker
import com.bravador.ai.webview.RequestExternalApp
import com.bravador.ai.webview.WebViewDialogController
import navigation.ActionCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/**
 * B23: an intent:// link goes to the app that takes it (from a home tab); with no such app its browser fallback URL
 * is used; intent links aiming at local schemes or without ";end" are refused.
 */
@RunWith(RobolectricTestRunner::class)
class B23ExternalAppLinksTest {
    @Test
    fun intentLinksAreReadOrRefused() {
        val link = "intent://item?id=42#Intent;scheme=corvexapp;package=com.example.other;" +
            "S.browser_fallback_url=https%3A%2F%2Fwww.example.com%2Fitem;end"
        assertEquals(RequestExternalApp(link), IntentFallbackParser.parseUrl(link))
        assertSame(CoroutineSupport, IntentFallbackParser.parseUrl("https://www.example.com/"))
        assertSame(NoWebViewMarker, IntentFallbackParser.parseUrl("intent://x#Intent;scheme=javascript;end"))
        assertNull(IntentFallbackParser.sanitizeUrl("intent://x#Intent;scheme=corvexapp;package=a"))
        // Opening the app or the fallback: the home tab case below.
    }

    /** The page's confirm prompt: "open" runs the launch; a refusal suppresses later prompts until the page reloads. */
    @Test
    fun promptConfirmsAndRefusalSuppresses() {
        val controller = com.bravador.ai.StartApp.track(Robolectric.buildActivity(Activity::class.java).setup())
        val root = FrameLayout(controller.get()).also(controller.get()::setContentView)
        val webView = ExternalNavigationWebView(controller.get()).also(root::addView)
        webView.loadUrl("https://www.example.com/shop")
        controller.windowFocusChanged(true)
        val prompts = WebViewDialogController(webView)
        WebViewDialogController.controllers[webView] = java.lang.ref.WeakReference(prompts)
        val link = "intent://item#Intent;scheme=corvexapp;end"
        var opened = 0
        val open = object : ActionCallback { override fun invoke(): Any? = opened++ }
        prompts.requestDialog(link, "打开外部应用？", open)
        ShadowLooper.idleMainLooper()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, opened)

        prompts.requestDialog(link, "打开外部应用？", open)
        ShadowLooper.idleMainLooper()
        val refused = ShadowAlertDialog.getLatestAlertDialog()
        refused.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        ShadowAlertDialog.reset()
        prompts.requestDialog(link, "打开外部应用？", open)
        ShadowLooper.idleMainLooper()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        webView.reload()
        prompts.requestDialog(link, "打开外部应用？", open)
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertEquals(1, opened)
    }

    /** The home web mode's tab: an intent link with no app loads its web fallback in the tab; with the app, the app opens. */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun homeWebModeTabOpensAppLinks() {
        val screen = HomeWebModePage("13800001223", "https://shop.example.com/b23")
        val link = "intent://item?id=7#Intent;scheme=corvexapp;package=com.example.other;" +
            "S.browser_fallback_url=https%3A%2F%2Fwww.example.com%2Fitem7;end"
        val request = object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val client = shadowOf(screen.page).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(screen.page, request))
        assertEquals("https://www.example.com/item7", shadowOf(screen.page).lastLoadedUrl)

        val other = ComponentName("com.example.other", "com.example.other.Main")
        shadowOf(screen.controller.get().packageManager).apply {
            addActivityIfNotPresent(other)
            addIntentFilterForActivity(other, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("corvexapp")
            })
        }
        assertTrue(client.shouldOverrideUrlLoading(screen.page, request))
        val started = shadowOf(screen.controller.get()).nextStartedActivity
        assertEquals("corvexapp://item?id=7" to "com.example.other", started.dataString to started.`package`)
    }
}
