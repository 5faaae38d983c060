package com.bravador.ai.auth

import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.MainActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stubs.BackendStandIn

/** A1: SMS-code login against the backend stand-in: code sent, login, code exchange, session saved. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class A1SmsLoginTest {
    private fun openLoginSignedOut(): ActivityController<MainActivity> {
        BackendStandIn.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE).edit().putBoolean("privacy_consent_accepted", true).commit()
        runBlocking { SessionStore(app).clearLogin() }
        val controller = StartApp.launch()
        StartApp.settle()
        return controller
    }

    private fun composeRoot(controller: ActivityController<MainActivity>): ViewRootForTest {
        val content = controller.get().findViewById<ViewGroup>(android.R.id.content)!!
        return (content.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
    }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)

    private fun ViewRootForTest.type(tag: String, text: String) {
        nodes(semanticsOwner.unmergedRootSemanticsNode).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
            .config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        StartApp.settle(5)
    }

    /**
     * On the login screen: a number the server refuses gets its message and no countdown; a wrong code gets
     * the server's message, leaves the user logged out and 登录 ready again.
     */
    @Test
    fun refusedCodeRequestAndWrongCodeAreTold() {
        val app = RuntimeEnvironment.getApplication()
        val controller = openLoginSignedOut()
        val root = composeRoot(controller)
        fun toast(): String? {
            val shown = System.currentTimeMillis() + 10_000
            while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < shown) StartApp.settle(5)
            return ShadowToast.getTextOfLatestToast()
        }
        ShadowToast.reset()
        root.type("login.phone", "23918191230")
        StartApp.click(controller, "获取验证码")
        assertEquals("请输入正确的手机号", toast())
        StartApp.settle(5)
        assertTrue(StartApp.screenTexts(controller).toString(), "获取验证码" in StartApp.screenTexts(controller))

        val phone = "13918191231"
        root.type("login.phone", phone)
        StartApp.click(controller, "获取验证码")
        StartApp.settle(5)
        root.type("login.code", if (BackendStandIn.smsCode(phone) == "000000") "111111" else "000000")
        ShadowToast.reset()
        StartApp.click(controller, "登录")
        StartApp.click(controller, "同意并继续")
        assertEquals("验证码错误或已过期", toast())
        StartApp.settle(5)
        assertFalse(runBlocking { SessionStore(app).snapshot() }.isLoggedIn)
        assertEquals(StartupDestination.Login, controller.get().startupDestinationState().value)
        // 登录 is enabled again (while logging in it is disabled and shows a spinner).
        fun label(n: SemanticsNode) = (listOf(n) + n.children).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        assertTrue(StartApp.screenTexts(controller).toString(), nodes(root.semanticsOwner.unmergedRootSemanticsNode).any {
            it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Disabled) == null && "登录" in label(it)
        })
    }

    /** The same login through the Login destination: the one-tap entry falls back to the SMS screen, which logs in once the agreement is accepted. */
    @Test
    fun loginScreenLogsIn() {
        val app = RuntimeEnvironment.getApplication()
        val controller = openLoginSignedOut()
        val root = composeRoot(controller)
        // The empty fields show their hints.
        assertTrue(StartApp.screenTexts(controller).toString(), StartApp.screenTexts(controller).containsAll(listOf("请输入手机号", "请输入验证码")))
        val phone = "13800138011"
        root.type("login.phone", phone)
        StartApp.click(controller, "获取验证码")
        // The resend countdown runs on the code button and counts down.
        fun countdown() = StartApp.screenTexts(controller).firstNotNullOfOrNull { Regex("(\\d+)秒后重发").matchEntire(it)?.groupValues?.get(1)?.toInt() }
        val shownFirst = countdown()
        val ticked = System.currentTimeMillis() + 5_000 // the countdown's delay runs on the wall clock
        while (countdown() == shownFirst && System.currentTimeMillis() < ticked) StartApp.settle(5)
        assertTrue("$shownFirst -> ${countdown()}", shownFirst != null && countdown() != null && countdown()!! < shownFirst)
        root.type("login.code", BackendStandIn.smsCode(phone)!!)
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
