package com.bravador.ai.chat

import android.content.ClipboardManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.chat.multichat.allNodes
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * C15: a reply's 复制 on the chat screen puts its text on the clipboard and says so in the chat toast; 选取文字 selects it,
 * and its handles move the selection's ends.
 */
@RunWith(RobolectricTestRunner::class)
class C15CopyMessageTest {
    @Test
    fun copiesReply() {
        val token = signIn("13900000015")
        val controller = newController()
        val reply = runBlocking { controller.sendAndAwait(token, "复制这段回复") }.messages.last().content
        val screen = ChatScreenHarness(controller, token)
        screen.click("复制")
        val clip = screen.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals(reply, clip.getItemAt(0).text.toString())
        assertTrue("已复制" in screen.texts())
    }

    @Test
    fun selectsReplyText() {
        val token = signIn("13900000115")
        val controller = newController()
        val reply = runBlocking { controller.sendAndAwait(token, "选取这段回复") }.messages.last().content
        val screen = ChatScreenHarness(controller, token)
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
        val token = signIn("13900000215")
        val controller = newController()
        val reply = runBlocking { controller.sendAndAwait(token, "拖动选区的一端") }.messages.last().content
        val screen = ChatScreenHarness(controller, token)
        screen.click("选取文字")
        // The end handle dragged onto the start handle leaves the reply's first characters selected.
        screen.drag("chat-selection-end", "chat-selection-start")
        screen.click("复制")
        val copied = screen.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(copied, copied.isNotEmpty() && copied.length < reply.length && reply.startsWith(copied))
    }

    /** Drags the node tagged [fromTag] by touch (down, moves, up) to the middle of the one tagged [toTag]. */
    private fun ChatScreenHarness.drag(fromTag: String, toTag: String) {
        fun center(tag: String) = allNodes().last { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.boundsInRoot.center
        fun root(v: View): View? = if (v is ViewRootForTest) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        val view = root(activity.window.decorView)!!
        val from = center(fromTag)
        val to = center(toTag)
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
        send(MotionEvent.ACTION_UP, 1f)
    }
}
