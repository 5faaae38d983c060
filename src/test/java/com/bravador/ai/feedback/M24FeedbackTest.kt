package com.bravador.ai.feedback

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.view.ViewGroup
import com.bravador.ai.StartApp
import com.bravador.ai.home.openFromDrawer
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.home.lapseAccessToken
import com.bravador.ai.ui.screens.member.usagePageTexts
import stubs.BackendStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** M24: blank feedback is refused; the settings hub's feedback page sends a complaint with an uploaded image. */
@RunWith(RobolectricTestRunner::class)
class M24FeedbackTest {
    /** Types [text] into the complaint page's content field. */
    private fun typeComplaint(controller: ActivityController<*>, text: String) {
        val root = (StartApp.composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun editField(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsActions.SetText) != null) node else node.children.firstNotNullOfOrNull(::editField)
        editField(root.semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        StartApp.settle(10)
    }

    @Test
    fun blankFeedbackIsRefused() = runBlocking {
        BackendStandIn.ensureStarted()
        val result = FeedbackApi().submit("", "   ", 2, emptyList(), false, "", FeedbackContactType.Email)
        assertFalse(result.isSuccess)
    }

    @Test
    fun settingsFeedbackPageSendsAReportWithAnImage() {
        val controller = openComplaintPage("13800138024").first
        typeComplaint(controller, "页面打不开")
        // An image picked through the 添加图片 tile is uploaded before the report goes out.
        pickAnImage(controller)
        assertTrue(usagePageTexts(controller, "已上传").toString(), "已上传" in usagePageTexts(controller, "已上传"))
        StartApp.click(controller, "提交")
        // Sent, the page goes back to the hub.
        val texts = usagePageTexts(controller, "编辑资料")
        assertTrue(texts.toString(), "编辑资料" in texts && "提交" !in texts)
        // The report names its uploaded image under the wire name file_ids.
        val c = java.net.URL("http://127.0.0.1:${BackendStandIn.ensureStarted()}/__stand-in/feedback").openConnection(java.net.Proxy.NO_PROXY)
        val sent = kotlinx.serialization.json.Json.parseToJsonElement(c.getInputStream().readBytes().decodeToString()) as kotlinx.serialization.json.JsonArray
        val report = sent.last { "页面打不开" in it.toString() } as kotlinx.serialization.json.JsonObject
        assertTrue(report.toString(), (report["file_ids"] as? kotlinx.serialization.json.JsonArray)?.size == 1)
    }

    /** Only spaces typed: 提交 asks for the content (请先填写内容), sends nothing and the page stays. */
    @Test
    fun blankComplaintAsksForItsContent() {
        val controller = openComplaintPage("13918196235").first
        typeComplaint(controller, "   ")
        fun reports() = java.net.URL("http://127.0.0.1:${BackendStandIn.ensureStarted()}/__stand-in/feedback").openConnection(java.net.Proxy.NO_PROXY)
            .getInputStream().use { it.readBytes().decodeToString() }
        val before = reports()
        StartApp.click(controller, "提交")
        StartApp.settle(20)
        assertEquals("请先填写内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(StartApp.screenTexts(controller).toString(), "提交" in StartApp.screenTexts(controller))
        assertEquals(before, reports())
    }

    /** The access token lapsed while the feedback page was open (its refresh token still good): a picked image's upload refreshes it. */
    @Test
    fun imageUploadRefreshesAnExpiredSession() {
        val (controller, token) = openComplaintPage("13918198222")
        lapseAccessToken("13918198222", token)
        pickAnImage(controller)
        val texts = usagePageTexts(controller, "已上传")
        assertTrue(texts.toString(), "已上传" in texts)
    }

    /** Signs in at the home, starts the app and opens 设置 → 反馈与投诉 → 投诉举报; the login's access token with it. */
    private fun openComplaintPage(phone: String): Pair<ActivityController<*>, String> {
        val (token, _) = signInAtHome(phone)
        val controller = StartApp.launch()
        StartApp.settle(60)
        openFromDrawer(controller, "设置")
        usagePageTexts(controller, "反馈与投诉")
        StartApp.click(controller, "反馈与投诉")
        StartApp.click(controller, "投诉举报")
        return controller to token
    }

    /** Picks a small picture through the feedback page's 添加图片 tile (the system picker answers with its file). */
    private fun pickAnImage(controller: ActivityController<*>) {
        val root = (StartApp.composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest
        val shot = java.io.File(controller.get().cacheDir, "shot.png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        fun tile(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.ContentDescription)?.contains("添加图片") == true) node
            else node.children.firstNotNullOfOrNull(::tile)
        fun clickable(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsActions.OnClick) != null) node else node.children.firstNotNullOfOrNull(::clickable)
        clickable(tile(root.semanticsOwner.unmergedRootSemanticsNode)!!)!!.config[SemanticsActions.OnClick].action!!.invoke()
        val shadow = org.robolectric.Shadows.shadowOf(controller.get())
        val picker = shadow.nextStartedActivityForResult
        shadow.receiveResult(picker.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(shot)))
    }
}
