package com.bravador.ai.chat.share

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.StartApp
import com.bravador.ai.chat.ChatMessageRole
import com.bravador.ai.chat.ChatScreen
import com.bravador.ai.chat.ChatScreenHarness
import com.bravador.ai.home.lapseAccessToken
import com.bravador.ai.chat.newController
import com.bravador.ai.chat.sendAndAwait
import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** F4: a share link is created for the chosen messages and opens a page with them; errors keep their kind. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class F4ShareLinkTest {
    @Test
    fun chatScreenCopiesTheLink() {
        val token = signIn("13900000124")
        val controller = newController()
        val question = runBlocking { controller.sendAndAwait(token, "把链接发给朋友") }.messages.first { it.role == ChatMessageRole.User }
        val activity = StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        activity.setContent { ChatScreen(controller, { token }, onRequestLogin = {}) }
        // The screen and the confirmation dialog's window.
        fun nodes(): List<SemanticsNode> {
            fun roots(v: View): List<ViewRootForTest> = if (v is ViewRootForTest) listOf(v)
                else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
            fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
            val windows = listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
            return windows.flatMap(::roots).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
        }
        fun SemanticsNode.texts(): List<String> =
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }
        fun idleUntil(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 30_000
            do {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            } while (!done())
        }
        fun click(label: String) = nodes().last { it.config.getOrNull(SemanticsActions.OnClick) != null && label in it.texts() }
            .config[SemanticsActions.OnClick].action!!()
        idleUntil { true }

        click("分享")
        idleUntil { nodes().flatMap { it.texts() }.contains("已选中 2 条消息") }
        // The selection screen's row for the question: unselected, the link holds the reply only.
        nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == "share-select-${question.id}" }.config[SemanticsActions.OnClick].action!!()
        idleUntil { nodes().flatMap { it.texts() }.contains("已选中 1 条消息") }
        click("复制链接")
        idleUntil { nodes().flatMap { it.texts() }.contains("创建分享链接") }
        click("创建并复制")
        idleUntil { ShadowToast.getTextOfLatestToast() == "链接已复制" }
        val link = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(link.startsWith("https://web.service.example/share/chat/"))
        val page = OkHttpClient().newCall(Request.Builder().url(link).build()).execute().use { it.body!!.string() }
        assertTrue(page.contains("你的问题是：「把链接发给朋友」"))
        assertFalse(page.contains("<p>把链接发给朋友</p>"))
        // 更多: a link too, handed to the system share sheet.
        click("更多")
        idleUntil { nodes().flatMap { it.texts() }.contains("创建并分享") }
        click("创建并分享")
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, shared.startsWith("https://web.service.example/share/chat/") && shared != link)
    }

    /** The session lapsed at the server: 创建并复制 asks for login, and nothing is copied or announced. */
    @Test
    fun aLapsedSessionAsksForLogin() {
        val phone = "13918194231"
        val token = signIn(phone)
        val controller = newController()
        runBlocking { controller.sendAndAwait(token, "把链接发给朋友") }
        var loginAsked = 0
        val screen = ChatScreenHarness(controller, token) { ChatScreen(controller, { token }, onRequestLogin = { loginAsked++ }) }
        lapseAccessToken(phone, token)
        screen.click("分享")
        screen.waitForText("复制链接")
        screen.click("复制链接")
        screen.waitForText("创建并复制")
        screen.click("创建并复制")
        val deadline = System.currentTimeMillis() + 30_000
        while (loginAsked == 0 && System.currentTimeMillis() < deadline) { screen.pump(); Thread.sleep(20) }
        assertEquals(1, loginAsked)
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertEquals(null, (screen.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip)
    }

    @Test
    fun errorsKeepTheirKind() = runBlocking {
        val token = signIn("13900000114")
        fun kindOf(block: suspend () -> Unit): ChatShareLinkError? =
            runCatching { runBlocking { block() } }.exceptionOrNull().let { (it as? ChatShareLinkException)?.error }
        assertEquals(ChatShareLinkError.Unauthorized, kindOf { ChatShareLinkApi().createLink("s1", listOf("m"), " ") })
        assertEquals(ChatShareLinkError.SessionUnavailable, kindOf { ChatShareLinkApi().createLink("no-such-session", listOf("m"), token) })
    }
}
