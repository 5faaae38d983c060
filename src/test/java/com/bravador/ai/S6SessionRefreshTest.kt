package com.bravador.ai

import android.content.Context
import android.webkit.CookieManager
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.Failed
import com.bravador.ai.auth.PhoneLoginResponse
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.SessionTokenRefresher
import com.bravador.ai.home.openFromDrawer
import com.bravador.ai.home.signOutFromSettings
import com.bravador.ai.home.signInAtStandIn
import com.bravador.ai.home.typeIntoComposer
import com.bravador.ai.auth.TokenRefreshResponse
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * S6: the loaded session is pushed into the WebView cookies; when the session ends (sign-out or a
 * refused refresh) the shell routes again, to Login, and the cookies are cleared.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class S6SessionRefreshTest {
    @Test
    fun sessionCookiesFollowTheSessionAndAnEndedSessionRoutesToLogin() {
        stubs.BackendStandIn.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE)
            .edit().putBoolean("privacy_consent_accepted", true).commit()
        val (token, userId) = signInAtStandIn("13800002002")
        runBlocking {
            SessionStore(app).saveLogin(
                PhoneLoginResponse(userId = userId, accessToken = token, refreshToken = "refresh-2002", expiresIn = 3600),
                TokenRefreshResponse(accessToken = "sync-2002", refreshToken = "sync-refresh-2002", expiresIn = 3600),
            )
        }
        val controller = StartApp.launch()
        StartApp.settle()
        val activity = controller.get()
        assertEquals(StartupDestination.Home, activity.startupDestinationState().value)
        assertTrue(CookieManager.getInstance().getCookie("https://web.app.example").orEmpty().contains("token=$token"))

        signOutFromSettings(controller)

        assertEquals(StartupDestination.Login, activity.startupDestinationState().value)
        assertFalse(runBlocking { SessionStore(app).snapshot() }.isLoggedIn)
        assertFalse(CookieManager.getInstance().getCookie("https://web.app.example").orEmpty().contains("token=$token"))
    }

    /** A refresh token the server refuses (400) ends the session: the login is cleared and the owner told (MainAppContent then routes to Login). */
    @Test
    fun refusedRefreshEndsTheSession() = runBlocking {
        stubs.BackendStandIn.ensureStarted()
        val store = SessionStore(RuntimeEnvironment.getApplication())
        store.saveLogin(PhoneLoginResponse(userId = "u-13918198801", accessToken = "lapsed-13918198801", refreshToken = "refused-13918198801", expiresIn = 3600), null)
        var expired = false

        val result = SessionTokenRefresher(store, BravadorAuthApi()) { expired = true }.call("lapsed-13918198801")

        assertEquals(Failed("登录已过期，请重新登录", 400), result)
        assertTrue(expired)
        assertFalse(store.snapshot().isLoggedIn)
    }

    /**
     * A lapsed access token beside a good refresh token: the home's first profile load refreshes it, and the
     * shell routes again with the refreshed session, so the hub's 每日签到 row loads with the new token.
     */
    @Test
    fun aSuccessfulRefreshReachesTheHome() {
        com.bravador.ai.home.signInAtHome("13918197211")
        runBlocking {
            val api = BravadorAuthApi()
            api.sendVerificationCode("shell-test-device", "13918197211")
            val login = api.login("13918197211", stubs.BackendStandIn.smsCode("13918197211")!!, "shell-test-device").value!!
            SessionStore(RuntimeEnvironment.getApplication()).saveLogin(login.copy(accessToken = "lapsed-13918197211"), null)
        }
        val controller = StartApp.launch()
        StartApp.settle()
        openFromDrawer(controller, "设置")
        val deadline = System.currentTimeMillis() + 10_000
        while ("签到领用量" !in StartApp.screenTexts(controller) && System.currentTimeMillis() < deadline) StartApp.settle(5)

        val texts = StartApp.screenTexts(controller)
        assertEquals(texts.toString(), "签到领用量", texts.getOrNull(texts.indexOf("每日签到") + 1))
    }

    /**
     * The access token lapses while the home runs (the refresh token stays good): a home chat turn refreshes it for
     * each of its calls, including the room's event stream, and is answered; the session stays.
     */
    @Test
    fun aTokenThatLapsesWhileTheHomeRunsIsRefreshedForAChatTurn() {
        com.bravador.ai.home.signInAtHome("13918197222")
        val store = SessionStore(RuntimeEnvironment.getApplication())
        runBlocking {
            val api = BravadorAuthApi()
            api.sendVerificationCode("shell-test-device", "13918197222")
            val login = api.login("13918197222", stubs.BackendStandIn.smsCode("13918197222")!!, "shell-test-device").value!!
            store.saveLogin(login, null)
        }
        val controller = StartApp.launch()
        StartApp.settle()
        OkHttpClient().newCall(Request.Builder().url("https://web.service.example/__stand-in/lapse-access-tokens?mobile=13918197222")
            .post(ByteArray(0).toRequestBody()).build()).execute().use { assertEquals(200, it.code) }
        typeIntoComposer("你好")
        StartApp.click(controller, "发送")
        val deadline = System.currentTimeMillis() + 10_000
        while ("你的问题是：「你好」。" !in StartApp.screenTexts(controller) && System.currentTimeMillis() < deadline) StartApp.settle(5)

        assertTrue(StartApp.screenTexts(controller).toString(), "你的问题是：「你好」。" in StartApp.screenTexts(controller))
        assertEquals(StartupDestination.Home, controller.get().startupDestinationState().value)
    }
}
