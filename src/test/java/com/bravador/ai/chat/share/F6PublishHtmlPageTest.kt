package com.bravador.ai.chat.share

import android.content.Intent
import com.bravador.ai.StartApp
import com.bravador.ai.chat.ChatScreen
import com.bravador.ai.chat.ChatScreenHarness
import com.bravador.ai.home.clickInWindows
import com.bravador.ai.home.lapseAccessToken
import com.bravador.ai.home.openFromDrawer
import com.bravador.ai.home.sendFromComposer
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.home.windowNodes
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.chat.newController
import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * F6: in the chat screen, a reply's generated page is published from its card, its link shared and the link opens the
 * page; a blank token is refused before any request.
 */
@RunWith(RobolectricTestRunner::class)
class F6PublishHtmlPageTest {
    @Test
    fun refusesABlankToken() = runBlocking {
        val refused = runCatching { ChatHtmlPagePublishApi().publish("html-file", null, null, " ") }.exceptionOrNull()
        assertEquals(ChatHtmlPagePublishError.Unauthorized, (refused as ChatHtmlPagePublishException).error)
    }

    @Test
    fun chatScreenPublishesAGeneratedPage() {
        val token = signIn("13918180618")
        val harness = ChatScreenHarness(newController(), token)
        harness.controller.setDraftText("周末旅行计划做成网页")
        harness.controller.sendMessage(token)
        // The reply's page shows as its card; 发布 publishes its HTML file and hands the page's link to the system share.
        harness.waitForText("发布")
        harness.click("发布")
        harness.waitForText("网页已发布")
        val chooser = shadowOf(harness.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val link = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(harness.texts().toString(), link in harness.texts())
        // The published page's own link (page_url), not the HTML file's.
        assertTrue(link, link.startsWith("https://web.service.example/pages/"))
        val page = OkHttpClient().newCall(Request.Builder().url(link).build()).execute().use { it.body!!.string() }
        assertTrue(page.contains("周末旅行计划"))
    }

    /**
     * In the running app: 创建网页 puts the composer's header up (the mode's label, 退出输入模式); a turn sent in the mode asks
     * for a page; the reply's page card shows (its title, 发布).
     * The question shows as the message display reads it (the mode's label, then its text), live and reopened from the
     * drawer's history, where the chat is listed under the question's text.
     */
    @Test
    @Config(qualifiers = "h1600dp") // a tall screen: the chat's message list is lazy and composes only what is on screen
    fun createsAPageInTheWebPageMode() {
        signInAtHome("13918180619")
        val app = StartApp.launch()
        StartApp.settle()
        StartApp.click(app, "添加附件")
        clickInWindows("创建网页")
        val header = StartApp.screenTexts(app)
        assertTrue(header.toString(), "创建网页" in header && "[desc] 退出输入模式" in header)
        val texts = sendFromComposer(app, "周末旅行计划")
        assertTrue(texts.toString(), "创建网页 周末旅行计划" in texts && "周末旅行计划" in texts && "发布" in texts)
        val reopened = StartApp.launch()
        StartApp.settle()
        openFromDrawer(reopened, "周末旅行计划")
        assertTrue(StartApp.screenTexts(reopened).toString(), "创建网页 周末旅行计划" in StartApp.screenTexts(reopened))
    }

    /** In the running app: the header's 退出输入模式 leaves the 创建网页 mode; the question then sent is plain text, with no page card. */
    @Test
    @Config(qualifiers = "h1600dp")
    fun leavesTheWebPageModeFromTheHeader() {
        signInAtHome("13918180620")
        val app = StartApp.launch()
        StartApp.settle()
        StartApp.click(app, "添加附件")
        clickInWindows("创建网页")
        windowNodes().first { "退出输入模式" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
            .config[SemanticsActions.OnClick].action!!.invoke()
        StartApp.settle(10)
        val left = StartApp.screenTexts(app)
        assertTrue(left.toString(), "创建网页" !in left && "[desc] 退出输入模式" !in left)
        val texts = sendFromComposer(app, "周末旅行计划")
        assertTrue(texts.toString(), "周末旅行计划" in texts && "创建网页 周末旅行计划" !in texts && "发布" !in texts)
    }

    /** The session lapsed at the server before 发布: login is asked for, the card says the publish failed, nothing is shared. */
    @Test
    fun aLapsedSessionAsksForLoginOnPublish() {
        val phone = "13918194232"
        val token = signIn(phone)
        val controller = newController()
        var loginAsked = 0
        val harness = ChatScreenHarness(controller, token) { ChatScreen(controller, { token }, onRequestLogin = { loginAsked++ }) }
        controller.setDraftText("周末旅行计划做成网页")
        controller.sendMessage(token)
        harness.waitForText("发布")
        lapseAccessToken(phone, token)
        harness.click("发布")
        harness.waitForText("发布失败，请稍后重试")
        assertTrue(harness.texts().toString(), "发布失败，请稍后重试" in harness.texts() && "网页已发布" !in harness.texts())
        assertEquals(1, loginAsked)
        assertEquals(null, shadowOf(harness.activity).nextStartedActivity)
    }
}
