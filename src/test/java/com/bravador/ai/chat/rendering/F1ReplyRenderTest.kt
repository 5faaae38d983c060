package com.bravador.ai.chat.rendering

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import com.bravador.ai.StartApp
import com.bravador.ai.chat.ChatScreen
import com.bravador.ai.chat.ChatScreenHarness
import com.bravador.ai.chat.RatexRenderView
import com.bravador.ai.chat.newController
import com.bravador.ai.chat.rendering.policy.ChatMarkdownRenderPlanner
import chat.render.ChatMarkdownRenderPlanRequest
import chat.render.MarkdownLayoutKey
import chat.render.StreamingTail
import com.bravador.ai.chat.signIn
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * F1 through the chat screen: a reply's markdown goes through its descriptor, the splitter and the layout planner to
 * the app's blocks (a heading, bold text, a numbered list, a code block with its copy action, display formulas), not its
 * source text; a code fence is highlighted for its language. A reply's table carries its toolbar: 复制表格 copies its
 * rows as tab-separated text, 展开表格 shows them in a dialog, 下载表格 saves them as CSV. An inline formula is drawn as a
 * formula in its line.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class F1ReplyRenderTest {
    /** The chat screen of the user signed in as [phone], once the stand-in has answered [prompt]. */
    private fun answered(phone: String, prompt: String): ChatScreenHarness {
        val token = signIn(phone)
        val harness = ChatScreenHarness(newController(), token)
        harness.controller.setDraftText(prompt)
        harness.controller.sendMessage(token)
        harness.pumpUntil { !it.isGenerating && it.messages.size == 2 && !it.messages[1].generating }
        return harness
    }

    @Test
    fun drawsAReplyAsMarkdownBlocks() {
        val token = signIn("13900000082")
        val controller = newController()
        val activity = StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        activity.setContent { ChatScreen(controller, { token }, onRequestLogin = {}) }
        fun pump() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        fun nodes(): List<SemanticsNode> {
            val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
            val root = (content.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
            fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
            return all(root.semanticsOwner.unmergedRootSemanticsNode)
        }
        fun shown() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
        fun SemanticsNode.allTexts(): List<String> =
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.allTexts() }
        pump()
        val prompt = "**重点**\n\n## 小结\n\n```kotlin\nval x = 1\n```\n\n好\n\n\$\$x^{2}+1\$\$"
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!(AnnotatedString(prompt))
        pump()
        nodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && "发送" in it.allTexts() }.config[SemanticsActions.OnClick].action!!()
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            pump()
            val state = controller.uiState.value
            if (!state.isGenerating && state.messages.size == 2 && !state.messages[1].generating) break
            Thread.sleep(20)
        }
        repeat(50) { if (shown().none { it.text == "小结" }) pump() }
        val reply = controller.uiState.value.messages[1].content
        assertTrue(reply, reply.contains("2. ## 小结"))
        val texts = shown()
        val plain = texts.map { it.text }
        assertFalse(plain.toString(), plain.any { "**" in it || "## " in it || "```" in it })
        // The heading, the bold run and the code block are blocks of their own; the list keeps its markers.
        assertTrue(plain.toString(), nodes().any { it.config.getOrNull(SemanticsProperties.Heading) != null && "小结" in it.allTexts() })
        val bold = texts.first { it.text.startsWith("你的问题是：「重点") }
        assertTrue(bold.spanStyles.any { it.item.fontWeight == FontWeight.Bold && bold.text.substring(it.start, it.end) == "重点" })
        assertTrue(plain.toString(), plain.containsAll(listOf("val x = 1", "复制代码", "1.", "6.", "7.", "它有 ${prompt.length} 个字符，分为 7 句。")))
        assertTrue(nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == "chat_markdown_code" })
        // The kotlin fence is highlighted: its keyword and its number in colours of their own.
        fun code() = shown().first { it.text == "val x = 1" }
        repeat(50) { if (code().spanStyles.isEmpty()) { Thread.sleep(20); pump() } }
        assertEquals(listOf("val", "1"), code().spanStyles.map { code().text.substring(it.start, it.end) })
        assertEquals(2, code().spanStyles.map { it.item.color }.distinct().size)
        // 复制代码 puts the block's code on the clipboard.
        nodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && "复制代码" in it.allTexts() }.config[SemanticsActions.OnClick].action!!()
        pump()
        assertEquals("val x = 1", activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())
        // The display formula (in the echoed question and as the list's 7th item) is drawn by the formula view.
        assertTrue(nodes().count { it.config.getOrNull(SemanticsProperties.TestTag) == "chat_markdown_formula" && it.size.height > 0 } == 2)
    }

    /** A finished plain reply planned again with other text of the same length shows the new text, not the old plan's. */
    @Test
    fun plansAPlainReplyAgainWhenItsTextChanges() {
        val layout = MarkdownLayoutKey(896, 2304, 100, 280)
        fun plan(text: String, previous: chat.render.ChatMarkdownRenderPlan?) =
            ChatMarkdownRenderPlanner.planMarkdownRender(ChatMarkdownRenderPlanRequest("reply:segment:0", text, layout, false, false), previous)
        val first = plan("今天天气很好", null)
        val second = plan("明天会下大雨", first)
        assertEquals(listOf("明天会下大雨"), second.units.map { (it as StreamingTail).text })
    }

    /** A reply's reasoning (a think block the model streams) is a thought row: "已思考", which opens its steps. */
    @Test
    fun showsAReplysReasoningUnderItsThoughtHeader() {
        val harness = answered("13900000195", "<think>先比较两种做法</think>哪个好")
        harness.waitForText("已思考")
        // Only the question shows the reasoning's words until the thought opens.
        fun shown() = harness.texts().count { "先比较两种做法" in it }
        assertEquals(harness.texts().toString(), 1, shown())
        harness.click("已思考")
        assertEquals(harness.texts().toString(), 2, shown())
    }

    @Test
    fun drawsAnInlineFormulaInItsLine() {
        val harness = answered("13900000086", "面积是 \$x^{2}+1\$ 平方米")
        fun formulaViews(v: View): List<RatexRenderView> = when (v) {
            is RatexRenderView -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { formulaViews(v.getChildAt(it)) }
            else -> emptyList()
        }
        fun drawn() = formulaViews(harness.activity.window.decorView).filter { it.width > 0 && it.height > 0 }
        val deadline = System.currentTimeMillis() + 10_000
        while (drawn().isEmpty() && System.currentTimeMillis() < deadline) {
            harness.pump()
            Thread.sleep(20)
        }
        // The reply's inline formula is laid out by RaTeX and drawn by the formula view in the text's line.
        assertTrue(harness.texts().toString(), harness.texts().any { it.startsWith("你的问题是：「面积是") })
        assertTrue(drawn().isNotEmpty())
    }

    /** The reply's markdown is planned by the render planner, which mends LaTeX first: a \right that lost its backslash. */
    @Test
    fun repairsAFormulaBeforeDrawingIt() {
        val harness = answered("13900000087", "一半是 \$\\left( x right)\$ 份")
        repeat(50) { if (harness.texts().none { it.startsWith("你的问题是：「一半是") }) harness.pump() }
        val line = harness.texts().first { it.startsWith("你的问题是：「一半是") }
        // The reply's inline formula (its text in the line, which copy takes) is the mended one.
        assertTrue(line, line.contains("\\left( x \\right)"))
    }

    @Test
    fun copiesAndSavesATableFromItsToolbar() {
        val harness = answered("13900000084", "表\n\n| 名称 | 数量 |\n| --- | --- |\n| **红**苹果 | 3 |\n| 梨 | 5 |\n\n好")
        val activity = harness.activity
        fun nodes(): List<SemanticsNode> {
            val root = ((activity.findViewById<ViewGroup>(android.R.id.content)!!).getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
            fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
            return all(root.semanticsOwner.unmergedRootSemanticsNode)
        }
        fun action(label: String) = nodes().first { label in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        repeat(50) { if (nodes().none { "复制表格" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }) harness.pump() }
        assertTrue(harness.texts().containsAll(listOf("表格", "名称", "红苹果", "5")))

        // 复制表格: the table's rows as tab-separated text, a cell's bold run in its place.
        action("复制表格").config[SemanticsActions.OnClick].action!!()
        harness.pump()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)!!
        assertEquals("名称\t数量\n红苹果\t3\n梨\t5", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // 展开表格: the rows in a dialog.
        action("展开表格").config[SemanticsActions.OnClick].action!!()
        harness.pump()
        fun composeRoot(view: View): ViewRootForTest? =
            view as? ViewRootForTest ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }
        val dialog = composeRoot(ShadowDialog.getLatestDialog().window!!.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        fun SemanticsNode.allTexts(): List<String> =
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.allTexts() }
        assertEquals(listOf("名称", "数量", "红苹果", "3", "梨", "5"), dialog.allTexts())

        // 下载表格: the picker is asked for table.csv and the chosen file gets the rows as CSV.
        action("下载表格").config[SemanticsActions.OnClick].action!!()
        harness.pump()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        assertEquals("table.csv", request.intent.getStringExtra(Intent.EXTRA_TITLE))
        val file = File(activity.cacheDir, "table.csv")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        harness.pump()
        assertEquals("\"名称\",\"数量\"\r\n\"红苹果\",\"3\"\r\n\"梨\",\"5\"", file.readText())
    }
}
