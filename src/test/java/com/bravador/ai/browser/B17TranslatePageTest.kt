package com.bravador.ai.browser

import com.bravador.ai.auth.AuthNone
import com.bravador.ai.auth.SuspendCall
import com.bravador.ai.chat.signIn
import com.bravador.ai.home.webbrowser.WebPageTranslationClient
import com.bravador.ai.home.webbrowser.WebTranslationFailure
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B17: page text goes to the translate stream and comes back translated; a rejected token asks to sign in. */
@RunWith(RobolectricTestRunner::class)
class B17TranslatePageTest {
    @Test
    fun translateCurrentPageText() = runBlocking {
        val token = signIn("13800000917")
        val client = WebPageTranslationClient(object : SuspendCall { override suspend fun call(accessToken: String) = AuthNone })
        assertEquals("[en] 你好，世界。这是一段页面文字。", client.translate("你好，世界。这是一段页面文字。", "en", token))
        val failure = runCatching { client.translate("你好", "en", "bad-token") }.exceptionOrNull() as WebTranslationFailure
        assertEquals("登录后翻译", failure.message)
        assertTrue(failure.stopsSession)
    }
}
