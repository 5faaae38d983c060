package com.bravador.ai.home

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.StartApp
import com.bravador.ai.chat.ChatFileShareActivity
import com.bravador.ai.homev2.container.loadShareBatches
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A file shared while the home's drawer is open goes into a new chat with the drawer shut. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareIntoOpenDrawerTest {
    @Test
    fun shareClosesTheDrawer() {
        signInAtHome("13800001407")
        val controller = StartApp.launch()
        StartApp.settle()
        val root = (StartApp.composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun find(node: SemanticsNode, match: (SemanticsNode) -> Boolean): SemanticsNode? =
            if (match(node)) node else node.children.firstNotNullOfOrNull { find(it, match) }
        find(root.semanticsOwner.unmergedRootSemanticsNode) {
            it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("打开侧边栏") == true
        }!!.config[SemanticsActions.OnClick].action!!.invoke()
        StartApp.settle(20)
        assertTrue(StartApp.screenTexts(controller).toString(), "暂无历史对话" in StartApp.screenTexts(controller))

        controller.pause()
        val context = RuntimeEnvironment.getApplication()
        val image = Uri.parse("content://photos.example/media/drawer-share.png")
        shadowOf(context.contentResolver).registerInputStream(image, byteArrayOf(1, 2).inputStream())
        val share = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image)
        StartApp.track(Robolectric.buildActivity(ChatFileShareActivity::class.java, share).setup())
        StartApp.settle(10)
        controller.resume()
        StartApp.settle(60)

        assertTrue(runBlocking { loadShareBatches(context) }.isEmpty())
        assertFalse(StartApp.screenTexts(controller).toString(), "暂无历史对话" in StartApp.screenTexts(controller))
    }
}
