package com.bravador.ai.review

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.StartApp
import com.bravador.ai.chat.ChatApi
import com.bravador.ai.chat.ChatMessageStatus
import com.bravador.ai.chat.ChatSubMessage
import com.bravador.ai.chat.awaitState
import com.bravador.ai.chat.newController
import com.bravador.ai.chat.signIn
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.ui.screens.member.allNodes
import com.bravador.ai.ui.screens.member.ownTexts
import com.bravador.ai.ui.screens.member.waitForText
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * M23 from the start: a chat reply completed on the home records the rating chance for the signed-in user; the prompt
 * shows over the chat (an app store is installed) once per user, not on the day the user is first seen, and 应用商店
 * opens the store's comment link.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1600dp")
class M23AppReviewPromptTest {
    @Test
    fun replyThenPromptThenStore() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.bbk.appstore"
            longVersionCode = 6000L
            applicationInfo = ApplicationInfo().apply { packageName = "com.bbk.appstore"; enabled = true }
        })
        val (_, userId) = signInAtHome("13800002301")
        val controller = StartApp.launch()
        StartApp.settle()
        assertFalse(allNodes(controller).flatMap { it.ownTexts() }.contains("Bravador 用得怎么样？"))

        val root = (StartApp.composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun editField(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsActions.SetText) != null) node else node.children.firstNotNullOfOrNull(::editField)
        fun send(text: String) {
            editField(root.semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
            StartApp.click(controller, "发送")
        }
        fun sendAndReplied(text: String): List<String> {
            send(text)
            repeat(60) {
                StartApp.settle(10)
                allNodes(controller).flatMap { it.ownTexts() }.takeIf { t -> t.any { it != text && text in it } }?.let { StartApp.settle(20); return allNodes(controller).flatMap { it.ownTexts() } }
            }
            return emptyList()
        }
        // A user first seen today gets no prompt.
        val today = sendAndReplied("今天 M23")
        assertTrue(today.toString(), today.isNotEmpty() && "Bravador 用得怎么样？" !in today)
        // Seeded as the program stores it: first observed on an earlier day.
        assertTrue(AppReviewStore(app, 0).saveObservation(userId, AppReviewRecord(20240101, null, false)))
        send("你好 M23")
        val texts = waitForText(controller, "Bravador 用得怎么样？")
        assertTrue(texts.toString(), "Bravador 用得怎么样？" in texts)

        allNodes(controller).first { n -> n.children.any { "应用商店" in it.ownTexts() } && n.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        StartApp.settle(10)
        val opened = shadowOf(controller.get()).nextStartedActivity
        assertEquals("com.bbk.appstore", opened.`package`)
        assertEquals(Uri.parse("market://details?id=${app.packageName}&th_name=need_comment"), opened.data)
        assertFalse(allNodes(controller).flatMap { it.ownTexts() }.contains("Bravador 用得怎么样？"))
        // Shown once: the record stays consumed, so the next completed reply shows no prompt.
        assertTrue(AppReviewStore(app, 0).loadObservation(userId)!!.consumed)
        val again = sendAndReplied("再问 M23")
        assertTrue(again.toString(), again.isNotEmpty() && "Bravador 用得怎么样？" !in again)
    }

    /** A reply whose run the server ends as cancelled (here stopped from another client) records no rating chance. */
    @Test
    fun cancelledReplyRecordsNoChance() = runBlocking {
        val token = signIn("13800002302")
        val controller = newController()
        controller.setDraftText("请详细介绍一下长江流域的地理和历史。".repeat(60))
        controller.sendMessage(token)
        val roomId = controller.awaitState { it.messages.getOrNull(1)?.content.orEmpty().isNotEmpty() }.sessionId!!
        val api = ChatApi()
        var runId: String? = null
        api.subscribeRoomV3(roomId, token) { event ->
            runId = (event.payload?.get("runs") as? JsonArray)?.firstNotNullOfOrNull { ChatApi.getStringField("run_id", it as? JsonObject) }
            runId == null
        }
        assertTrue(api.sendRunCommand(token, roomId, runId!!, "cancel", "user_stop").isSuccess)
        val state = controller.awaitState { !it.isGenerating && it.messages.none { m -> m.generating } }
        assertEquals(ChatMessageStatus.Cancelled, state.messages[1].subMessages.filterIsInstance<ChatSubMessage>().last().status)
        assertNull(controller.pendingStateFlow.value)
    }
}
