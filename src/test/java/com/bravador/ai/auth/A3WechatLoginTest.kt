package com.bravador.ai.auth

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.Signature
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.MainActivity
import com.bravador.ai.StartApp
import com.bravador.ai.StartupDestination
import com.bravador.ai.startupDestinationState
import com.bravador.ai.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.bravador.ai.auth.carrier.ui.LoginStateCollector
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.BackendStandIn

/**
 * A3: a WeChat account the server doesn't know needs a phone: the bind ticket opens the mini
 * program's phone page, its completion finishes the login, and the same WeChat code then logs in
 * directly. The mini-program login starts on the same page with flow=login.
 */
@RunWith(RobolectricTestRunner::class)
class A3WechatLoginTest {
    @Test
    fun bindsAPhoneThenLogsIn() = runBlocking {
        BackendStandIn.ensureStarted()
        val api = BravadorAuthApi()
        val store = SessionStore(RuntimeEnvironment.getApplication())
        // The login takes only a state the server issued for this device (WechatLoginCoordinator's start).
        suspend fun state() = AuthClient(store).requestWechatStart("https://web.service-host.example").value!!.state
        val device = store.getOrCreateDeviceUuid()
        val first = api.wechatLogin(device, state(), "wx-code-a3").value!!
        assertEquals("bind_required", first.status)

        val start = api.wechatMiniPhoneStart("a3-device", first.bindTicket!!).value!!
        assertEquals("pages/phone-bind/index?session=${start.session}&flow=bind", start.miniProgramPath)
        // The code the mini program hands back through WXEntryActivity.
        val completion = OkHttpClient().newCall(Request.Builder()
            .url("https://web.service.example/__stand-in/wechat-completion?session=${start.session}").build()).execute().use { it.body!!.string() }
        val finish = api.wechatMiniLoginFinish("a3-device", first.bindTicket!!, start.session, completion)
        assertEquals("logged_in", finish.value?.status)
        assertTrue(finish.value!!.login!!.accessToken!!.isNotBlank())

        assertEquals("logged_in", api.wechatLogin(device, state(), "wx-code-a3").value?.status)
        val mini = api.wechatMiniLoginStart("a3-device").value!!
        assertTrue(mini.miniProgramPath.endsWith("&flow=login"))
    }

    /** The mini-program login's completion (LoginStateCollector) finishes the held session and saves the login. */
    @Test
    fun miniProgramCompletionSavesTheLogin() = runBlocking {
        BackendStandIn.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        val store = SessionStore(app)
        store.clearLogin()
        val api = BravadorAuthApi()
        val start = api.wechatMiniLoginStart(store.getOrCreateDeviceUuid()).value!!
        val completion = OkHttpClient().newCall(Request.Builder()
            .url("https://web.service.example/__stand-in/wechat-completion?session=${start.session}").build()).execute().use { it.body!!.string() }
        val session = mutableStateOf<String?>(start.session)
        var signedIn = false
        LoginStateCollector(store, app, api, session, mutableStateOf(start.ticket), mutableStateOf(false),
            mutableStateOf("production|https://web.app.example"), { signedIn = true }, mutableStateOf(false))
            .emit(WechatMiniLoginCompletion(true, start.session, completion))
        assertTrue(signedIn)
        assertTrue(store.snapshot().isLoggedIn)
        assertEquals(null, session.value)
    }

