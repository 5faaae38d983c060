package com.bravador.ai.referral

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import java.util.UUID
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** M20: the referral page's injected actions reach the app's router; its navigation messages reach the bridge. */
@RunWith(RobolectricTestRunner::class)
class M20ReferralWebBridgeTest {
    @Test
    fun pageActionsAndNavigationReachTheApp() = runBlocking {
        val page = "https://web.app.example/activity/coupon-referral/app"
        val owner = CouponReferralWebOwner("u-20", "t-20", "https://web.app.example", "tab-20", UUID.randomUUID().toString())
        val script = CouponReferralScripts.buildInjectionScript(owner)!!
        // The link the injected handler opens for the "wallet" button.
        val actionBase = Regex("const actionBase = \"([^\"]+)\"").find(script)!!.groupValues[1]
        val navigation = async(start = CoroutineStart.UNDISPATCHED) { CouponReferralWebRouter.requestFlow.first() }
        assertTrue(CouponReferralWebRouter.routeWebUrl("$actionBase?action=wallet", page, true, true, true, owner) {})
        assertEquals(CouponReferralWebAction.Wallet, navigation.await().action)

        val activity = com.bravador.ai.StartApp.track(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val webView = WebView(activity).also { activity.setContentView(it) }
        webView.loadUrl(page)
        var state: CouponReferralNavigationState? = null
        val trusted = { url: String -> ReferralUrlGuard.isTrustedReferralUrl(url, "https://web.app.example", true, true, true) }
        ReferralJsBridge(webView, trusted) { state = it }
            .postMessage("""{"action":"navigation","view":"rewards","loading":false,"url":"$page"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CouponReferralNavigationState("rewards", false), state)
    }

    /** The drawer's 邀请有礼 opens the page in the home's web tab, whose WebView carries the bridge and the user's script. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun referralEntryTabCarriesBridgeAndScript() {
        val (_, userId) = com.bravador.ai.home.signInAtHome("13800002020")
        val (_, webView) = openReferralTab()
        assertTrue(shadowOf(webView).lastEvaluatedJavascript, "\"userId\":\"$userId\"" in shadowOf(webView).lastEvaluatedJavascript)
        val bridge = shadowOf(webView).getJavascriptInterface("BravadorReferralNavigation") as ReferralJsBridge
        assertTrue(bridge.isAvailable("https://web.app.example/activity/coupon-referral/app"))
        // Another host's page at the referral path gets neither the page script nor the bridge.
        val foreign = "https://web.other.example/activity/coupon-referral/app"
        shadowOf(webView).webViewClient.onPageStarted(webView, foreign, null)
        shadowOf(webView).webViewClient.onPageFinished(webView, foreign)
        assertTrue("__bravadorReferral" !in shadowOf(webView).lastEvaluatedJavascript && !bridge.isAvailable(foreign))
    }

    /** The page's 钱包 link (the injected script's action link, tapped) leaves the tab for the app's cashback wallet. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pageWalletLinkOpensTheWallet() {
        com.bravador.ai.home.signInAtHome("13800002021")
        val (controller, webView) = openReferralTab()
        val actionBase = Regex("const actionBase = \"([^\"]+)\"").find(shadowOf(webView).lastEvaluatedJavascript)!!.groupValues[1]
        val tap = object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse("$actionBase?action=wallet")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        controller.windowFocusChanged(true) // the tap lands on the shown page's window
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, tap))
        com.bravador.ai.StartApp.settle(20)
        val texts = com.bravador.ai.StartApp.screenTexts(controller)
        assertTrue(texts.toString(), "返现钱包" in texts)
        // Its back returns to the page.
        com.bravador.ai.StartApp.click(controller, "返回")
        com.bravador.ai.StartApp.settle(20)
        assertTrue("返现钱包" !in com.bravador.ai.StartApp.screenTexts(controller) && findWebView(controller.get().window.decorView) != null)
    }

    private fun findWebView(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findWebView(g.getChildAt(it)) } }

    /** Starts the app signed in, taps the drawer's 邀请有礼 and loads the referral page in the tab's WebView. */
    private fun openReferralTab(): Pair<org.robolectric.android.controller.ActivityController<com.bravador.ai.MainActivity>, WebView> {
        val controller = com.bravador.ai.StartApp.launch()
        com.bravador.ai.StartApp.settle(60)
        com.bravador.ai.StartApp.click(controller, "邀请有礼")
        com.bravador.ai.StartApp.settle(20)
        val webView = findWebView(controller.get().window.decorView)!!
        val page = "https://web.app.example/activity/coupon-referral/app"
        shadowOf(webView).webViewClient.onPageStarted(webView, page, null)
        shadowOf(webView).webViewClient.onPageFinished(webView, page)
        return controller to webView
    }
}
