package com.bravador.ai.shopping

import com.bravador.ai.chat.ChatMessageStatus
import com.bravador.ai.chat.ChatSubMessage
import com.bravador.ai.chat.ChatSubMessageType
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
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.ui.screens.shopping.ShoppingRecommendationCard
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** M4: the product cards of a chat answer, read from its savings_product_search tool result. */
@RunWith(RobolectricTestRunner::class)
class M4ShoppingRecommendationTest {
    private val product = """{"id":"p1","title":"无线蓝牙耳机","platform":"jd","image_url":null,"shop_name":"京东自营","price_cents":19900,
        "original_price_cents":25900,"coupon_cents":null,"coupon_text":null,"sales_text":null,"purchase_token":"pt_p1","expires_at":1890000000}"""

    private fun tool(result: String) = ChatSubMessage("call_1", ChatSubMessageType.Tool, content = result,
        status = ChatMessageStatus.ToolFinished, toolCallId = "call_1", toolName = "savings_product_search")

    @Test
    fun readsTheCardsOfAToolResult() {
        val inner = """{"type":"shopping_recommendation","schema_version":1,"state":"ready","keyword":" 蓝牙  耳机",
            "more_url":"bravador://shopping/search?=%E8%93%9D%E7%89%99%20%E8%80%B3%E6%9C%BA","products":[$product]}"""
        val wrapped = """{"success":true,"content":${kotlinx.serialization.json.JsonPrimitive(inner)}}"""
        val message = tool(wrapped)
        val cards = ShoppingRecommendationParser.recommendationsForTurn(listOf(message), listOf(message)).single()
        assertEquals("bravador://shopping/search?=%E8%93%9D%E7%89%99%20%E8%80%B3%E6%9C%BA", cards.moreUrl)
        assertEquals(listOf("p1" to 1890000000L), cards.items.map { it.product.id to it.expiresAt })
        // A "more" link searching for another keyword refuses the whole result.
        val other = tool(inner.replace("%E8%93%9D%E7%89%99%20", ""))
        assertTrue(ShoppingRecommendationParser.recommendationsForTurn(listOf(other), listOf(other)).isEmpty())
    }

    /** A card's product opens the search screen on it (no search); 去购买 there shows its promotion link. */
    @Test
    fun aCardsProductOpensItsDetailAndBuys() {
        signInAtHome("13800138141")
        val inner = """{"type":"shopping_recommendation","schema_version":1,"state":"ready","keyword":"保温杯","more_url":"bravador://shopping/search?=%E4%BF%9D%E6%B8%A9%E6%9D%AF","products":[""" +
            product.replace("p1", "p2").replace("无线蓝牙耳机", "保温杯 500ml 不锈钢").replace("\"jd\"", "\"taobao\"") + "]}"
        val message = tool("""{"success":true,"content":${kotlinx.serialization.json.JsonPrimitive(inner)}}""")
        // A plain web link (no app or mini program) is shown in the app's link sheet.
        val shown = buyFromChatCard(message, "https://taobao.stand-in.example/item/p2")
        assertTrue(shown.toString(), "购买链接" in shown)
    }
}

/** Draws a chat's shopping card from [message], opens its product and taps 去购买: the texts once [shown] appears. */
internal fun buyFromChatCard(message: ChatSubMessage, shown: String): List<String> {
    val card = ShoppingRecommendationParser.recommendationsForTurn(listOf(message), listOf(message)).single()
    val activity = StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
    activity.setContent { ShoppingRecommendationCard(card) {} }
    fun roots(v: View): List<ViewRootForTest> = if (v is ViewRootForTest) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
    fun nodes(): List<SemanticsNode> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        val windows = listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        return windows.flatMap(::roots).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }
    fun SemanticsNode.texts() = (listOf(this) + children).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
    fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
    // A search that shows its spinner posts frame after frame: the looper runs a bounded number of tasks a round.
    fun pump() {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(500) { if (!looper.isIdle) looper.runOneTask() }
        if (looper.isIdle) looper.idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
    fun waitFor(text: String) {
        val deadline = System.currentTimeMillis() + 15_000
        while (text !in texts() && System.currentTimeMillis() < deadline) pump()
    }
    fun click(text: String) {
        nodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && text in it.texts() }.config[SemanticsActions.OnClick].action!!()
        pump()
    }
    waitFor("为你推荐")
    click("保温杯 500ml 不锈钢")
    waitFor("去购买")
    click("去购买")
    waitFor(shown)
    return texts()
}
