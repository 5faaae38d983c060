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

/** M5 through the search screen: a product's detail shows its price history and expected cashback (with 查看 for its rules); M6: its 去购买 opens its savings link. */
@RunWith(RobolectricTestRunner::class)
class M5ProductDetailScreenTest {
    @Test
    fun detailShowsPriceHistoryAndCashback() {
        val token = signIn("13800138151")
        val activity = StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        activity.setContent { ProductSearchHost("耳机", token, onDismiss = {}, onAuthRequired = {}, host = ProductSearchApi(null)) }
        fun roots(v: View): List<ViewRootForTest> = if (v is ViewRootForTest) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
        fun nodes(): List<SemanticsNode> {
            fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
            val windows = listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
            return windows.flatMap(::roots).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
        }
        fun SemanticsNode.texts() = (listOf(this) + children).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        fun idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        fun waitFor(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 15_000
            while (!done() && System.currentTimeMillis() < deadline) idle()
        }
        fun click(text: String) {
            nodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && text in it.texts() }.config[SemanticsActions.OnClick].action!!()
            idle()
        }
        waitFor { "无线蓝牙耳机 降噪版" in texts() }
        click("无线蓝牙耳机 降噪版")
        waitFor { "预计返现" in texts() }
        val detail = texts()
        assertTrue(detail.toString(), "¥5.07" in detail && detail.count { it == "¥169.00" } == 2 && "查看" in detail)
        // M6: 去购买 on this JD product: its savings link (WeChat's mini program, else its page); without WeChat the
        // page shows in the link sheet.
        click("去购买")
        waitFor { "https://jd.stand-in.example/item/p1" in texts() }
        assertTrue(texts().toString(), "购买链接" in texts() && "https://jd.stand-in.example/item/p1" in texts())
    }
}
