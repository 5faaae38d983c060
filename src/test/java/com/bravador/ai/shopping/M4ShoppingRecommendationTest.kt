package com.bravador.ai.shopping

import com.bravador.ai.chat.ChatMessageStatus
import com.bravador.ai.chat.ChatSubMessage
import com.bravador.ai.chat.ChatSubMessageType
import com.bravador.ai.home.sendFromComposer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** M4: the product cards of a chat answer, read from its savings_product_search tool result. */
@RunWith(RobolectricTestRunner::class)
class M4ShoppingRecommendationTest {
    /**
     * In the running app: a question asking to buy a product is answered with its cards (为你推荐, the matching products,
     * 查看更多商品); one whose keyword matches no product says so.
     */
    @Test
    @Config(qualifiers = "h1600dp") // a tall screen: the chat's message list is lazy and composes only what is on screen
    fun aShoppingQuestionShowsTheMatchingProducts() {
        val app = askInChat("13800138142", "我想买保温杯")
        val texts = waitForWindowText("为你推荐")
        assertTrue(texts.toString(), "保温杯 500ml 不锈钢" in texts && "查看更多商品" in texts && "无线蓝牙耳机 降噪版" !in texts)
        sendFromComposer(app, "帮我找商品：滑雪板")
        val none = waitForWindowText("暂时没有找到相关商品")
        assertTrue(none.toString(), "暂时没有找到相关商品" in none)
    }

    @Test
    fun readsTheCardsOfAToolResult() {
        val product = """{"id":"p1","title":"无线蓝牙耳机","platform":"jd","image_url":null,"shop_name":"京东自营","price_cents":19900,
            "original_price_cents":25900,"coupon_cents":null,"coupon_text":null,"sales_text":null,"purchase_token":"pt_p1","expires_at":1890000000}"""
        fun tool(result: String) = ChatSubMessage("call_1", ChatSubMessageType.Tool, content = result,
            status = ChatMessageStatus.ToolFinished, toolCallId = "call_1", toolName = "savings_product_search")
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
}
