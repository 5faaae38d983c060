package com.bravador.ai.browser

import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.StartApp
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.ui.screens.member.waitForText
import com.bravador.ai.home.webbrowser.SkillLinkTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B19: skill share links on the trusted web-app hosts open natively (card or plaza); others stay web pages. */
@RunWith(RobolectricTestRunner::class)
class B19SkillShareLinkTest {
    @Test
    fun shareLinksOpenNatively() {
        assertEquals(SkillLinkTarget(shareCode = "abc123", resourceId = "s9"),
            HomeBrowserUrlUtils.parseShareLink("https://web.corvex.example/plaza/skills?share_code=abc123&detail=s9"))
        assertEquals(SkillLinkTarget(shareCode = "abc123"), HomeBrowserUrlUtils.parseShareLink("https://skills.corvex.example/share/skill/abc123"))
        assertEquals(SkillLinkTarget(mine = true), HomeBrowserUrlUtils.parseShareLink("https://web.corvex.example/plaza/skills?view=my-skills"))
        assertNull(HomeBrowserUrlUtils.parseShareLink("https://evil.example/share/skill/abc123"))
        assertNull(HomeBrowserUrlUtils.parseShareLink("https://web.corvex.example/share/skill/abc?share_code=other"))
    }

    @Test
    fun shareLinkInAHomeTabOpensTheNativeDetail() {
        signInAtHome("13800001919")
        val controller = StartApp.launch()
        StartApp.settle()
        StartApp.click(controller, "网页")
        val root = (StartApp.composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun editField(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsActions.SetText) != null) node else node.children.firstNotNullOfOrNull(::editField)
        editField(root.semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.SetText].action!!
            .invoke(AnnotatedString("https://skills.corvex.example/share/skill/share-prompt-summary"))
        StartApp.settle(10)
        StartApp.click(controller, "前往")
        // The tab does not load the link: the skills sheet shows the shared skill's detail with its install control.
        val texts = waitForText(controller, "添加并使用")
        assertTrue(texts.toString(), "一键总结" in texts && "添加并使用" in texts)
    }
}
