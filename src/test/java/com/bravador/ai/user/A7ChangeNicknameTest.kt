package com.bravador.ai.user

import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.StartApp
import com.bravador.ai.home.openFromDrawer
import com.bravador.ai.home.signInAtHome
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A7: a valid nickname is saved and shown in the profile; a refused one is explained. */
@RunWith(RobolectricTestRunner::class)
class A7ChangeNicknameTest {
    /** Through the app: settings -> 编辑资料 -> 昵称, a refused name shows why, a valid one is saved and listed. */
    @Test
    fun changesTheNicknameInSettings() {
        val (token, _) = signInAtHome("13800001177")
        val controller = StartApp.launch()
        StartApp.settle()
        openFromDrawer(controller, "设置")
        StartApp.click(controller, "编辑资料")
        assertTrue(StartApp.screenTexts(controller).toString(), "138****1177" in StartApp.screenTexts(controller))
        StartApp.click(controller, "昵称")
        val root = (StartApp.composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        fun type(text: String) {
            nodes(root.semanticsOwner.unmergedRootSemanticsNode).first { it.config.getOrNull(SemanticsProperties.TestTag) == "settings.nickname" }
                .config[SemanticsActions.SetText].action!!(AnnotatedString(text))
            StartApp.settle(5)
        }
        type("a<b")
        StartApp.click(controller, "保存")
        assertTrue(StartApp.screenTexts(controller).toString(), "昵称不合法，请重新输入" in StartApp.screenTexts(controller))

        type("  小红同学 ")
        StartApp.click(controller, "保存")
        val deadline = System.currentTimeMillis() + 20_000
        while ("小红同学" !in StartApp.screenTexts(controller) && System.currentTimeMillis() < deadline) StartApp.settle(5)
        // Back on 编辑资料 with the trimmed name, which the account now has.
        assertTrue(StartApp.screenTexts(controller).toString(), "编辑资料" in StartApp.screenTexts(controller) && "小红同学" in StartApp.screenTexts(controller))
        assertEquals("小红同学", runBlocking { UserInfoApi().fetchBaseInfo(token).value?.displayName })
    }
}