    /**
     * The login screen's 微信登录 (with WeChat installed): WechatLoginCoordinator asks the server for
     * the state and sends SendAuth; WeChat's answer through WXEntryActivity logs the bound account in.
     */
    @Test
    fun loginScreenWechatButtonLogsIn() {
        BackendStandIn.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE).edit().putBoolean("privacy_consent_accepted", true).commit()
        val store = SessionStore(app)
        runBlocking {
            store.clearLogin()
            // A WeChat account with a bound phone.
            val api = BravadorAuthApi()
            val device = store.getOrCreateDeviceUuid()
            val ticket = api.wechatLogin(device, AuthClient(store).requestWechatStart("https://web.service-host.example").value!!.state, "wx-code-a3-screen").value!!.bindTicket!!
            val session = api.wechatMiniPhoneStart(device, ticket).value!!.session
            val completion = OkHttpClient().newCall(Request.Builder()
                .url("https://web.service.example/__stand-in/wechat-completion?session=$session").build()).execute().use { it.body!!.string() }
            api.wechatMiniLoginFinish(device, ticket, session, completion)
        }
        val (controller, prefs) = tapWechatLogin(app)
        // The authorization request that went to WeChat carries the stored state, which WeChat hands back.
        val sent = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.packageName == "com.tencent.mm" }
        assertEquals(prefs.getString("state", null), sent.getStringExtra("_wxapi_sendauth_req_state"))
        StartApp.track(Robolectric.buildActivity(WXEntryActivity::class.java).create()).get()
            .onResp(SendAuth.Resp().apply { errCode = 0; state = prefs.getString("state", null); code = "wx-code-a3-screen" })
        val done = System.currentTimeMillis() + 20_000
        while (controller.get().startupDestinationState().value != StartupDestination.Home && System.currentTimeMillis() < done) StartApp.settle(5)

        assertEquals(StartupDestination.Home, controller.get().startupDestinationState().value)
        assertTrue(runBlocking { store.snapshot() }.isLoggedIn)
    }

    /** WeChat refusing the authorization (WXEntryActivity's WeChatLoginFailed) is told on the login screen, which stays. */
    @Test
    fun refusedWechatAuthorizationIsShown() {
        BackendStandIn.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE).edit().putBoolean("privacy_consent_accepted", true).commit()
        runBlocking { SessionStore(app).clearLogin() }
        val (controller, prefs) = tapWechatLogin(app)
        ShadowToast.reset()
        StartApp.track(Robolectric.buildActivity(WXEntryActivity::class.java).create()).get()
            .onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED; state = prefs.getString("state", null) })
        val done = System.currentTimeMillis() + 10_000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < done) StartApp.settle(5)

        assertEquals("微信登录失败，请重试", ShadowToast.getTextOfLatestToast())
        assertEquals(StartupDestination.Login, controller.get().startupDestinationState().value)
    }

    /** Without WeChat on the phone, 微信登录 asks for it to be installed and the login screen stays. */
    @Test
    fun wechatLoginWithoutWechatAsksToInstallIt() {
        BackendStandIn.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE).edit().putBoolean("privacy_consent_accepted", true).commit()
        runBlocking { SessionStore(app).clearLogin() }
        val controller = openSmsLogin()
        ShadowToast.reset()
        StartApp.click(controller, "微信登录")
        val done = System.currentTimeMillis() + 10_000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < done) StartApp.settle(5)

        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
        assertEquals(StartupDestination.Login, controller.get().startupDestinationState().value)
    }

    /**
     * Starts the app and waits for the login screen the app settles on without a SIM: the one-tap screen comes first
     * (正在获取本机号码, its 微信登录 behind the agreement dialog) until the carrier's number prefetch, answered on a
     * worker thread, fails and the SMS screen takes over; a tap on the one-tap screen is dropped with it.
     */
    private fun openSmsLogin(): ActivityController<MainActivity> {
        val controller = StartApp.launch()
        val shown = System.currentTimeMillis() + 20_000
        while ("获取验证码" !in StartApp.screenTexts(controller) && System.currentTimeMillis() < shown) StartApp.settle(5)
        return controller
    }

    /** With WeChat installed, starts the app and taps 微信登录 until the login's state is sent to WeChat. */
    private fun tapWechatLogin(app: Application): Pair<ActivityController<MainActivity>, SharedPreferences> {
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(Signature(signature)) })
        val controller = openSmsLogin()
        StartApp.click(controller, "微信登录")
        val prefs = app.getSharedPreferences("wechat_login", Context.MODE_PRIVATE)
        val sent = System.currentTimeMillis() + 20_000
        while (prefs.getString("state", null) == null && System.currentTimeMillis() < sent) StartApp.settle(5)
        return controller to prefs
    }
}
