package com.bravador.ai.shopping

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.bravador.ai.auth.PhoneLoginResponse
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.StartApp
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.home.signInAtStandIn
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * M7: a JD purchase that needs the JD account: the authorisation activity opens JD's consent page in
 * the browser, JD's callback comes back through the callback activity, and the purchase resumes to
 * its product link.
 */
@RunWith(RobolectricTestRunner::class)
class M7JdAuthorizationTest {
    @Test
    fun authorisesJdThenOpensTheProduct() {
        val (token, activity, consent) = startAuthorisation("13800138107")

        // JD's consent page answers with a redirect back into the app.
        val redirect = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(consent.data.toString()).build()).execute().use { it.header("Location")!! }
        val callback = Robolectric.buildActivity(JdPurchaseCallbackActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).setup()
        val forwarded = shadowOf(callback.get()).nextStartedActivity
        assertEquals(JdPurchaseAuthorizationActivity::class.java.name, forwarded.component?.className)
        activity.newIntent(forwarded).start().resume()
        // The link is JD's mini program with its page; without WeChat the page opens in the browser.
        val product = awaitStarted(activity.get()) { it.data?.host == "jd.stand-in.example" }
        assertEquals("https://jd.stand-in.example/item/p1", product.data.toString())
        assertTrue(activity.get().isFinishing)
        // The resume finished the authorisation: the backend has the JD account, so the app form needs none now.
        assertTrue(runBlocking { ProductSearchApi(null).promotionResult(token, "pt_p1", true) }.value is Ready)
        // Activities outlive a test in the sandbox's process state; both go the way Android ends them.
        activity.pause().stop().destroy()
        callback.destroy()
    }

    /** The app's start keeps a stored JD purchase only for its owner: one left by another account is dropped. */
    @Test
    fun startDropsAnotherAccountsStoredPurchase() {
        signInAtHome("13800138117")
        val store = PendingPurchaseStore(ApplicationProvider.getApplicationContext())
        store.save(JdPendingPurchase(JdPurchaseOwner("another-user", "https://web.acme.example"), "pt_p1", System.currentTimeMillis(),
            Authorization("https://web.exampleapp.example/start?ticket=t1", "t1", "v1")))
        StartApp.launch()
        StartApp.settle(20)
        assertNull(store.load())
    }

    /** JD's answer with a code the backend refuses: the dialog says the authorisation failed, offers 继续购买, and no product opens. */
    @Test
    fun aRefusedAuthorisationCodeKeepsThePurchase() {
        val (token, activity, consent) = startAuthorisation("13918196232")
        StartApp.track(activity)
        val redirect = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(consent.data.toString()).build()).execute().use { it.header("Location")!! }
        val forged = redirect.replace(Regex("code=[^&]+"), "code=jdc_forged")
        val callback = StartApp.track(Robolectric.buildActivity(JdPurchaseCallbackActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(forged))).setup())
        activity.newIntent(shadowOf(callback.get()).nextStartedActivity).start().resume()
        fun dialogTexts(): List<String> {
            fun roots(v: android.view.View): List<androidx.compose.ui.platform.ViewRootForTest> = if (v is androidx.compose.ui.platform.ViewRootForTest) listOf(v)
                else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
            fun all(n: androidx.compose.ui.semantics.SemanticsNode): List<androidx.compose.ui.semantics.SemanticsNode> = listOf(n) + n.children.flatMap(::all)
            return org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { roots(it.window!!.decorView) }
                .flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
                .flatMap { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        }
        val deadline = System.currentTimeMillis() + 15_000
        while ("未能完成京东授权，请重新点击商品购买。" !in dialogTexts() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(20)
        }
        val shown = dialogTexts()
        assertTrue(shown.toString(), "未能完成京东授权，请重新点击商品购买。" in shown && "继续购买" in shown)
        assertTrue(generateSequence { shadowOf(activity.get()).nextStartedActivity }.none { it.data?.host == "jd.stand-in.example" })
        assertTrue(!activity.get().isFinishing)
        // The backend holds no JD account for the user: the app form still asks for it.
        assertTrue(runBlocking { ProductSearchApi(null).promotionResult(token, "pt_p1", true) }.value is Authorization)
    }

    /**
     * Signed in as [phone] with a browser at hand: the product list's purchase asks for the link in the app form, JD wants
     * the account first, and the authorisation activity opens JD's consent page. Returns the token, the paused activity
     * and the consent page's intent.
     */
    private fun startAuthorisation(phone: String): Triple<String, ActivityController<JdPurchaseAuthorizationActivity>, Intent> {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val (token, userId) = signInAtStandIn(phone)
        runBlocking { SessionStore(app).saveLogin(PhoneLoginResponse(userId = userId, accessToken = token, refreshToken = "r", expiresIn = 3600), null) }
        val browser = ComponentName("com.android.chrome", "Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, android.content.IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
        })
        val authorization = runBlocking { ProductSearchApi(null).promotionResult(token, "pt_p1", true) }.value as Authorization
        val pending = JdPendingPurchase(JdPurchaseOwner(userId, "https://web.acme.example"), "pt_p1", System.currentTimeMillis(), authorization)
        val start = Intent(app, JdPurchaseAuthorizationActivity::class.java)
            .putExtra("jd_pending_purchase", Json.encodeToString(JdPendingPurchase.serializer(), pending))
        val activity = Robolectric.buildActivity(JdPurchaseAuthorizationActivity::class.java, start).setup()
        val consent = awaitStarted(activity.get()) { it.data?.host == "web.exampleapp.example" }
        activity.pause().stop()
        return Triple(token, activity, consent)
    }

    private fun awaitStarted(activity: android.app.Activity, match: (Intent) -> Boolean): Intent {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull(match)?.let { return it }
            Thread.sleep(50)
        }
        error("no matching activity started")
    }
}
