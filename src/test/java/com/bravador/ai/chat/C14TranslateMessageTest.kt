package com.bravador.ai.chat

import com.bravador.ai.auth.AuthNone
import com.bravador.ai.auth.SuspendCall
import com.bravador.ai.home.webbrowser.WebPageTranslationClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * C14: a long message is translated in 3000-character pieces, in order, and joined back; a reply's 翻译 on the chat
 * screen translates it into the language picked in its dialog.
 */
@RunWith(RobolectricTestRunner::class)
class C14TranslateMessageTest {
    @Test
    fun translatesInPieces() = runBlocking {
        val token = signIn("13900000014")
        val translator = WebPageTranslationClient(object : SuspendCall { override suspend fun call(accessToken: String) = AuthNone })
        val text = "一".repeat(3000) + "二".repeat(500)
        val translated = ChatTextTranslator.translateWebPage(translator, text, "en", token)
        assertEquals("[en] " + "一".repeat(3000) + "[en] " + "二".repeat(500), translated)
    }

    @Test
    fun translatesReplyFromScreen() {
        val token = signIn("13700000114")
        val controller = newController()
        val reply = runBlocking { controller.sendAndAwait(token, "翻译这段回复") }.messages.last().content
        val screen = ChatScreenHarness(controller, token)
        screen.click("翻译")
        screen.click("English")
        screen.click("开始翻译")
        screen.waitForText("[English] $reply")
        assertTrue("[English] $reply" in screen.texts())
    }

    /** A translation the server refuses (a lapsed sign-in, 401, no refresh) shows why in the dialog instead of a text. */
    @Test
    fun refusedTranslationSaysWhy() {
        val controller = newController()
        val reply = runBlocking { controller.sendAndAwait(signIn("13918195514"), "翻译失败的回复") }.messages.last().content
        val screen = ChatScreenHarness(controller, "expired")
        screen.click("翻译")
        screen.click("开始翻译")
        screen.waitForText("登录后翻译")
        assertTrue(screen.texts().toString(), "登录后翻译" in screen.texts() && screen.texts().none { "] $reply" in it })
    }
}
