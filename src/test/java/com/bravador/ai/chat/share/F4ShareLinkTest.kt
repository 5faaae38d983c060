package com.bravador.ai.chat.share

import com.bravador.ai.chat.newController
import com.bravador.ai.chat.sendAndAwait
import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F4: a share link is created for the chosen messages and opens a page with them; errors keep their kind. */
@RunWith(RobolectricTestRunner::class)
class F4ShareLinkTest {
    @Test
    fun createsAnOpenableLink() = runBlocking {
        val token = signIn("13900000104")
        val state = newController().sendAndAwait(token, "分享这段对话")
        val ids = state.messages.map { it.id }

        val created = ChatShareLinkApi().createLink(state.sessionId!!, ids, token)
        assertEquals(ids.size, created.sharedMessageCount)
        assertEquals("https://web.service.example/share/chat/${created.shareToken}", created.shareUrl)
        val page = OkHttpClient().newCall(Request.Builder().url(created.shareUrl).build()).execute().use { it.body!!.string() }
        assertTrue(page.contains("分享这段对话"))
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
