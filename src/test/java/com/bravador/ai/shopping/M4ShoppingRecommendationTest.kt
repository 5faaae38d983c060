package com.bravador.ai.shopping

import com.bravador.ai.chat.ChatMessageStatus
import com.bravador.ai.chat.ChatSubMessage
import com.bravador.ai.chat.ChatSubMessageType
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.ui.screens.shopping.ShoppingRecommendationCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
    val screen = ShoppingScreen { ShoppingRecommendationCard(card) {} }
    screen.waitFor("为你推荐")
    screen.click("保温杯 500ml 不锈钢")
    screen.waitFor("去购买")
    screen.click("去购买")
    screen.waitFor(shown)
    return screen.texts()
}
