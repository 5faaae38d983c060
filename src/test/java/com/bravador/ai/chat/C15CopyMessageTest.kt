package com.bravador.ai.chat

import android.content.ClipboardManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C15: a reply's 复制 on the chat screen puts its text on the clipboard and says so in the chat toast; 选取文字 selects it. */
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
}
