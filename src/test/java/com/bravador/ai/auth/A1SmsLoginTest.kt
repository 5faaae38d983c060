package com.bravador.ai.auth

import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.StartApp
import com.bravador.ai.StartupDestination
import com.bravador.ai.startupDestinationState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import stubs.BackendStandIn

/** A1: SMS-code login against the backend stand-in: code sent, login, code exchange, session saved. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class A1SmsLoginTest {
    @Test
    fun wrongCodeLeavesTheUserLoggedOut() = runBlocking {
        BackendStandIn.ensureStarted()
        val store = SessionStore(RuntimeEnvironment.getApplication())
        store.clearLogin() // the session DataStore outlives a test in the same sandbox
        val login = LoginController(BravadorAuthApi(), store)
        login.sendCode("13800138002")

        val result = login.login("13800138002", "000000x")

        assertFalse(result.isSuccess)
        assertEquals("验证码错误或已过期", result.message)
        assertFalse(store.snapshot().isLoggedIn)
    }

    /** The same login through the Login destination: the one-tap entry falls back to the SMS screen, which logs in once the agreement is accepted. */
    @Test
    fun loginScreenLogsIn() {
        BackendStandIn.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE).edit().putBoolean("privacy_consent_accepted", true).commit()
        runBlocking { SessionStore(app).clearLogin() }
        val controller = StartApp.launch()
        StartApp.settle()
        val content = controller.get().findViewById<ViewGroup>(android.R.id.content)!!
        val root = (content.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        fun type(tag: String, text: String) {
            nodes(root.semanticsOwner.unmergedRootSemanticsNode).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
                .config[SemanticsActions.SetText].action!!(AnnotatedString(text))
            StartApp.settle(5)
        }
        val phone = "13800138011"
        type("login.phone", phone)
        StartApp.click(controller, "获取验证码")
        // The resend countdown runs on the code button and counts down.
        fun countdown() = StartApp.screenTexts(controller).firstNotNullOfOrNull { Regex("(\\d+)秒后重发").matchEntire(it)?.groupValues?.get(1)?.toInt() }
        val shownFirst = countdown()
        val ticked = System.currentTimeMillis() + 5_000 // the countdown's delay runs on the wall clock
        while (countdown() == shownFirst && System.currentTimeMillis() < ticked) StartApp.settle(5)
        assertTrue("$shownFirst -> ${countdown()}", shownFirst != null && countdown() != null && countdown()!! < shownFirst)
        type("login.code", BackendStandIn.smsCode(phone)!!)
        StartApp.click(controller, "登录")
        StartApp.settle()
        // The agreement is not accepted yet: its dialog asks first, and its confirm logs in.
        assertFalse(runBlocking { SessionStore(app).snapshot() }.isLoggedIn)
        StartApp.click(controller, "同意并继续")
        StartApp.settle()

        val session = runBlocking { SessionStore(app).snapshot() }
        assertTrue(session.isLoggedIn)
        // The exchanged OAuth tokens are kept apart as the sync tokens.
        assertTrue(session.syncAccessToken.isNotBlank())
        assertEquals(StartupDestination.Home, controller.get().startupDestinationState().value)
    }
}
