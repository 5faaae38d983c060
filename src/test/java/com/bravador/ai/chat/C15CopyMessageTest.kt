package com.bravador.ai.chat

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C15: copying a reply puts its text on the clipboard and says so in the chat toast. */
@RunWith(RobolectricTestRunner::class)
class C15CopyMessageTest {
    @Test
    fun copiesReply() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val toast = mutableStateOf("")
        val revision = mutableIntStateOf(0)
        copyChatTextToClipboard(context, toast, revision, "回复正文", "消息")
        copyChatTextToClipboard(context, toast, revision, "第二段", "消息")
        val clip = context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("第二段", clip.getItemAt(0).text.toString())
        assertEquals("已复制" to 2, toast.value to revision.intValue)
    }
}
