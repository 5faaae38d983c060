package com.bravador.ai.auth

import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.auth.carrier.ui.LoginStateCollector
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        val first = api.wechatLogin("a3-device", "state-1", "wx-code-a3").value!!
        assertEquals("bind_required", first.status)

        val start = api.wechatMiniPhoneStart("a3-device", first.bindTicket!!).value!!
        assertEquals("pages/phone-bind/index?session=${start.session}&flow=bind", start.miniProgramPath)
        // The code the mini program hands back through WXEntryActivity.
        val completion = OkHttpClient().newCall(Request.Builder()
            .url("https://web.service.example/__stand-in/wechat-completion?session=${start.session}").build()).execute().use { it.body!!.string() }
        val finish = api.wechatMiniLoginFinish("a3-device", first.bindTicket!!, start.session, completion)
        assertEquals("logged_in", finish.value?.status)
        assertTrue(finish.value!!.login!!.accessToken!!.isNotBlank())

        assertEquals("logged_in", api.wechatLogin("a3-device", "state-2", "wx-code-a3").value?.status)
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
}
