package com.bravador.ai.ui.screens.shopping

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
import com.bravador.ai.StartApp
import com.bravador.ai.chat.signIn
import com.bravador.ai.shopping.ProductSearchApi
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** M3 through the search screen: the host's controller lists the keyword's products, a product's detail buys it (its web link shows in the link sheet). */
@RunWith(RobolectricTestRunner::class)
class M3ProductSearchScreenTest {
    @Test
    fun searchScreenListsAndBuys() {
        val token = signIn("13800138131")
        val activity = StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        activity.setContent { ProductSearchHost("保温杯", token, onDismiss = {}, onAuthRequired = {}, host = ProductSearchApi(null)) }
        fun roots(v: View): List<ViewRootForTest> = if (v is ViewRootForTest) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
        fun nodes(): List<SemanticsNode> {
            fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
            val windows = listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
            return windows.flatMap(::roots).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
        }
        fun SemanticsNode.texts() = (listOf(this) + children).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        fun waitFor(text: String) {
            val deadline = System.currentTimeMillis() + 15_000
            while (text !in texts() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        }
        fun click(text: String) {
            nodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && text in it.texts() }.config[SemanticsActions.OnClick].action!!()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        waitFor("保温杯 500ml 不锈钢")
        assertTrue(texts().toString(), "保温杯" in texts() && "保温杯 500ml 不锈钢" in texts())
        click("保温杯 500ml 不锈钢")
        waitFor("去购买")
        click("去购买")
        // A plain web link (no app or mini program) is shown in the app's link sheet.
        waitFor("https://taobao.stand-in.example/item/p2")
        assertTrue(texts().toString(), "购买链接" in texts())
    }
}
