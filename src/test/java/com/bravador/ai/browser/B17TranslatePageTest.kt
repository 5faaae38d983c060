package com.bravador.ai.browser

import com.bravador.ai.auth.AuthNone
import com.bravador.ai.auth.SuspendCall
import com.bravador.ai.home.lapseAccessToken
import com.bravador.ai.home.webbrowser.WebPageTranslationClient
import com.bravador.ai.home.webbrowser.WebTranslationFailure
import com.bravador.ai.ui.screens.member.clickText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.BackendStandIn

/**
 * B17: page text goes to the translate stream and comes back translated; a rejected token asks to sign in. From the
 * home web mode's page menu, 翻译 offers the languages and translates the page's paragraphs into the chosen one; a
 * reload ends the page's translation.
 */
@RunWith(RobolectricTestRunner::class)
class B17TranslatePageTest {
    /** The page-side script's answers (Robolectric runs no JavaScript): the call that reached the page is answered. */
    private fun HomeWebModePage.answer(call: String, value: String): String {
        val page = shadowOf(page)
        repeat(100) { if ("__bravadorTranslate?.$call(" !in page.lastEvaluatedJavascript.orEmpty()) layOut() }
        val script = page.lastEvaluatedJavascript.orEmpty()
        assertTrue(script, "__bravadorTranslate?.$call(" in script)
        page.lastEvaluatedJavascriptCallback.onReceiveValue(value)
        return script
    }

    /** 更多 -> 翻译, English, 开始翻译: the page's script is started. */
    private fun HomeWebModePage.startTranslatingIntoEnglish() {
        tap("更多")
        tap("翻译")
        clickText(controller, "English")
        clickText(controller, "开始翻译")
        answer("start", "true")
    }

    /** A rejected token (the translated text itself goes through the page menu below). */
    @Test
    fun rejectedTokenAsksToSignIn() = runBlocking {
        BackendStandIn.ensureStarted()
        val client = WebPageTranslationClient(object : SuspendCall { override suspend fun call(accessToken: String) = AuthNone })
        val failure = runCatching { client.translate("你好", "en", "bad-token") }.exceptionOrNull() as WebTranslationFailure
        assertEquals("登录后翻译", failure.message)
        assertTrue(failure.stopsSession)
    }

    /** The access token lapsed while the page showed (its refresh token still good): the paragraph is translated all the same. */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun lapsedSessionIsRefreshedAndThePageTranslated() {
        val phone = "13918195231"
        val home = HomeWebModePage(phone, "https://news.example.com/b17-lapsed")
        lapseAccessToken(phone, home.token)
        home.startTranslatingIntoEnglish()
        home.answer("take", "{\"valid\":true,\"segments\":[{\"id\":\"1\",\"source\":\"早上好。\"}],\"scanning\":false}")
        assertTrue(home.answer("apply", "true").contains("\"translation\":\"[en] 早上好。\""))
    }

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun pageMenuTranslatesThePageIntoTheChosenLanguage() {
        val home = HomeWebModePage("13800001217", "https://news.example.com/b17")
        val page = shadowOf(home.page)
        home.startTranslatingIntoEnglish()
        home.answer("take", "{\"valid\":true,\"segments\":[{\"id\":\"1\",\"source\":\"你好，世界。\"}],\"scanning\":false}")
        // The paragraph went through the app's translation client to the translate stream and onto the page.
        assertTrue(home.answer("apply", "true").contains("\"translation\":\"[en] 你好，世界。\""))
        home.answer("take", "{\"valid\":true,\"segments\":[],\"scanning\":false}")
        home.waitFor("[desc] English, 当前内容已翻译")
        assertTrue(home.texts().toString(), "English" in home.texts() && "停止" in home.texts())
        // 原文 takes the translation off the page and closes the bar.
        home.tap("原文")
        assertTrue(page.lastEvaluatedJavascript.orEmpty().contains("__bravadorTranslate?.restore("))
        assertFalse("停止" in home.texts())
        // A reload gives the tab a new WebView: the translation running on the old one goes with it.
        home.tap("更多")
        home.tap("翻译")
        clickText(home.controller, "开始翻译")
        home.answer("start", "true")
        assertTrue("停止" in home.texts())
        home.tap("更多")
        home.tap("刷新")
        assertFalse(home.texts().toString(), "停止" in home.texts())
    }
}
