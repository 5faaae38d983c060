package com.bravador.ai.home

import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.StartApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** H2 (pin): "置顶" in the drawer pins the older chat at the server; it stands first, also when the drawer reopens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1600dp")
class H2PinHistoryTest {
    @Test
    fun pinnedChatStandsFirst() {
        signInAtHome("13800001193")
        val controller = StartApp.launch()
        StartApp.settle()
        fun root() = (StartApp.composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun all(node: SemanticsNode, match: (SemanticsNode) -> Boolean): List<SemanticsNode> =
            listOf(node).filter(match) + node.children.flatMap { all(it, match) }
        fun nodes(match: (SemanticsNode) -> Boolean) = all(root().semanticsOwner.unmergedRootSemanticsNode, match)
        fun type(text: String) = nodes { it.config.getOrNull(SemanticsActions.SetText) != null }.first()
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        fun clickDesc(desc: String) {
            nodes { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(desc) == true && it.config.getOrNull(SemanticsActions.OnClick) != null }
                .first().config[SemanticsActions.OnClick].action!!.invoke()
            StartApp.settle(20)
        }
        // The drawer rows' titles, in order (each row: title, "置顶"/"取消置顶", "重命名", "删除").
        fun order() = StartApp.screenTexts(controller).zipWithNext().filter { it.second == "置顶" || it.second == "取消置顶" }.map { it.first }

        type("杭州旧对话 H2")
        StartApp.click(controller, "发送")
        StartApp.settle(60)
        clickDesc("打开侧边栏")
        clickDesc("新建对话")
        type("苏州新对话 H2")
        StartApp.click(controller, "发送")
        StartApp.settle(60)

        clickDesc("打开侧边栏")
        assertTrue(order().toString(), order() == listOf("苏州新对话 H2", "杭州旧对话 H2"))
        // The older chat's "置顶" (the second row's).
        nodes { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "置顶" } == true }
            .last().config[SemanticsActions.OnClick].action!!.invoke()
        StartApp.settle(20)
        assertTrue(order().toString(), order() == listOf("杭州旧对话 H2", "苏州新对话 H2"))
        assertTrue(StartApp.screenTexts(controller).toString(), "取消置顶" in StartApp.screenTexts(controller))

        // Reopened, the drawer lists the server's history: the pin was kept there.
        clickDesc("新建对话")
        clickDesc("打开侧边栏")
        assertTrue(order().toString(), order() == listOf("杭州旧对话 H2", "苏州新对话 H2"))
    }
}
