package com.bravador.ai.home

import android.app.DownloadManager
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.view.ViewGroup
import com.bravador.ai.StartApp
import com.bravador.ai.chat.newController
import com.bravador.ai.chat.sendAndAwait
import com.bravador.ai.tabbitspace.BravadorSpaceApi
import com.bravador.ai.tabbitspace.BravadorSpaceFileKind
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** H9: the cloud space (Settings -> Bravador Space) lists the user's files, finds them by keyword, previews, downloads and deletes them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class H9CloudSpaceTest {
    /**
     * From the start: 设置 -> Bravador Space lists the files under their date group, 40 a page (加载更多), a keyword narrows the list, a
     * Markdown file previews in the app, 下载 queues the file with its content type, a long press then 删除 deletes the
     * selected file, and 查看对话
 * opens the chat the file came from.
     */
    @Test
    fun fromSettings() {
        val (token, _) = signInAtHome("13900000610")
        val meeting = runBlocking { newController().sendAndAwait(token, "整理周会纪要") }.sessionId
        // 40 older files: the first page (40) ends two of them short.
        (1..40).forEach { uploadToSpace(token, "草稿%02d.txt".format(it), "text/plain", "草稿".toByteArray()) }
        uploadToSpace(token, "会议纪要.md", "text/markdown", "# 周会纪要".toByteArray(), meeting)
        uploadToSpace(token, "旅行照片.png", "image/png", "png".toByteArray())
        val controller = StartApp.launch()
        StartApp.settle()
        openFromDrawer(controller, "设置")
        StartApp.click(controller, "Bravador Space")
        waitFor(controller, "旅行照片.png")
        var texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), "会议纪要.md" in texts && "旅行照片.png" in texts && "今天" in texts)
        // 加载更多: the page after the cursor brings the oldest two.
        assertTrue(texts.toString(), "草稿03.txt" in texts && "草稿02.txt" !in texts)
        StartApp.click(controller, "加载更多")
        waitFor(controller, "草稿01.txt")
        texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), "草稿02.txt" in texts && "草稿01.txt" in texts && "加载更多" !in texts)

        // The search field: a keyword lists only the matching file; cleared, both come back.
        fun search(text: String) = windowNodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        search("旅行")
        repeat(40) { if ("会议纪要.md" in StartApp.screenTexts(controller)) StartApp.settle(10) }
        texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), "旅行照片.png" in texts && "会议纪要.md" !in texts)
        search("")
        waitFor(controller, "会议纪要.md")

        StartApp.click(controller, "会议纪要.md")
        waitFor(controller, "# 周会纪要")
        assertTrue(StartApp.screenTexts(controller).toString(), "# 周会纪要" in StartApp.screenTexts(controller))
        StartApp.click(controller, "关闭")

        val downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java))
        val queued = downloads.requestCount
        StartApp.click(controller, "下载")
        StartApp.settle(40)
        assertEquals(queued + 1, downloads.requestCount)
        // The file's content type goes as its MIME type: the request carries no User-Agent made of it.
        val request = (0L..queued + 1L).mapNotNull { downloads.getRequest(it) }.last()
        assertTrue(shadowOf(request).requestHeaders.toString(), shadowOf(request).requestHeaders.none { it.first == "User-Agent" })

        longClick(controller, "旅行照片.png")
        StartApp.click(controller, "删除")
        StartApp.settle(40)
        texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), "旅行照片.png" !in texts && "会议纪要.md" in texts)
        val left = runBlocking { BravadorSpaceApi().fetchFiles(token, "", BravadorSpaceFileKind.All, null) }.getOrNull()!!.items.map { it.filename }
        assertTrue(left.toString(), "会议纪要.md" == left.first() && "旅行照片.png" !in left)

        // 查看对话 closes the hub and opens the chat the file came from.
        StartApp.click(controller, "查看对话")
        waitFor(controller, "整理周会纪要")
        texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), "整理周会纪要" in texts && "会议纪要.md" !in texts)
    }

    /**
     * A list the server refuses shows the server's own message (its error_message/message/msg), not only the fallback, in
     * place of the list loaded before.
     */
    @Test
    fun refusedListShowsTheServersMessage() {
        val (token, _) = signInAtHome("13918193009")
        uploadToSpace(token, "周报.txt", "text/plain", "周报".toByteArray())
        val controller = StartApp.launch()
        StartApp.settle()
        openFromDrawer(controller, "设置")
        StartApp.click(controller, "Bravador Space")
        waitFor(controller, "周报.txt")
        // The account ends at the server (as A9 ends it elsewhere): the space's next load is refused with 401.
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("https://web.service.example/api/v0/user/cancel")
            .header("Authorization", "Bearer $token").post(ByteArray(0).toRequestBody()).build()).execute().close()
        windowNodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("报告"))
        waitFor(controller, "登录已过期，请重新登录")
        val texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), "登录已过期，请重新登录" in texts && "周报.txt" !in texts)
    }

    /** A file deleted elsewhere since the list loaded: 下载 gets no download URL, says so, and queues nothing. */
    @Test
    fun fileGoneElsewhereIsNotDownloaded() {
        val (token, _) = signInAtHome("13918192301")
        val fileId = uploadToSpace(token, "旧报表.csv", "text/csv", "a,b".toByteArray())
        val controller = StartApp.launch()
        StartApp.settle()
        openFromDrawer(controller, "设置")
        StartApp.click(controller, "Bravador Space")
        waitFor(controller, "旧报表.csv")
        // Another device deletes it.
        assertEquals(listOf("deleted"), runBlocking { BravadorSpaceApi().deleteFiles(token, setOf(fileId)) }!!.results.map { it.status })

        val downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java))
        val queued = downloads.requestCount
        ShadowToast.reset()
        StartApp.click(controller, "下载")
        repeat(40) { if (ShadowToast.getTextOfLatestToast() == null) StartApp.settle(10) }
        assertEquals("文件下载失败，请重试", ShadowToast.getTextOfLatestToast())
        assertEquals(queued, downloads.requestCount)
    }

    private fun waitFor(controller: ActivityController<*>, text: String) {
        repeat(40) { if (text !in StartApp.screenTexts(controller)) StartApp.settle(10) }
    }

    private fun longClick(controller: ActivityController<*>, text: String) {
        val root = (StartApp.composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsActions.OnLongClick) != null &&
                node.children.any { child -> child.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            ) node else node.children.firstNotNullOfOrNull(::find)
        find(root.semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.OnLongClick].action!!.invoke()
        StartApp.settle(10)
    }
}
