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
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.ui.screens.member.allNodes
import com.bravador.ai.ui.screens.member.ownTexts
import com.bravador.ai.ui.screens.member.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * shows over the chat (an app store is installed), and 应用商店 opens the store's comment link.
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
        editField(root.semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("你好 M23"))
        StartApp.click(controller, "发送")
        val texts = waitForText(controller, "Bravador 用得怎么样？")
        assertTrue(texts.toString(), "Bravador 用得怎么样？" in texts)
        assertTrue(AppReviewStore(app, 0).loadObservation(userId) != null)

        allNodes(controller).first { n -> n.children.any { "应用商店" in it.ownTexts() } && n.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        StartApp.settle(10)
        val opened = shadowOf(controller.get()).nextStartedActivity
        assertEquals("com.bbk.appstore", opened.`package`)
        assertEquals(Uri.parse("market://details?id=${app.packageName}&th_name=need_comment"), opened.data)
        assertFalse(allNodes(controller).flatMap { it.ownTexts() }.contains("Bravador 用得怎么样？"))
    }
}
