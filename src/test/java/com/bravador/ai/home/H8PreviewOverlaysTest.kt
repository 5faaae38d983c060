package com.bravador.ai.home

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.bravador.ai.tabbitspace.BravadorSpaceApi
import com.bravador.ai.tabbitspace.BravadorSpaceFileKind
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * H8: a reply's generated picture opens the image preview (saved through the download quota and
 * DownloadManager); a reply's link opens the in-app web preview over the home, which closes again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A tall screen: the chat screen's message list is lazy and only composes what is on screen.
@Config(qualifiers = "h1600dp")
class H8PreviewOverlaysTest {
    @Test
    fun imageAndWebPreviews() {
        val app = RuntimeEnvironment.getApplication()
        val controller = openGeneratedPicture("13800001108")
        StartApp.click(controller, "保存图片")
        StartApp.settle(20)
        assertEquals(1, shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount)
        assertTrue(StartApp.screenTexts(controller).toString(), "已开始下载" in StartApp.screenTexts(controller))
        StartApp.click(controller, "关闭")
        assertFalse(StartApp.screenTexts(controller).contains("保存图片"))

        // The reply's 下载图片 is the chat screen's own link, shown once: it asks before saving (C17) and opens no page.
        assertEquals(1, StartApp.screenTexts(controller).count { it == "下载图片" })
        clickLinkIn(controller, "下载图片")
        assertTrue(windowTexts().toString(), "下载将消耗今日的一次下载次数" in windowTexts())
        assertTrue(webViews(controller).isEmpty())
    }

    /** A reply's link opens the in-app web preview over the home, a WebView loading it, which closes again. */
    @Test
    fun replyLinkOpensTheWebPreview() {
        signInAtHome("13800001128")
        val controller = StartApp.launch()
        StartApp.settle()
        // The stand-in's reply repeats the prompt, so the prompt's link is the reply's too.
        sendFromComposer(controller, "看看[资料](https://web.app.example/h8)")
        clickLinkIn(controller, "「看看资料」")
        assertEquals("https://web.app.example/h8", shadowOf(webViews(controller).single()).lastLoadedUrl)
        StartApp.click(controller, "关闭")
        StartApp.settle(10)
        assertTrue(webViews(controller).isEmpty())
    }

    /** A link from another app while a picture's preview covers the home: the preview closes and the linked chat shows. */
    @Test
    fun linkClosesTheImagePreview() {
        val controller = openGeneratedPicture("13918192211")
        assertTrue("保存图片" in StartApp.screenTexts(controller))

        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("bravador://www.app-host.example/mobile/v1/home/chat/send?text=hello%20H8")))
        StartApp.settle(60)
        val texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), "hello H8" in texts && "保存图片" !in texts)
    }

    /** A picture whose file was deleted (from the cloud space) since the reply came: tapping it says so and opens no preview. */
    @Test
    fun deletedPictureIsNotPreviewed() {
        val controller = openGeneratedPicture("13918192304") { token ->
            val api = BravadorSpaceApi()
            val picture = runBlocking { api.fetchFiles(token, "", BravadorSpaceFileKind.All, null) }.getOrNull()!!.items.single()
            runBlocking { api.deleteFiles(token, setOf(picture.fileId)) }
        }
        val texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), "保存图片" !in texts && "文件不存在" in texts)
    }

    private fun webViews(controller: ActivityController<*>): List<WebView> {
        fun walk(view: View): List<WebView> = when (view) {
            is WebView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { walk(view.getChildAt(it)) }
            else -> emptyList()
        }
        return walk(controller.get().window.decorView)
    }

    /** Clicks the link inside the text showing [label]: a clickable without text of its own over that text (laid out first). */
    private fun clickLinkIn(controller: ActivityController<*>, label: String) {
        ((StartApp.composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest).measureAndLayoutForTest()
        val nodes = windowNodes()
        val text = nodes.last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { label in it.text } }.boundsInRoot
        nodes.last { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() && text.contains(it.boundsInRoot.center) }
            .config[SemanticsActions.OnClick].action!!()
        StartApp.settle(20)
    }

    /**
     * Signs [phone] in at the home, makes a picture in image mode ("+" -> 创意生图 -> a template) and opens its preview;
     * [beforeOpen] runs with the access token before the picture is tapped.
     */
    private fun openGeneratedPicture(phone: String, beforeOpen: (String) -> Unit = {}): ActivityController<*> {
        val (token, _) = signInAtHome(phone)
        val controller = StartApp.launch()
        StartApp.settle()
        StartApp.click(controller, "+")
        StartApp.click(controller, "创意生图")
        StartApp.settle(20)
        StartApp.click(controller, "水彩风景")
        StartApp.settle(20)
        StartApp.click(controller, "发送")
        StartApp.settle(60)
        beforeOpen(token)
        StartApp.click(controller, "一幅水彩风格的山间湖泊")
        StartApp.settle(20)
        return controller
    }
}
