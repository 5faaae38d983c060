package com.bravador.ai.chat

import android.content.ClipboardManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.chat.multichat.allNodes
import java.net.URLEncoder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * C15: a reply's 复制 on the chat screen puts its text on the clipboard and says so in the chat toast; 选取文字 selects it,
 * and its handles move the selection's ends; a handle held at the list's edge scrolls the list; 搜索网页 opens the
 * reply's web search.
 */
@RunWith(RobolectricTestRunner::class)
class C15CopyMessageTest {
    @Test
    fun copiesReply() {
        val (screen, reply) = answeredOnScreen("13900000015", "复制这段回复")
        screen.click("复制")
        val clip = screen.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals(reply, clip.getItemAt(0).text.toString())
        assertTrue("已复制" in screen.texts())
    }

    @Test
    fun searchesTheWebForAReply() {
        val opened = mutableListOf<String>()
        val (screen, reply) = answeredOnScreen("13900000415", "搜索这段回复") { opened += it }
        screen.click("选取文字")
        screen.click("搜索网页")
        assertEquals(listOf("https://www.bing.com/search?q=" + URLEncoder.encode(reply, "UTF-8")), opened)
        assertFalse("全选" in screen.texts())
    }

    @Test
    fun selectsReplyText() {
        val (screen, reply) = answeredOnScreen("13900000115", "选取这段回复")
        screen.click("选取文字")
        assertTrue("全选" in screen.texts())
        // The selection toolbar's 复制 (drawn over the list, after the rows) copies the selected text and ends the selection.
        screen.click("复制")
        val clip = screen.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals(reply, clip.getItemAt(0).text.toString())
        assertFalse("全选" in screen.texts())
    }

    @Test
    fun dragsTheSelectionEnd() {
        val (screen, reply) = answeredOnScreen("13900000215", "拖动选区的一端")
        screen.click("选取文字")
        // The end handle dragged onto the start handle leaves the reply's first characters selected.
        screen.drag("chat-selection-end", "chat-selection-start")
        screen.click("复制")
        val copied = screen.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(copied, copied.isNotEmpty() && copied.length < reply.length && reply.startsWith(copied))
    }

    @Test
    fun heldHandleScrollsTheList() {
        val (screen, reply) = answeredOnScreen("13900000315", (1..40).joinToString("") { "第${it}句话。" })
        screen.click("选取文字")
        fun replyTop() = screen.allNodes().first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { "你的问题是" in it.text } }.positionInRoot.y
        val before = replyTop()
        // The start handle held just inside the list's bottom edge: the list scrolls and the selection's start follows.
        val list = screen.allNodes().last { it.config.getOrNull(SemanticsProperties.TestTag) == "chat_message_list" }.boundsInRoot
        screen.drag("chat-selection-start", "", Offset(list.center.x, list.bottom - 4f), holdSteps = 20)
        assertTrue("${replyTop()} < $before", replyTop() < before - 100f)
        screen.click("复制")
        val copied = screen.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(copied, copied.isNotEmpty() && copied.length < reply.length && reply.endsWith(copied))
    }

    /** The chat screen (links opened by [onOpenLink]) of a user signed in as [phone], whose [prompt] is answered; and the reply's text. */
    private fun answeredOnScreen(phone: String, prompt: String, onOpenLink: (String) -> Unit = {}): Pair<ChatScreenHarness, String> {
        val token = signIn(phone)
        val controller = newController()
        val reply = runBlocking { controller.sendAndAwait(token, prompt) }.messages.last().content
        return ChatScreenHarness(controller, token) { ChatScreen(controller, { token }, onRequestLogin = {}, onOpenLink = onOpenLink) } to reply
    }

    /**
     * Drags the node tagged [fromTag] by touch (down, moves, up) to the middle of the one tagged [toTag] (or to [toPoint]),
     * holding it there for [holdSteps] pumps before letting go.
     */
    private fun ChatScreenHarness.drag(fromTag: String, toTag: String, toPoint: Offset? = null, holdSteps: Int = 0) {
        fun center(tag: String) = allNodes().last { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.boundsInRoot.center
        fun root(v: View): View? = if (v is ViewRootForTest) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        val view = root(activity.window.decorView)!!
        val from = center(fromTag)
        val to = toPoint ?: center(toTag)
        val downTime = SystemClock.uptimeMillis()
        fun send(action: Int, fraction: Float) {
            val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                from.x + (to.x - from.x) * fraction, from.y + (to.y - from.y) * fraction, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
            pump()
        }
        send(MotionEvent.ACTION_DOWN, 0f)
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, step / 10f)
        repeat(holdSteps) { Thread.sleep(30); pump() }
        send(MotionEvent.ACTION_UP, 1f)
    }
}
