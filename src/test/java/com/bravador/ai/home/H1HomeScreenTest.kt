package com.bravador.ai.home

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.text.AnnotatedString
import android.view.ViewGroup
import com.bravador.ai.StartApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** H1: after login the home shows the chat composer; a message gets the model's reply; "网页" switches to the web address bar. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A tall screen: the chat screen's message list is lazy and only composes what is on screen.
@Config(qualifiers = "h1600dp")
class H1HomeScreenTest {
    @Test
    fun chatModeComposerThenWebMode() {
        val (token, userId) = signInAtHome("13800001101")
        val controller = StartApp.launch()
        StartApp.settle()

        // Chat mode: the composer is an edit field; a sent message comes back with the stand-in's streamed reply.
        val root = (StartApp.composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun editField(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsActions.SetText) != null) node else node.children.firstNotNullOfOrNull(::editField)
        editField(root.semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("你好 H1"))
        StartApp.click(controller, "发送")
        StartApp.settle(60)
        val chatTexts = StartApp.screenTexts(controller)
        assertTrue(chatTexts.toString(), chatTexts.any { it == "你好 H1" })
        assertTrue(chatTexts.toString(), chatTexts.any { it != "你好 H1" && it.contains("你好 H1") && !it.startsWith("[edit]") })

        StartApp.click(controller, "网页")
        StartApp.settle()
        val webTexts = StartApp.screenTexts(controller)
        assertTrue(webTexts.toString(), "搜索或输入网址" in webTexts)

        // Back in 对话 the chat last shown comes back with its messages (switchMode(Chat)'s remembered chat). Under
        // Robolectric the switched content is composed but not measured until a layout pass (the view asks for none
        // here), so one is requested; the lazy message list composes its rows only when measured.
        StartApp.click(controller, "对话")
        StartApp.settle()
        root.view.requestLayout()
        StartApp.settle(5)
        val backTexts = StartApp.screenTexts(controller)
        assertTrue(backTexts.toString(), backTexts.any { it == "你好 H1" })
        assertTrue(backTexts.toString(), backTexts.any { it != "你好 H1" && it.contains("你好 H1") && !it.startsWith("[edit]") })
    }
}
