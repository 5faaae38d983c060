package com.bravador.ai.chat

import com.bravador.ai.auth.AuthNone
import com.bravador.ai.auth.SuspendCall
import com.bravador.ai.home.webbrowser.WebPageTranslationClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C14: a long message is translated in 3000-character pieces, in order, and joined back. */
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
}
