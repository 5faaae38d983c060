package com.bravador.ai.shopping

import com.bravador.ai.chat.ChatMessageStatus
import com.bravador.ai.chat.ChatSubMessage
import com.bravador.ai.chat.ChatSubMessageType
import com.bravador.ai.chat.signIn
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.savings.SavingsLinkDestination
import com.bravador.ai.savings.SavingsMiniProgramDestination
import com.bravador.ai.savings.parseSavingsLink
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M6: buying through a product's promotion link (a web link or a savings link); a product gone from the catalogue fails with its status. */
@RunWith(RobolectricTestRunner::class)
class M6PromotionLinkTest {
    @Test
    fun fetchesThePromotionLink() = runBlocking {
        val token = signIn("13800138106")
        val api = ProductSearchApi(null)
        assertEquals(Ready("https://taobao.stand-in.example/item/p2"), api.promotionResult(token, "pt_p2", false).value)
        // A JD product's web form is a savings link (its WeChat mini program, else its page), kept whole.
        val jd = api.promotionResult(token, "pt_p3", false).value as Ready
        val miniProgram = SavingsMiniProgramDestination("gh_jd_stand_in", "pages/item/detail?sku=p3")
        assertEquals(SavingsLinkDestination(null, miniProgram, "https://jd.stand-in.example/item/p3"), parseSavingsLink(jd.url))
        val gone = api.promotionResult(token, "pt_gone", false)
        assertEquals(404, gone.statusCode)
        assertEquals("链接获取失败，请重试", gone.message)
    }

    /** A chat card's product taken off the shelf since the answer: its 去购买 tells the user the link failed and opens nothing. */
    @Test
    fun aDelistedProductsBuyShowsTheFailure() {
        signInAtHome("13918196231")
        val product = """{"id":"p2","title":"保温杯 500ml 不锈钢","platform":"taobao","image_url":null,"shop_name":"淘宝","price_cents":5900,
            "original_price_cents":7900,"coupon_cents":null,"coupon_text":null,"sales_text":null,"purchase_token":"pt_gone","expires_at":1890000000}"""
        val inner = """{"type":"shopping_recommendation","schema_version":1,"state":"ready","keyword":"保温杯","more_url":"bravador://shopping/search?=%E4%BF%9D%E6%B8%A9%E6%9D%AF","products":[$product]}"""
        val message = ChatSubMessage("call_1", ChatSubMessageType.Tool, content = """{"success":true,"content":${kotlinx.serialization.json.JsonPrimitive(inner)}}""",
            status = ChatMessageStatus.ToolFinished, toolCallId = "call_1", toolName = "savings_product_search")
        val shown = buyFromChatCard(message, "链接获取失败，请重试")
        assertTrue(shown.toString(), "链接获取失败，请重试" in shown && "去购买" in shown && "购买链接" !in shown)
    }
}
